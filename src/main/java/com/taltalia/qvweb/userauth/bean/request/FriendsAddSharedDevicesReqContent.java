/*
 * Models the XML content element of add-friend-share for Simple XML. One friend, given by
 * accountId or account, plus an optional condition, is paired with a wrapped list of devices, each
 * with its own deviceId, powers, weekdays, periods and isHsDevice. Written out, it nests as
 * content/devices/deviceList/device, with one device element per list entry.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content of add-friend-share: the devices shared with one friend.
 */
@Root(name = "content", strict = false)
public class FriendsAddSharedDevicesReqContent {
    /**
     * Every element is optional, so a null field is left out of the written XML and a missing
     * element reads back as null instead of failing.
     */
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    /**
     * Boxed Integer rather than int, so an unset condition is omitted; an int field would always
     * be written, as 0 by default.
     */
    @Element(name = "condition", required = false)
    private Integer condition;
    @Element(name = "devices", required = false)
    private Devices devices;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    /**
     * It has no root name of its own; the element is named devices by the field that holds it.
     * Because strict is false, unknown child elements are skipped on read.
     */
    @Root(strict = false)
    public static class Devices {
        /**
         * Not inline, so the entries sit inside one deviceList wrapper: for example, two devices
         * give a deviceList holding two device elements.
         */
        @ElementList(name = "deviceList", entry = "device", inline = false, required = false)
        private List<Device> deviceList;

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }
    }

    @Root(strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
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
