/*
 * Maps one page of the device list: a total count and a wrapped list of device entries. Simple XML
 * reads content, then total and the devices wrapper, then each device element into a Device that
 * holds naming, model, credential and share fields. total is read separately from the list, and
 * nothing here ties it to the list's size. Missing optional tags leave null references, null
 * lists, or 0 in the primitive fields.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-list: one page of the account's devices, own and shared, with their passwords and share settings.
 */
@Root(strict = false)
public class DeviceListResp extends UserAuthComResp {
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
         * Primitive, so an absent total reads as 0, the same as a reply that reports no devices.
         */
        @Element(name = "total", required = false)
        private int total;
        /**
         * Wrapped form, with device entries inside a devices element. A reply without the wrapper
         * leaves a null list rather than an empty one, so check it before iterating.
         */
        @ElementList(name = "devices", entry = "device", inline = false, required = false)
        private List<Device> devices;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    /**
     * The share fields fromShare, ownerId, shareMode, powers, weekdays and periods sit on the same
     * object as the credentials. Telling own devices from shared ones is left to whoever reads
     * these values; nothing here does it.
     */
    @Root(strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "deviceName", required = false)
        private String deviceName;
        @Element(name = "memo", required = false)
        private String memo;
        @Element(name = "model", required = false)
        private String model;
        @Element(name = "type", required = false)
        private String type;
        /**
         * Kept as a String, matching DevBindResp but not DevDynamicPwdResp, where the same tag
         * becomes an Integer.
         */
        @Element(name = "channelNum", required = false)
        private String channelNum;
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;
        @Element(name = "authCode", required = false)
        private String authCode;
        /**
         * Primitive, so an absent tag reads as 0. The tag has a lower-case c, which must match the
         * reply exactly, next to defaultOutAuthCode with an upper-case C.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        /**
         * Integer flags stay null when absent, so callers can tell a missing flag from 0; that is
         * not true of isDefaultOutAuthcode above or shareMode below.
         */
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;
        @Element(name = "fromShare", required = false)
        private Integer fromShare;
        /**
         * An int here but a String in DevDynamicPwdResp and AllDeviceShareToResp. Simple converts
         * the text to a number, so an absent tag reads as 0, and non-numeric text makes the whole
         * list fail to deserialize.
         */
        @Element(name = "shareMode", required = false)
        private int shareMode;
        /**
         * Kept as the raw text from the reply; nothing here compares it with any account.
         */
        @Element(name = "ownerId", required = false)
        private String ownerId;
        /**
         * powers, weekdays and periods are unparsed strings, the same tags the share-list replies
         * carry for each friend.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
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

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public Integer getFromShare() {
            return fromShare;
        }

        public void setFromShare(Integer fromShare) {
            this.fromShare = fromShare;
        }

        public int getShareMode() {
            return shareMode;
        }

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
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
