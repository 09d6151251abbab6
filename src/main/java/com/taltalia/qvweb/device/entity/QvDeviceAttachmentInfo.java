package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvDevicePermission;

import java.util.List;

/**
 * The parts attached to a device (its channels and sub devices), as the device or the server
 * lists them.
 */
public class QvDeviceAttachmentInfo {
    private String uid;
    private List<SubDevice> channelList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<SubDevice> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<SubDevice> channelList) {
        this.channelList = channelList;
    }

    /**
     * One attached part: its number on the device, its code and name, and what a share of it
     * allows.
     */
    public static class SubDevice {
        private int id;
        private String code;
        private String name;
        private QvDevicePermission qvDevicePermission;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public QvDevicePermission getQvDevicePermission() {
            return qvDevicePermission;
        }

        public void setQvDevicePermission(QvDevicePermission qvDevicePermission) {
            this.qvDevicePermission = qvDevicePermission;
        }
    }

    public static class SmartLight extends SubDevice {
    }

    /**
     * A switch panel: the number of switches on it and the room it is in.
     */
    public static class SmartSwitch extends SubDevice {
        private int total;
        private int room;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }
    }
}
