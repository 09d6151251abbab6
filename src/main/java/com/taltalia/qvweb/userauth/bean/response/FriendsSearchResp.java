/*
 * Reads the reply to a friend search: the header plus a flat content element describing one
 * account. It has no list, so a search maps to a single content object or to none. The class is
 * non-strict and every element is optional, so missing fields stay null, or 0 for the int.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-search: the account found.
 */
@Root(strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so check it before reading the account fields.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The account fields sit directly under content, with no wrapper element, unlike the
     * friend-list reply.
     */
    @Root(strict = false)
    public static class Content {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        /**
         * Raw text of the avatar element; nothing here loads or checks it.
         */
        @Element(name = "avatar", required = false)
        private String avatar;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * Primitive int, so it reads as 0 both when the element is absent and when the server
         * sends 0.
         */
        @Element(name = "status", required = false)
        private int status;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
    }
}
