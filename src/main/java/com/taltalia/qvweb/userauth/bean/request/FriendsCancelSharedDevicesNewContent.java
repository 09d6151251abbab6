/*
 * Models the same cancel-friend-share content as FriendsCancelSharedDevicesContent, but each
 * listed device is an object with deviceId and isHsDevice rather than a bare id. Both classes
 * write a root named content with the same accountId, accounts and devices elements, so a caller
 * picks one by whether the per-device flag must be sent.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content of cancel-friend-share for devices of both clouds: each device with its cloud.
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesNewContent {
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "accounts", required = false)
    private String accounts;
    @Element(name = "devices", required = false)
    private Devices devices;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    @Root(strict = false)
    public static class Devices {
        /**
         * Each Device becomes a device element with its own children, as in
         * content/devices/deviceList/device/deviceId. Not inline, so the entries sit under one
         * deviceList wrapper.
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
        /**
         * Boxed, so a device with no flag set writes only its deviceId.
         */
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }
    }
}
