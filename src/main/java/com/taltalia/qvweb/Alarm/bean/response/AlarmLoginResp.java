package com.taltalia.qvweb.Alarm.bean.response;

public class AlarmLoginResp {
}
