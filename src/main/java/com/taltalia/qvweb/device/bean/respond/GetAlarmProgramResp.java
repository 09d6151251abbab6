/*
 * Binds the XML reply of an alarm-schedule query with Simple XML along envelope, body, content,
 * channel, an alarm-kind element, schedule, day and a timeN slot. Channel offers four kind
 * elements, videolost, videoshelter, motiondetection and alarmin, and all four map to the same
 * Motiondetection bean. Kinds not present in the reply stay null, so a caller picks the getter for
 * the kind it asked for. Each Day has six fixed time slots rather than a list, and every element
 * is optional with unknown ones skipped.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the alarm schedule of a channel: six time spans per week day for one alarm kind.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmProgramResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * Because this is a primitive, a missing error reads as 0.
         */
        @Element(required = false)
        private int error;
        @Element(required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        /**
         * This is a single channel, not a list, and is null when the reply has no channel element.
         */
        @Element(required = false)
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * All four kind elements are read into the Motiondetection bean, which holds only a
         * schedule, so one bean type serves every kind.
         */
        @Element(required = false)
        private Motiondetection videolost;
        @Element(required = false)
        private Motiondetection videoshelter;
        @Element(required = false)
        private Motiondetection motiondetection;
        @Element(required = false)
        private Motiondetection alarmin;

        public Motiondetection getVideolost() {
            return videolost;
        }

        public Motiondetection getVideoshelter() {
            return videoshelter;
        }

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }

        public Motiondetection getAlarmin() {
            return alarmin;
        }
    }

    @Root(strict = false)
    public static class Motiondetection {
        /**
         * Null when the kind element has no schedule child.
         */
        @Element(required = false)
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(strict = false)
    public static class Schedule {
        /**
         * There is one field per week day, bound to elements named monday through sunday. A day
         * absent from the reply is null, so walking all seven needs a null check on each.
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

        public Day getMonday() {
            return monday;
        }

        public Day getTuesday() {
            return tuesday;
        }

        public Day getWednesday() {
            return wednesday;
        }

        public Day getThursday() {
            return thursday;
        }

        public Day getFriday() {
            return friday;
        }

        public Day getSaturday() {
            return saturday;
        }

        public Day getSunday() {
            return sunday;
        }
    }

    @Root(strict = false)
    public static class Day {
        /**
         * The slots time1 to time6 are bound by element name, so their order comes from the names
         * rather than from document order. A slot the device omits is null.
         */
        @Element(required = false)
        private AlarmProgramTime time1;
        @Element(required = false)
        private AlarmProgramTime time2;
        @Element(required = false)
        private AlarmProgramTime time3;
        @Element(required = false)
        private AlarmProgramTime time4;
        @Element(required = false)
        private AlarmProgramTime time5;
        @Element(required = false)
        private AlarmProgramTime time6;

        public AlarmProgramTime getTime1() {
            return time1;
        }

        public AlarmProgramTime getTime2() {
            return time2;
        }

        public AlarmProgramTime getTime3() {
            return time3;
        }

        public AlarmProgramTime getTime4() {
            return time4;
        }

        public AlarmProgramTime getTime5() {
            return time5;
        }

        public AlarmProgramTime getTime6() {
            return time6;
        }
    }

    @Root(strict = false)
    public static class AlarmProgramTime {
        /**
         * All three are kept as text, so enabled is a string, not a boolean, and start and end are
         * not parsed as times. No comparison or validation happens in this bean.
         */
        @Element(required = false)
        private String enabled;
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;

        public String getEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
