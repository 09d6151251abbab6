/*
 * Reads the login and auth-login replies: the header plus a flat content element with the account
 * id, nickname, token, its expiry, contact details and a region id. All elements are optional, so
 * each string is null when its element is missing and the region id is 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to login and auth-login.
 */
@Root(strict = false)
public class UserLoginResp extends UserAuthComResp {
    /**
     * Null when the reply holds only the header.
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
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "nick", required = false)
        private String nick;
        /**
         * Raw token text exactly as sent; nothing here stores or checks it.
         */
        @Element(name = "token", required = false)
        private String token;
        /**
         * Kept as a string; nothing here parses it as a time or duration.
         */
        @Element(name = "expire", required = false)
        private String expire;
        @Element(name = "email", required = false)
        private String email;
        @Element(name = "mobile", required = false)
        private String mobile;
        /**
         * Primitive int, so a reply without ipRegionId reads as 0, the same as an explicit 0.
         */
        @Element(name = "ipRegionId", required = false)
        private int ipRegionId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIpRegionId() {
            return ipRegionId;
        }

        public void setIpRegionId(int ipRegionId) {
            this.ipRegionId = ipRegionId;
        }
    }
}
