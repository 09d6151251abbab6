package com.taltalia.qvweb.Alarm.bean.request;

public class AlarmSetRecordStateReqContent {
}
