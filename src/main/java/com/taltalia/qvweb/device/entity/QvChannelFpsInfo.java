package com.taltalia.qvweb.device.entity;

/**
 * Bit rates ("a,b,c") a device allows for the stream, resolution and frame rate asked in Content.
 */
public class QvChannelFpsInfo {
    private String bitratelist;

    public QvChannelFpsInfo() {
    }

    public QvChannelFpsInfo(String bitratelist) {
        this.bitratelist = bitratelist;
    }

    public String getBitratelist() {
        return bitratelist;
    }

    public void setBitratelist(String bitratelist) {
        this.bitratelist = bitratelist;
    }

    /**
     * Channel, stream (0 main, 1 sub, 2 third, 3 alarm), resolution number and frame rate to ask the bit rates for.
     */
    public static class Content {
        private int channel;
        private int streamType;
        private int resolutionNum;
        private int fps;

        public Content() {
        }

        public Content(int channel, int streamType, int resolutionNum, int fps) {
            this.channel = channel;
            this.streamType = streamType;
            this.resolutionNum = resolutionNum;
            this.fps = fps;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getStreamType() {
            return streamType;
        }

        public void setStreamType(int streamType) {
            this.streamType = streamType;
        }

        public int getResolutionNum() {
            return resolutionNum;
        }

        public void setResolutionNum(int resolutionNum) {
            this.resolutionNum = resolutionNum;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }
    }
}
