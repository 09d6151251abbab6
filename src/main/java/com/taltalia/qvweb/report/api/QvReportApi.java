package com.taltalia.qvweb.report.api;

public class QvReportApi {
}
