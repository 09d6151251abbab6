/*
 * Holds the parameters for adding a device in one of two forms and turns them into a QvDevice. The
 * first two constructors fill the authorization-code form. The third fills the username, password
 * and channel form and sets isHsDevice. convertToQvDevice copies the shared fields, then only the
 * credential set that matches that flag, and turns on local mode when addType is 5. The getters
 * for uId, qv_authCode and devName return an empty string instead of null.
 */
package com.taltalia.eye.sdk.base.entity.param;

import com.taltalia.publico.entity.QvDevice;

public class DeviceAddParam {
    private String uId;
    private String qv_authCode;
    private String hs_username;//用户名
    private String hs_password;//用户密码
    private int hs_channelNum;//通道个数
    private String hs_transparentData;//透传数据
    /**
     * Only the third constructor or setHsDevice make this true, and convertToQvDevice uses it to
     * choose which credentials to copy.
     */
    private boolean isHsDevice = false;//是否为HS云设备
    private String devName;//硬件设备名称
    /**
     * -1 means no add type was given, which is what the two-argument constructor leaves; only 5
     * changes the converted device.
     */
    private int addType = -1; //添加方式(局网 5)

    public DeviceAddParam(String uId, String qv_authCode) {
        this.uId = uId;
        this.qv_authCode = qv_authCode;
    }

    public DeviceAddParam(String devName, String uId, String qv_authCode, int addType) {

        this.devName = devName;
        this.uId = uId;
        this.qv_authCode = qv_authCode;
        this.addType = addType;
    }

    public DeviceAddParam(String devName, String uId, String hs_username, String hs_password,
                          int hs_channelNum, String hs_transparentData, int addType) {
        isHsDevice = true;
        this.devName = devName;
        this.uId = uId;
        this.hs_username = hs_username;
        this.hs_password = hs_password;
        this.hs_channelNum = hs_channelNum;
        this.hs_transparentData = hs_transparentData;
        this.addType = addType;
    }

    public QvDevice convertToQvDevice() {
        QvDevice device = new QvDevice();
        // HS devices get cloud type 2 and all others get 1, so an object built with the
        // two-argument constructor converts to cloud type 1 carrying its auth code.
        device.setCloudType(isHsDevice ?2:1);
        device.setDevName(devName);
        device.setUmid(uId);
        // Only one credential set is copied, so the unused fields keep whatever default QvDevice
        // gives them.
        if(isHsDevice){
            device.setUsername(hs_username);
            device.setPassword(hs_password);
            device.setChannelNum(hs_channelNum);
            device.setTransparentBasedata(hs_transparentData);
        }else{
            device.setAuthCode(qv_authCode);
        }
        // Any other value, including the default -1, leaves local mode as QvDevice sets it.
        if(addType==5){//局域网模式设置
            device.setLocalMode(true);
        }
        return device;
    }

    public boolean isHsDevice() {
        return isHsDevice;
    }

    public String getuId() {
        return uId == null ? "" : uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getQv_authCode() {
        return qv_authCode == null ? "" : qv_authCode;
    }

    public void setQv_authCode(String qv_authCode) {
        this.qv_authCode = qv_authCode;
    }

    public String getHs_username() {
        return hs_username;
    }

    public void setHs_username(String hs_username) {
        this.hs_username = hs_username;
    }

    public String getHs_password() {
        return hs_password;
    }

    public void setHs_password(String hs_password) {
        this.hs_password = hs_password;
    }

    public int getHs_channelNum() {
        return hs_channelNum;
    }

    public void setHs_channelNum(int hs_channelNum) {
        this.hs_channelNum = hs_channelNum;
    }

    public String getHs_transparentData() {
        return hs_transparentData;
    }

    public void setHs_transparentData(String hs_transparentData) {
        this.hs_transparentData = hs_transparentData;
    }

    public void setHsDevice(boolean hsDevice) {
        isHsDevice = hsDevice;
    }

    public String getDevName() {
        return devName==null?"":devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
