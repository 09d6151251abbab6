package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A device of the device list, stored in table tb_device_4 (database "Main") through
 * Device_Table. The stored columns are the fields below; cid and addType together are unique.
 */
public class Device extends BaseModel {
    /** Row key, given by the database on insert. */
    private Long no;
    String cid;
    private String deviceName;
    private String deviceType;
    private String transparentBaseData;
    private String defaultOutAuthCode;
    int deviceModel;
    private String authCode;
    private Integer deviceCategory;
    private String permission;
    int cloudType;
    private String userId;
    private Long devicePropertyStatus;
    private long deviceConfigState;
    private Long deviceSwitchState;
    /** The auth mode the device was added under: 0 account, 1 no-login. */
    int addType;

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTransparentBaseData() {
        return transparentBaseData;
    }

    public void setTransparentBaseData(String transparentBaseData) {
        this.transparentBaseData = transparentBaseData;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(Integer deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public Long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(Long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
