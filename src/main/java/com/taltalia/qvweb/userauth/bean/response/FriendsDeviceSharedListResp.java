/*
 * Maps the list of friends that one device is shared with. It is nested as content, a friends
 * element, a friendsList wrapper and friend entries, read into Content, Friends and Item. The
 * nesting matches FriendsApplyListResp, but each Item carries share powers, weekdays, periods and
 * a share state instead of request fields. Missing levels stay null, and unknown tags are skipped
 * because every root is non-strict.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-devices-shared: the friends a device is shared with, with their powers and share times.
 */
@Root(strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp {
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
        @Element(name = "friends", required = false)
        private Friends friends;

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }

    @Root(strict = false)
    public static class Friends {
        /**
         * inline = false means the XML must have a friendsList element around the friend entries;
         * without it the list stays null, not empty.
         */
        @ElementList(name = "friendsList", entry = "friend", inline = false, required = false)
        private List<Item> friendsList;

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    @Root(strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * powers, weekdays and periods are opaque strings passed through unchanged, in the same
         * tags the add-device-share request sends for each friend.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * An Integer here, so an absent state stays null, whereas AllDeviceShareToResp.Friend maps
         * the same tag to an int that reads as 0. Moving between the two classes changes how a
         * missing state looks.
         */
        @Element(name = "shareState", required = false)
        private Integer shareState;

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

        public Integer getShareState() {
            return shareState;
        }

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }
    }
}
