package com.taltalia.qvweb.Alarm;

public class QvPushServerManager {
}
