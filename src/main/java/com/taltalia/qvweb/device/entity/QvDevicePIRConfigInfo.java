/*
 * Holds a device's body detection settings. The switch, the sensitivity and the schedule flag are
 * fixed when the object is built, and the list of week-day spans is attached afterwards through
 * its setter. Each span is immutable and carries its own switch, a week-day number and start and
 * end text.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Body (PIR) detection of a device: switch, sensitivity 0..100 and the weekly schedule.
 */
public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    private boolean scheduleEnable;
    /**
     * Stays null until setScheduleList is called, because the constructor does not set it, so a
     * reader must allow for null.
     */
    private List<Schedule> scheduleList;

    public QvDevicePIRConfigInfo(boolean enable, int sensitivity, boolean scheduleEnable) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.scheduleEnable = scheduleEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isScheduleEnable() {
        return scheduleEnable;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * One span of a week day in which detection is armed.
     */
    public static class Schedule {
        private final boolean enable;
        /**
         * Week-day number as the caller gave it; this class checks no range and fixes no
         * numbering.
         */
        private final int week;
        private final String start;
        private final String end;

        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getWeek() {
            return week;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
