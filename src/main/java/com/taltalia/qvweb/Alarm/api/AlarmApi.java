package com.taltalia.qvweb.Alarm.api;

public class AlarmApi {
}
