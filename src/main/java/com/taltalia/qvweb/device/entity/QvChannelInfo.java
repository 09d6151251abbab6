package com.taltalia.qvweb.device.entity;

/**
 * Encoding settings sent for channels of a device.
 */
public class QvChannelInfo {

    /**
     * The stream settings to save for one channel.
     */
    public static class Data {
        private final QvVideoConfigInfo.Stream stream;
        private final int channel;
        private final int type;

        public Data(QvVideoConfigInfo.Stream stream, int channel, int type) {
            this.stream = stream;
            this.channel = channel;
            this.type = type;
        }

        public QvVideoConfigInfo.Stream getStream() {
            return stream;
        }

        public int getChannel() {
            return channel;
        }

        public int getType() {
            return type;
        }
    }
}
