/*
 * Builds the content element of an add-device-share request: one device id, two flags, and a
 * wrapped list of friends, each with account identifiers and share powers, weekdays and periods as
 * plain strings. Simple XML writes it as a content element with the list nested as friends, then
 * friend entries. Because strict = false is set, the same class can also read content that carries
 * extra tags.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content of add-device-share: the friends a device is shared with, with their powers and share times.
 */
@Root(name = "content", strict = false)
public class FriendsDeviceAddShareReqContent {
    @Element(name = "deviceId", required = false)
    private String deviceId;
    /**
     * Primitive, so it is always written, as 0 when it was never set; unlike the Integer field
     * below, it cannot be left out of the request.
     */
    @Element(name = "isReplace", required = false)
    private int isReplace;
    /**
     * Null means the element is left out on serialization, since it is optional.
     */
    @Element(name = "isHsDevice", required = false)
    private Integer isHsDevice;
    /**
     * inline = false wraps the entries in a friends element, and each Item is written under the
     * entry name friend rather than a name of its own; a null list is left out.
     */
    @ElementList(name = "friends", entry = "friend", inline = false, required = false)
    private List<Item> friends;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(int isReplace) {
        this.isReplace = isReplace;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }

    public List<Item> getFriends() {
        return friends;
    }

    public void setFriends(List<Item> friends) {
        this.friends = friends;
    }

    /**
     * Powers, weekdays and periods pass through as opaque strings, and nothing here checks their
     * format.
     */
    @Root(strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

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
    }
}
