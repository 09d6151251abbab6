/*
 * Write-only bean tree that Simple XML turns into the schedule request: content holds channel,
 * channel holds motiondetection, that holds schedule, and schedule holds one Day per week day,
 * each with up to six Time spans. Callers build it bottom-up through the setters, since no getters
 * exist. Element names come from the field names, so renaming a field changes the XML the device
 * receives. A field left null is optional and is not written, so unset days and spans are simply
 * absent from the request.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that sets the motion detection schedule: up to six time spans per week day.
 */
@Root(name = "content", strict = false)
public class AlarmProgramScheduleContent {
    @Element(required = false)
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private Motiondetection motiondetection;

        public void setMotiondetection(Motiondetection motiondetection) {
            this.motiondetection = motiondetection;
        }
    }

    @Root(strict = false)
    public static class Motiondetection {
        @Element(required = false)
        private Schedule schedule;

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Root(strict = false)
    public static class Schedule {
        /**
         * Only days that were given a Day are sent; for example, setting just monday and friday
         * writes a schedule element with those two children and no others.
         */
        @Element(required = false)
        private Day monday;
        @Element(required = false)
        private Day tuesday;
        @Element(required = false)
        private Day wednesday;
        @Element(required = false)
        private Day thursday;
        @Element(required = false)
        private Day friday;
        @Element(required = false)
        private Day saturday;
        @Element(required = false)
        private Day sunday;

        public void setMonday(Day monday) {
            this.monday = monday;
        }

        public void setTuesday(Day tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Day wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Day thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Day friday) {
            this.friday = friday;
        }

        public void setSaturday(Day saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Day sunday) {
            this.sunday = sunday;
        }
    }

    @Root(strict = false)
    public static class Day {
        /**
         * Each of time1 to time6 is written only when set; a Day with only time1 and time3 set
         * sends those two spans and no placeholders for the rest.
         */
        @Element(required = false)
        private Time time1;
        @Element(required = false)
        private Time time2;
        @Element(required = false)
        private Time time3;
        @Element(required = false)
        private Time time4;
        @Element(required = false)
        private Time time5;
        @Element(required = false)
        private Time time6;

        public void setTime1(Time time1) {
            this.time1 = time1;
        }

        public void setTime2(Time time2) {
            this.time2 = time2;
        }

        public void setTime3(Time time3) {
            this.time3 = time3;
        }

        public void setTime4(Time time4) {
            this.time4 = time4;
        }

        public void setTime5(Time time5) {
            this.time5 = time5;
        }

        public void setTime6(Time time6) {
            this.time6 = time6;
        }
    }

    @Root(strict = false)
    public static class Time {
        /**
         * enabled, start and end are plain strings passed through unchanged; no format is checked
         * here, and any null one is left out of its time element.
         */
        @Element(required = false)
        private String enabled;
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;

        /**
         * The no-argument constructor leaves every field null, so such a span is written with no
         * children.
         */
        public Time() {
        }

        public Time(String enabled, String start, String end) {
            this.enabled = enabled;
            this.start = start;
            this.end = end;
        }
    }
}
