/*
 * Holds a device reply read by Simple XML along envelope → body → content → channel →
 * motionDetection, with body also carrying an error code and channel its id. Unlike the other
 * detection replies here, the switch in this one is text, not a boolean.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the motion detection switch, sensitivity and range of a channel.
 */
@Root(name = "envelope", strict = false)
public class GetMotionDetectionResp {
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
        @Element(required = false)
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * A missing id element reads as 0.
         */
        @Element(required = false)
        private int id;
        @Element(required = false)
        private MotionDetection motionDetection;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }
    }

    @Root(strict = false)
    public static class MotionDetection {
        /**
         * Kept as the raw text of the element, so callers compare strings, and they see null, not
         * false, when the element is absent.
         */
        @Element(required = false)
        private String enabled;
        @Element(required = false)
        private int sensitivity;
        /**
         * Raw range text, left for callers to parse. It is null when absent.
         */
        @Element(required = false)
        private String range;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }
    }
}
