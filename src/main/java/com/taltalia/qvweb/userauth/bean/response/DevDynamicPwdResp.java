/*
 * Maps a device's credentials and share settings from one content element: the device id, the
 * dynamic password and its expiry, a data key, auth codes, base data, share powers and times, and
 * the share origin and mode. The device id travels inside content, so each message names the
 * device it belongs to. Values kept as strings are passed on unparsed. fromShare, isHsDevice and
 * channelNum are Integers that stay null when absent, while isDefaultOutAuthcode falls back to 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-token, also pushed without a seq when a device password changes.
 */
@Root(strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {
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
         * The tag is deviceid in lower case, unlike deviceId in the other replies. Simple matches
         * names exactly, so changing the case would leave this field null.
         */
        @Element(name = "deviceid", required = false)
        private String deviceid;
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        /**
         * Primitive, so a reply without this tag reads as 0.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;
        @Element(name = "authCode", required = false)
        private String authCode;
        /**
         * powers, weekdays and periods use the same three tags as the share lists in the other
         * replies and are kept as unparsed strings.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Null when the tag is absent, which is not the same as a sent 0.
         */
        @Element(name = "fromShare", required = false)
        private Integer fromShare;
        /**
         * Text here, while DeviceListResp maps shareMode to an int.
         */
        @Element(name = "shareMode", required = false)
        private String shareMode;
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;
        /**
         * An Integer here but a String in DevBindResp and DeviceListResp. Simple must convert the
         * text to a number, so a non-numeric channelNum makes this reply fail to deserialize,
         * while an absent one leaves null.
         */
        @Element(name = "channelNum", required = false)
        private Integer channelNum;

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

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

        public Integer getFromShare() {
            return fromShare;
        }

        public void setFromShare(Integer fromShare) {
            this.fromShare = fromShare;
        }

        public String getShareMode() {
            return shareMode;
        }

        public void setShareMode(String shareMode) {
            this.shareMode = shareMode;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public Integer getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(Integer channelNum) {
            this.channelNum = channelNum;
        }
    }
}
