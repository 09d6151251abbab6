/*
 * Maps the XML reply of a frame-rate query onto nested beans with Simple XML, along envelope,
 * body, content, channels, channel, fps and value. Every element is optional and unknown elements
 * are ignored, so any getter may return null and a caller checks error and each level before going
 * deeper.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the frame rate of each stream of each channel.
 */
@Root(name = "envelope", strict = false)
public class DeviceFpsResp {
    /**
     * Null when the reply carries no body element.
     */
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
         * A non-inline list expects a wrapper element named channels with one channel element per
         * entry, and stays null if that wrapper is absent.
         */
        @ElementList(required = false, entry = "channel")
        private List<Channel> channels;

        public List<Channel> getChannels() {
            return channels;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * Read from an fps wrapper of value elements, giving one int per value in document order.
         */
        @ElementArray(required = false, entry = "value")
        private int[] fps;

        public int[] getFps() {
            return fps;
        }
    }
}
