/*
 * Collects the details needed to connect to one device (ids, credentials, ports, stream choices
 * and flags) and converts them into a QvDevice via convertToQvDevice. Cards are built from a
 * DeviceAddInfo, from an existing Device, or from explicit name and cid arguments, and each source
 * fills a different subset of fields. Two codes steer the data. cloudType 2 is what
 * isHsCloudDevice tests; it selects username, password, channel count and transparent data, while
 * every other cloudType uses the auth code. addType 5 is what isIpAdd tests; it makes uId serve as
 * the IP alongside the port fields.
 */
package com.taltalia.eye.device.manage.entity.card;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.publico.entity.QvDevice;

import java.io.Serializable;

public class DeviceCard implements Serializable {
    private String uId;
    private String outAuthCode;
    private int previewStream;
    private int playbackStream;
    private String qvDeviceCid;
    private String resetCode;
    private int mediaPort;
    private String username;
    private String password;
    private String devName;
    /**
     * These initializers start transparentData, cloudType and channelNum at "", 1 and 1. The
     * values hold for every constructor that does not assign those fields.
     */
    private String transparentData = "";
    private int deviceModel;
    private boolean isEncryptData;
    private int streamPort;
    private int httpPort;
    private int httpsPort;
    private int cloudType = 1;
    private int channelNum = 1;
    private int addType;
    private int deviceCategory;
    private boolean isShareDevice;
    private Boolean isSupportWeekBind;
    private boolean isUpperLimit;
    private Integer deviceBindState;
    /**
     * Repeats the field initializers; every other field keeps its Java default (null, 0 or false).
     */
    public DeviceCard() {
        channelNum = 1;
        isEncryptData = false;
        deviceModel = 0;
        cloudType = 1;
        transparentData = "";
    }
    /**
     * Builds a new QvDevice on each call. For example, cloudType 2 with addType 5 copies username,
     * password, channelNum and transparentData, turns local mode on, and writes uId as the IP with
     * streamPort as the port. cloudType 1 with addType 0 copies only the auth code and leaves
     * local mode off.
     */
    public QvDevice convertToQvDevice() {
        QvDevice device = new QvDevice();
        device.setCloudType(cloudType);
        device.setDevName(devName);
        device.setUmid(uId);
        device.setFromShare(isShareDevice ? 1 : 0);
        if (isHsCloudDevice()) {
            device.setUsername(username);
            device.setPassword(password);
            device.setChannelNum(channelNum);
            device.setTransparentBasedata(transparentData);
        } else {
            device.setAuthCode(outAuthCode);
        }
        device.setLocalMode(isIpAdd());
        if (isIpAdd()) {
            device.setIp(uId);
            device.setPort(streamPort);
            device.setHttpPort(httpPort);
            device.setHttpsPort(httpsPort);
        }
        return device;
    }

    /**
     * A null deviceInfo returns early, leaving cloudType 1, channelNum 1 and every other field at
     * its default.
     */
    public DeviceCard(DeviceAddInfo deviceInfo) {
        isEncryptData = false;
        deviceModel = 0;
        transparentData = "";
        if (deviceInfo == null) return;
        addType = deviceInfo.getAddType();
        // For addType 5 the IP becomes uId and the card is marked as not shared.
        if (addType == 5) {
            uId = deviceInfo.getIp();
            isShareDevice = false;
        } else {
            uId = deviceInfo.getUid();
        }
        cloudType = deviceInfo.getCloudType();
        // The auth code is copied only for cloudType 1, and isEncryptData below is true for that
        // same case only.
        if (cloudType == 1) {
            outAuthCode = deviceInfo.getAuthCode();
        }
        username = deviceInfo.getDevUsername();
        streamPort = deviceInfo.getStreamPort();
        httpsPort = deviceInfo.getHttpsPort();
        isEncryptData = cloudType == 1;
        DeviceConfigInfo deviceConfigInfo = deviceInfo.getDeviceConfigInfo();
        if (deviceConfigInfo != null) {
            devName = deviceConfigInfo.getType();
            deviceCategory = deviceConfigInfo.getCategory();
        }
        // Stream choices are fixed here instead of being taken from deviceInfo: preview 2,
        // playback 1.
        previewStream = 2;
        playbackStream = 1;
    }

    public int getAddType() {
        return addType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getDevName() {
        // Returns an empty string for null without storing it. getPassword and several other
        // getters instead write the empty string back into the field.
        return devName == null ? "" : devName;
    }

    public Integer getDeviceBindState() {
        return deviceBindState;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public String getOutAuthCode() {
        return outAuthCode == null ? "" : outAuthCode;
    }

    public String getPassword() {
        if (password == null) password = "";
        return password;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public String getQvDeviceCid() {
        if (qvDeviceCid == null) qvDeviceCid = "";
        return qvDeviceCid;
    }

    public String getResetCode() {
        if (resetCode == null) resetCode = "";
        return resetCode;
    }

    public int getStreamPort() {
        return streamPort;
    }

    /**
     * Boxed and possibly null, as is getDeviceBindState; unboxing either one without a null check
     * throws NullPointerException.
     */
    public Boolean getSupportWeekBind() {
        return isSupportWeekBind;
    }

    /**
     * Can return null if setTransparentData(null) was called, because no empty-string fallback is
     * applied here.
     */
    public String getTransparentData() {
        return transparentData;
    }

    public String getUsername() {
        if (username == null) username = "";
        return username;
    }

    public String getuId() {
        return uId == null ? "" : uId;
    }

    public boolean isEncryptData() {
        return isEncryptData;
    }

    public boolean isHsCloudDevice() {
        return cloudType == 2;
    }

    public boolean isIpAdd() {
        return addType == 5;
    }

    /**
     * True for any cloudType other than 2, including 0, so exactly one of isHsCloudDevice and
     * isQvCloudDevice is true.
     */
    public boolean isQvCloudDevice() {
        return cloudType != 2;
    }

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public boolean isUpperLimit() {
        return isUpperLimit;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDeviceBindState(Integer deviceBindState) {
        this.deviceBindState = deviceBindState;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEncryptData(boolean encryptData) {
        isEncryptData = encryptData;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public void setOutAuthCode(String outAuthCode) {
        this.outAuthCode = outAuthCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public void setQvDeviceCid(String qvDeviceCid) {
        this.qvDeviceCid = qvDeviceCid;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public void setShareDevice(boolean shareDevice) {
        isShareDevice = shareDevice;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setSupportWeekBind(Boolean supportWeekBind) {
        isSupportWeekBind = supportWeekBind;
    }

    public void setTransparentData(String transparentData) {
        this.transparentData = transparentData;
    }

    public void setUpperLimit(boolean upperLimit) {
        isUpperLimit = upperLimit;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * device must not be null, because the first step dereferences it. channelNum ends up read
     * from the device for every cloudType, since the assignment after the branch applies to both
     * cases.
     */
    public DeviceCard(Device device) {
        isEncryptData = false;
        deviceModel = 0;
        transparentData = "";
        cloudType = device.getCloudType();
        devName = device.getDeviceName();
        uId = device.getCid();
        if (isHsCloudDevice()) {
            username = device.getDevUserName();
            password = device.getDevPassword();
            channelNum = device.getChannelNum();
            transparentData = device.getTransparentBaseData();
        } else {
            outAuthCode = device.getAuthCode();
        }
        channelNum = device.getChannelNum();
        previewStream = device.getPreviewStream();
        playbackStream = device.getPlaybackStream();
        isShareDevice = device.isShareDevice();
        // addType is set to 5 only for IP-added devices and otherwise stays 0, so isIpAdd matches
        // device.isIpAdd.
        if (device.isIpAdd()) {
            addType = 5;
            streamPort = device.getStreamPort();
            httpPort = device.getHttpPort();
            httpsPort = device.getHttpsPort();
        }
    }

    /**
     * Sets cloudType 1 and stores the password argument only as the auth code. username and
     * password stay null, and their getters read them back as empty strings.
     */
    public DeviceCard(String name, String cid, String password, int previewStream, int playbackStream) {
        isEncryptData = false;
        deviceModel = 0;
        cloudType = 1;
        devName = name;
        uId = cid;
        outAuthCode = password;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }

    /**
     * Same as the five-argument form, but preview and playback stream stay at 0.
     */
    public DeviceCard(String name, String cid, String authCode) {
        isEncryptData = false;
        deviceModel = 0;
        cloudType = 1;
        devName = name;
        uId = cid;
        outAuthCode = authCode;
    }

    /**
     * The password argument is stored as the auth code, and for cloudType 2 also as the password.
     */
    public DeviceCard(String name, String cid, String password, int channelNum, int previewStream,
                      int playbackStream, int cloudType) {
        // With cloudType 2 the same string lands in both outAuthCode and password, so either
        // branch of convertToQvDevice finds it. transparentData keeps its initializer "".
        isEncryptData = false;
        deviceModel = 0;
        this.cloudType = cloudType;
        devName = name;
        uId = cid;
        outAuthCode = password;
        if (isHsCloudDevice()) {
            this.password = password;
        }
        this.channelNum = channelNum;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }

    /**
     * Sets cloudType 2 with an explicit username and password. outAuthCode stays null, and
     * channelNum keeps its initializer 1.
     */
    public DeviceCard(String name, String cid, String username, String password, int previewStream, int playbackStream) {
        isEncryptData = false;
        deviceModel = 0;
        cloudType = 2;
        devName = name;
        uId = cid;
        this.username = username;
        this.password = password;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }


}
