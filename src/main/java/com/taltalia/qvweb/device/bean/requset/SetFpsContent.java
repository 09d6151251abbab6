/*
 * Lists channel entries, each naming a channel id, a stream and the frame rate to set on it.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that sets the frame rate of channel streams.
 */
@Root(name = "content", strict = false)
public class SetFpsContent {
    /**
     * The list is not inline, so it is wrapped in a channels element. Each Channel writes all
     * three ints, so a value the caller did not set goes out as 0 rather than being left out.
     */
    @ElementList(required = false, entry = "channel")
    private List<Channel> channels;

    public SetFpsContent() {
    }

    public SetFpsContent(List<Channel> channels) {
        this.channels = channels;
    }

    @Root(strict = false)
    public static class Channel {
        @Element(required = false)
        private int id;
        @Element(required = false)
        private int stream;
        @Element(required = false)
        private int fps;

        public Channel() {
        }

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }
    }
}
