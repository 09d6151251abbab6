/*
 * Plain mutable record of one day's record plan, built either empty for the setters or all at once
 * by the full constructor. The type and day are raw int codes that are not checked here. Start and
 * end are the device's time text and are not parsed; nothing here clears or ignores them for any
 * type.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Record plan of one week day (1 Monday .. 7 Sunday): type (0 all day, 1 alarm, 2 timed) and time span.
 */
public class QvDeviceVideoProgramInfo {
    private int type;
    private int day;
    private String startTime;
    private String endTime;

    public QvDeviceVideoProgramInfo() {
    }

    public QvDeviceVideoProgramInfo(int type, int day, String startTime, String endTime) {
        this.type = type;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
