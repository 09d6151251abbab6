/*
 * Maps the friend-request list reply, which nests two wrappers. content holds a friends element,
 * which holds a friendsList wrapper of friend entries, read into Content, Friends and a List of
 * Item. Any level may be absent and then stays null, so reaching an Item means null-checking
 * content, friends and friendsList in turn. Each Item carries the applicant's identifiers, nick,
 * memo name, a status code, the request message and a read flag.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-friend-apply-list: the friend requests with their message and read state.
 */
@Root(strict = false)
public class FriendsApplyListResp extends UserAuthComResp {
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
         * A plain element with its own class rather than a list, so the list sits one level
         * deeper, at friends then friendsList.
         */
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
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * status and isRead are primitives, so a missing tag reads as 0, the same as a sent 0; no
         * meaning is given to the codes here.
         */
        @Element(name = "status", required = false)
        private int status;
        /**
         * Kept as sent, and null when the entry has no applyMessage element.
         */
        @Element(name = "applyMessage", required = false)
        private String applyMessage;
        @Element(name = "isRead", required = false)
        private int isRead;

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

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getApplyMessage() {
            return applyMessage;
        }

        public void setApplyMessage(String applyMessage) {
            this.applyMessage = applyMessage;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
