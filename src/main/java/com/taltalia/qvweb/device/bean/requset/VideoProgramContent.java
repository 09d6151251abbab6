/*
 * Write-only bean tree for the record plan request: content holds channel, channel holds
 * recordconfig with a recordcontrol string and a schedule of seven optional days. Each day holds
 * one VideoTime with type, start and end strings. Field names become element names in the XML, so
 * they must match what the device reads.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that sets the record plan, one time span per week day.
 */
@Root(name = "content", strict = false)
public class VideoProgramContent {
    @Element(required = false)
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private Recordconfig recordconfig;

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    @Root(strict = false)
    public static class Recordconfig {
        /**
         * recordcontrol and schedule are independent; either can be left null and is then omitted,
         * so a request can carry only one of them.
         */
        @Element(required = false)
        private String recordcontrol;
        @Element(required = false)
        private Schedule schedule;

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Root(strict = false)
    public static class Schedule {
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
         * Unlike the motion detection schedule, a day here holds a single span. A Day whose time
         * is null still writes an empty day element, while a null Day writes nothing.
         */
        @Element(required = false)
        private VideoTime time;

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(strict = false)
    public static class VideoTime {
        /**
         * Its shape matches DeviceAllInfoResp.VideoTime, so a schedule read from the device can be
         * copied back field by field before it is sent.
         */
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;

        public VideoTime() {
        }

        public VideoTime(String type, String start, String end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }
}
