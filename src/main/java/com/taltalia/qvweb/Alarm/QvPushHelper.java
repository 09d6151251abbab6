package com.taltalia.qvweb.Alarm;

public class QvPushHelper {
}
