/*
 * Binds the XML reply of an alarm-input query with Simple XML along envelope, body, content, the
 * channel list, each channel and alarmin. Each channel pairs its id with an Alarmin holding an
 * enabled flag, a type and a name. Every element is optional and unknown ones are ignored.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the alarm input settings of each channel.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmInputResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is a boxed Integer, so a missing error element gives null and absence stays
         * distinct from 0. Callers must null-check before unboxing.
         */
        @Element(required = false)
        private Integer error;
        @Element(required = false)
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        /**
         * The wrapper and the entries are both named channel. The list is null when the wrapper is
         * absent.
         */
        @ElementList(required = false, entry = "channel")
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private int id;
        /**
         * Null when the channel has no alarmin element.
         */
        @Element(required = false)
        private Alarmin alarmin;

        public int getId() {
            return id;
        }

        public Alarmin getAlarmin() {
            return alarmin;
        }
    }

    @Root(strict = false)
    public static class Alarmin {
        /**
         * Within a present alarmin element, a missing enabled reads as false and the strings stay
         * null.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String name;

        public boolean getEnabled() {
            return enabled;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
