/*
 * Holds a parsed get-subdev-list reply in three nested levels: the reply's content, its list of
 * devices, and each device's list of sub-devices. The fields carry no annotations, so a JSON
 * mapper fills them by field name, giving the shape content.devices[].subDevices[] with id, type,
 * name, channelNo and visible on each entry.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import java.util.List;

/**
 * JSON reply to get-subdev-list (from the cloud, or from a device in the same form): for each device, its sub-devices (channels, lights, switches, locks …) and whether each is shown.
 */
public class GetSubDeviceListResp extends UserAuthComResp {
    /**
     * Stays null when the reply has no content object, so callers check it before reading the
     * devices.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * Null when the key is absent but empty when the reply lists no devices; a caller that
         * iterates must handle both.
         */
        private List<DeviceBean> devices;

        public List<DeviceBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DeviceBean> devices) {
            this.devices = devices;
        }
    }

    public static class DeviceBean {
        private String deviceId;
        private List<SubDeviceBean> subDevices;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public List<SubDeviceBean> getSubDevices() {
            return subDevices;
        }

        public void setSubDevices(List<SubDeviceBean> subDevices) {
            this.subDevices = subDevices;
        }
    }

    public static class SubDeviceBean {
        private String id;
        /**
         * Primitive ints, so a key missing from the reply reads as 0 rather than null; type,
         * channelNo and visible cannot tell an absent value from a sent 0.
         */
        private int type;
        private String name;
        private int channelNo;
        private int visible;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
