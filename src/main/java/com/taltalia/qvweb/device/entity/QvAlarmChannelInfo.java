/*
 * Holds a list of recorder channels, each a read-only record of id, name, channel type and serial
 * number, while the list itself is replaced whole through the setter.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Channels of a recorder that alarm plans can be copied to.
 */
public class QvAlarmChannelInfo {
    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy.
     */
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Has no setters, so its fields come only from the four-argument constructor or from
     * reflection; the empty constructor leaves id 0 and every string null.
     */
    public static class Channel {
        private int id;
        private String name;
        private String channeltype;
        private String serialno;

        public Channel() {
        }

        public Channel(int id, String name, String channeltype, String serialno) {
            this.id = id;
            this.name = name;
            this.channeltype = channeltype;
            this.serialno = serialno;
        }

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
