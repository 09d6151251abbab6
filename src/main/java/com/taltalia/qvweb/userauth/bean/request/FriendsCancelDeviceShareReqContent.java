/*
 * Models the XML content of cancel-device-share: one deviceId with an optional isHsDevice flag,
 * and a friends element that wraps the account ids to drop. The written shape is
 * content/friends/accountIdList/accountId, with one accountId element per string.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Content of cancel-device-share: the friends a device is no longer shared with.
 */
@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {
    @Element(name = "deviceId", required = false)
    private String deviceId;
    /**
     * Boxed, so leaving it null omits the element instead of writing 0.
     */
    @Element(name = "isHsDevice", required = false)
    private Integer isHsDevice;
    @Element(name = "friends", required = false)
    private FriendsContent friends;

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

    public FriendsContent getFriends() {
        return friends;
    }

    public void setFriends(FriendsContent friends) {
        this.friends = friends;
    }

    @Root(strict = false)
    public static class FriendsContent {
        /**
         * Entries are plain strings, so each becomes the text of its own accountId element inside
         * the accountIdList wrapper.
         */
        @ElementList(name = "accountIdList", entry = "accountId", inline = false, required = false)
        private List<String> accountIdList;

        public List<String> getAccountIdList() {
            return accountIdList;
        }

        public void setAccountIdList(List<String> accountIdList) {
            this.accountIdList = accountIdList;
        }
    }
}
