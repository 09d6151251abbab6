/*
 * Reads the reply listing the devices shared with a friend, through four nested levels: envelope,
 * content, devices, then a list of device items. Simple XML builds each level only when its
 * element is present, so any level can come back null and callers have to check content, then
 * devices, then the list before looping. Unknown elements are ignored at every level because all
 * classes are non-strict. Each item repeats the per-device share settings found in the
 * default-share reply, adding a name and a numeric flag.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-friends-share-to: the devices shared with a friend.
 */
@Root(strict = false)
public class FriendsGetSharedDevicesResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Extra wrapper level between content and the list; null when that element is missing.
         */
        @Element(name = "devices", required = false)
        private Devices devices;

        public Devices getDevices() {
            return devices;
        }

        public void setDevices(Devices devices) {
            this.devices = devices;
        }
    }

    @Root(strict = false)
    public static class Devices {
        /**
         * Not inline, so the entries must sit inside a deviceList element, each as a device
         * element. With no deviceList element the field stays null rather than becoming an empty
         * list.
         */
        @ElementList(name = "deviceList", entry = "device", inline = false, required = false)
        private List<Item> deviceList;

        public List<Item> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Item> deviceList) {
            this.deviceList = deviceList;
        }
    }

    /**
     * One shared device, mapped from one device element of the list. Its string fields keep the
     * raw element text, with no parsing.
     */
    @Root(strict = false)
    public static class Item {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "deviceName", required = false)
        private String deviceName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Declared as Integer rather than int, so a missing element leaves null and can be told
         * apart from an explicit 0, unlike the int fields of the other replies.
         */
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }
    }
}
