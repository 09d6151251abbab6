/*
 * Holds a list of per-channel, per-stream frame rates; each Channel entry is fixed once built,
 * while the list is swapped whole through the setter.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Frame rate of device streams, one entry per channel and stream.
 */
public class QvDeviceFpsInfo {
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * One entry per channel and stream, so look entries up by id and stream together; the empty
     * constructor leaves all three at 0.
     */
    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel() {
        }

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
