/*
 * Plain mutable record of one week day's motion alarm plan; the times are kept as strings with no
 * format check and no check that start comes before end.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion alarm plan of one week day (0 Sunday .. 6 Saturday): switch and time span.
 */
public class QvDeviceAlarmProgramInfo {
    private int day;
    private boolean enabled;
    private String startTime;
    private String endTime;

    public QvDeviceAlarmProgramInfo() {
    }

    /**
     * Argument order is enabled, day, start, end, which differs from the field order of day then
     * enabled.
     */
    public QvDeviceAlarmProgramInfo(boolean enabled, int day, String startTime, String endTime) {
        this.enabled = enabled;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
