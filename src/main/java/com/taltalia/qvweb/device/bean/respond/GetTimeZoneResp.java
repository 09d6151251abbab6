/*
 * Maps the device's time-zone reply with Simple XML. Envelope, body, content and time nest one
 * inside the next and are reached through their getters. Every element is optional and unknown
 * elements are ignored, so any level may come back null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the device's time zone and date-time.
 */
@Root(name = "envelope", strict = false)
public class GetTimeZoneResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is a primitive int, so a reply without an error element reads as 0, the same as an
         * explicit 0.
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
        @Element(required = false)
        private Time time;

        public Time getTime() {
            return time;
        }
    }

    @Root(strict = false)
    public static class Time {
        /**
         * Both values stay raw strings as the device sends them; nothing here parses them into a
         * zone or a date.
         */
        @Element(required = false)
        private String timeZone;
        @Element(required = false)
        private String datetime;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
