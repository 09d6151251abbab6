/*
 * Binds the XML reply of an alarm-channel query with Simple XML along envelope, body, content, the
 * channel list and each channel. Each channel entry carries a numeric id, with name, channel type
 * and serial number as text. All elements are optional and unknown ones are ignored, so a caller
 * checks error and null before iterating.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply listing the channels that alarms can be set on.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmChannelResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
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
         * In this non-inline list, both the wrapper and each entry are named channel, so the reply
         * nests channel elements inside a channel element. The list is null when the wrapper is
         * missing.
         */
        @ElementList(required = false, entry = "channel")
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * A missing id reads as 0, and the string fields stay null.
         */
        @Element(required = false)
        private int id;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private String channeltype;
        @Element(required = false)
        private String serialno;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public String getSerialno() {
            return serialno;
        }
    }
}
