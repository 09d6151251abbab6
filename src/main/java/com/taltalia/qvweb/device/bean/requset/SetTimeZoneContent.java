/*
 * Despite the class name, the content carries only a dstset element: an enabled flag, a type
 * string, and start and end Points, each with year, month, day, week, hour and minute. Callers
 * fill it through setters; there are no getters.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that sets the summer time rule.
 */
@Root(name = "content", strict = false)
public class SetTimeZoneContent {
    @Element(required = false)
    private Dstset dstset;

    public SetTimeZoneContent() {
    }

    public SetTimeZoneContent(Dstset dstset) {
        this.dstset = dstset;
    }

    @Root(strict = false)
    public static class Dstset {
        /**
         * enabled is a primitive and is always written, while a null type, start or end is left
         * out of the XML.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private String type;
        @Element(required = false)
        private Point start;
        @Element(required = false)
        private Point end;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStart(Point start) {
            this.start = start;
        }

        public void setEnd(Point end) {
            this.end = end;
        }
    }

    @Root(strict = false)
    public static class Point {
        /**
         * Every Point field is an int and is always written, so unset fields go out as 0. For
         * example, a Point given only month 3, week 2 and hour 2 also sends year 0, day 0 and
         * minute 0.
         */
        @Element(required = false)
        private int year;
        @Element(required = false)
        private int month;
        @Element(required = false)
        private int day;
        @Element(required = false)
        private int week;
        @Element(required = false)
        private int hour;
        @Element(required = false)
        private int minute;

        public void setYear(int year) {
            this.year = year;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }
    }
}
