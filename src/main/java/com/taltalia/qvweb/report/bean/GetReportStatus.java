package com.taltalia.qvweb.report.bean;

public class GetReportStatus {
}
