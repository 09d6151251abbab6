/*
 * Models the XML content of cancel-friend-share with devices listed by bare id: the friend as
 * accountId and accounts, then content/devices/deviceList holding one deviceId element per id.
 * Unlike FriendsCancelSharedDevicesNewContent, it sends no per-device isHsDevice.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content of cancel-friend-share: the devices no longer shared with a friend, by id.
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {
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
         * The entry name becomes the element name of each string, so ids a and b give a deviceList
         * with two deviceId elements whose texts are a and b.
         */
        @ElementList(name = "deviceList", entry = "deviceId", inline = false, required = false)
        private List<String> deviceList;

        public List<String> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
        }
    }
}
