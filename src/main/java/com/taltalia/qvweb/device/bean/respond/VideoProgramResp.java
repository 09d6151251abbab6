/*
 * Maps one channel's record plan with Simple XML along body, content, channel, recordconfig and
 * schedule. The schedule has one element per weekday, and each day holds a single time entry with
 * type, start and end. Every element is optional and unknown ones are skipped, so any step of that
 * path may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the record plan of a channel, one time span per week day.
 */
@Root(name = "envelope", strict = false)
public class VideoProgramResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an int, so it reads as 0 when absent.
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
         * This is a single channel element, so one reply holds the plan of one channel.
         */
        @Element(required = false)
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private Recordconfig recordconfig;

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(strict = false)
    public static class Recordconfig {
        @Element(required = false)
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    /**
     * Each day's element name comes from its field name, monday through sunday. A day missing from
     * the reply leaves its field null, so callers must check each day separately.
     */
    @Root(strict = false)
    public static class Schedule {
        @Element(required = false)
        private Monday monday;
        @Element(required = false)
        private Tuesday tuesday;
        @Element(required = false)
        private Wednesday wednesday;
        @Element(required = false)
        private Thursday thursday;
        @Element(required = false)
        private Friday friday;
        @Element(required = false)
        private Saturday saturday;
        @Element(required = false)
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    /**
     * This is the shared shape of the seven day classes. Simple reads the inherited time field for
     * each subclass, which is why the empty subclasses still map.
     */
    @Root(strict = false)
    public static class Day {
        @Element(required = false)
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    /**
     * Monday through Sunday add no fields, so all seven days parse the same way and only the
     * declared type differs.
     */
    @Root(strict = false)
    public static class Monday extends Day {
    }

    @Root(strict = false)
    public static class Tuesday extends Day {
    }

    @Root(strict = false)
    public static class Wednesday extends Day {
    }

    @Root(strict = false)
    public static class Thursday extends Day {
    }

    @Root(strict = false)
    public static class Friday extends Day {
    }

    @Root(strict = false)
    public static class Saturday extends Day {
    }

    @Root(strict = false)
    public static class Sunday extends Day {
    }

    @Root(strict = false)
    public static class VideoTime {
        /**
         * Type, start and end stay raw strings, so their format is whatever the device sends, and
         * nothing here checks that start comes before end.
         */
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
