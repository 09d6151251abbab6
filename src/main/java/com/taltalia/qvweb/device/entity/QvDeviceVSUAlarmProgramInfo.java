/*
 * Holds one recorder week day's alarm plan: the day number, a channel text and a list of timed
 * spans that can each be switched on or off. The list is created empty by an instance initializer
 * and is reachable only through its getter, since it has no setter, so spans are added to the list
 * that getDateTimeList returns.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm plan of one week day (0 Sunday .. 6 Saturday) of a recorder: six time spans.
 */
public class QvDeviceVSUAlarmProgramInfo {
    private int day;
    private String channelStr;
    private List<DateTime> dateTimeList;

    public String getChannelStr() {
        return channelStr;
    }

    public void setChannelStr(String channelStr) {
        this.channelStr = channelStr;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<DateTime> getDateTimeList() {
        return dateTimeList;
    }

    {
        // Runs before any constructor body, so getDateTimeList returns a non-null, empty list for
        // every new object until spans are added to it.
        dateTimeList = new ArrayList<>();
    }

    public static class DateTime {
        private boolean enabled;
        private String startTime;
        private String endTime;

        public DateTime() {
        }

        /**
         * Sets all three values at once; the no-argument form leaves the flag false and both times
         * null for the setters to fill.
         */
        public DateTime(boolean enabled, String startTime, String endTime) {
            this.enabled = enabled;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public boolean isEnabled() {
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
}
