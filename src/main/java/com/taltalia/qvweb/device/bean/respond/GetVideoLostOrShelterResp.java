/*
 * Maps one channel's video-loss and shelter alarm settings with Simple XML. Callers step from body
 * to content to channel, then to videolost or videoshelter. Any of these may be null, because
 * every element is optional and unknown ones are ignored.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the video loss and video shelter alarm switches of a channel.
 */
@Root(name = "envelope", strict = false)
public class GetVideoLostOrShelterResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is an Integer, so it is null when the reply lacks an error element.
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
         * This is a single channel element, not a list, so one reply covers one channel.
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
        private Videolost videolost;
        @Element(required = false)
        private Videoshelter videoshelter;

        public Videolost getVideolost() {
            return videolost;
        }

        public Videoshelter getVideoshelter() {
            return videoshelter;
        }
    }

    @Root(strict = false)
    public static class Videolost {
        /**
         * A missing enabled element reads as false, so an absent switch looks off.
         */
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    public static class Videoshelter {
        @Element(required = false)
        private boolean enabled;
        /**
         * The sensitivity is 0 when absent, and no range check is applied to it here.
         */
        @Element(required = false)
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
