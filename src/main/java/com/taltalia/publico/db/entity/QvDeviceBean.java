/*
 * A DBFlow row model (BaseModel provides save, update and delete through the table adapter)
 * holding one locally kept device with the same data as QvDevice. The QvDevice constructor copies
 * a device into a row and fixes its add type at 1, and toQvDevice maps a row back and rebuilds the
 * channel list. Field names equal the column names in QvDeviceBean_Table, which reads and writes
 * them only through these getters and setters.
 */
package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvDeviceHelper;

/**
 * A device the SDK keeps on the phone: added without a login (the cloud does not list it) or
 * added by its IP address.
 */
public class QvDeviceBean extends BaseModel {
    /**
     * Boxed so that null means the row has not been inserted yet; the table adapter writes the
     * generated key here after an insert and matches update and delete on it alone.
     */
    private Long id;
    private String uid;
    private String name;
    private String ip;
    private String userName;
    private String password;
    private String authCode;
    /**
     * Filled from QvDevice.getPort() and given back through setPort, so it is the device's port
     * value under another name.
     */
    private int streamPort;
    private int cgiPort;
    /** HTTP port of a device added by IP */
    private int intValue1;
    /** HTTPS port of a device added by IP */
    private int intValue2;
    private int channelNum;
    /** the transparent ability text */
    private String abilityInfo;
    private String model;
    private int deviceModel;
    private int deviceCategory;
    private int cloudType;
    /** 1 added without login, 5 added by IP */
    private int addType;

    /**
     * Used by the table adapter's newInstance to create an empty row before loadFromCursor fills
     * it.
     */
    public QvDeviceBean() {
    }

    /**
     * The row of a device added without login (add type 1).
     */
    public QvDeviceBean(QvDevice device) {
        // The device's umid becomes the uid, which is the only value the table's uid-based queries
        // and delete match on.
        uid = device.getUmid();
        name = device.getDevName();
        ip = device.getIp();
        userName = device.getUsername();
        password = device.getPassword();
        authCode = device.getAuthCode();
        streamPort = device.getPort();
        cgiPort = device.getCgiPort();
        // The HTTP and HTTPS ports are stored in the two generic int columns, intValue1 and
        // intValue2.
        intValue1 = device.getHttpPort();
        intValue2 = device.getHttpsPort();
        channelNum = device.getChannelNum();
        abilityInfo = device.getTransparentBasedata();
        model = device.getModel();
        deviceModel = device.getDeviceModel();
        deviceCategory = device.getDeviceCategory();
        cloudType = device.getCloudType();
        // Always 1, even for a device added by IP; storing a row with add type 5 needs a
        // setAddType(5) call before it is saved.
        addType = 1;
    }

    /**
     * Builds a new QvDevice on each call, so setters called on the result do not change this row
     * or the database.
     */
    public QvDevice toQvDevice() {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(name);
        device.setIp(ip);
        device.setUsername(userName);
        device.setPassword(password);
        device.setAuthCode(authCode);
        device.setPort(streamPort);
        device.setCgiPort(cgiPort);
        device.setHttpPort(intValue1);
        device.setHttpsPort(intValue2);
        device.setChannelNum(channelNum);
        device.setTransparentBasedata(abilityInfo);
        device.setModel(model);
        device.setDeviceModel(deviceModel);
        device.setDeviceCategory(deviceCategory);
        device.setCloudType(cloudType);
        // Local mode is derived from the add type: only 5 gives true, while 1 or any other value
        // gives false.
        device.setLocalMode(addType == 5);
        // Runs last so the helper sees every field already copied onto the device, such as the
        // channel number and ability text.
        device.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(device));
        return device;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getIntValue1() {
        return intValue1;
    }

    public void setIntValue1(int intValue1) {
        this.intValue1 = intValue1;
    }

    public int getIntValue2() {
        return intValue2;
    }

    public void setIntValue2(int intValue2) {
        this.intValue2 = intValue2;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
