package com.taltalia.eye.alarm.entity;

import com.taltalia.publico.entity.QvAlarmMsgItem;

/**
 * One alarm message of the list, as the alarm server keeps it: its id, the device and channel, the
 * event type, the time ("yyyy-MM-dd HH:mm:ss") and whether it was read.
 */
public class AlarmInfo {
    private String id;
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    private boolean read;

    public AlarmInfo(QvAlarmMsgItem item) {
        id = item.getId();
        devId = item.getDevId();
        chNum = item.getChNum();
        chName = item.getChName();
        event = item.getEvent();
        time = item.getTime();
        read = item.getMsgState() != 0;
    }

    public String getId() {
        return id;
    }

    public String getDevId() {
        return devId;
    }

    public int getChNum() {
        return chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getEvent() {
        return event;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
