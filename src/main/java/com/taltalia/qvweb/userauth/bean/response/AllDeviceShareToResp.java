/*
 * Maps the reply that lists, for each device, the friends it is shared with. Simple XML walks
 * content, then a devices wrapper of device entries, then for each device a friends wrapper of
 * friend entries, into Content, Device and Friend. Every level is optional and non-strict, so
 * unknown tags are skipped and a missing level leaves a null reference or a null list. Callers
 * must null-check content, devices and friends before iterating.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-all-devices-share-to: for each device, the friends it is shared with.
 */
@Root(strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    /**
     * Stays null when the reply carries no content element.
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
        @ElementList(name = "devices", entry = "device", inline = false, required = false)
        private List<Device> devices;

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    @Root(strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        /**
         * Read from a friends wrapper of friend entries inside each device; a device without that
         * wrapper gets a null list, not an empty one.
         */
        @ElementList(name = "friends", entry = "friend", inline = false, required = false)
        private List<Friend> friends;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public List<Friend> getFriends() {
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }
    }

    /**
     * Simple sets these fields by reflection, so shareMode and subDevices are read from the reply
     * even though the class exposes only getters for them.
     */
    @Root(strict = false)
    public static class Friend {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memoName", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Primitive, so an absent shareState reads as 0 and cannot be told apart from a sent 0,
         * whereas the Integer shareState in FriendsDeviceSharedListResp stays null.
         */
        @Element(name = "shareState", required = false)
        private int shareState;
        /**
         * Kept as text here, while DeviceListResp parses the same tag as an int.
         */
        @Element(name = "shareMode", required = false)
        private String shareMode;
        /**
         * Kept as the raw element text; nothing here splits or parses it.
         */
        @Element(name = "subDevices", required = false)
        private String subDevices;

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

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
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

        public int getShareState() {
            return shareState;
        }

        public String getShareMode() {
            return shareMode;
        }

        public String getSubDevices() {
            return subDevices;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }
    }
}
