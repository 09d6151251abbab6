/*
 * Maps the device-bind reply: an optional content element carrying the device's dynamic password
 * and its expiry, a data key, auth codes, opaque base data, and the type, model and channel count.
 * Every value is kept as the XML text except the default-auth-code flag, and nothing is checked or
 * converted beyond that. Non-strict roots ignore any tags this class does not declare.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to device-bind: the device secrets the cloud hands out.
 */
@Root(strict = false)
public class DevBindResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so check it for null before reading the fields
     * below.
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
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        /**
         * Kept as the raw text of the reply; parsing the expiry is left to the caller.
         */
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        /**
         * The tag spells Authcode with a lower-case c, while the next one uses AuthCode. Simple
         * matches tags by exact case, so both spellings must stay as written. An absent tag reads
         * as 0.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;
        @Element(name = "authCode", required = false)
        private String authCode;
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "model", required = false)
        private String model;
        /**
         * A String here, whereas DevDynamicPwdResp maps channelNum to an Integer, so in this reply
         * the tag can carry non-numeric text without failing.
         */
        @Element(name = "channelNum", required = false)
        private String channelNum;

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }
    }
}
