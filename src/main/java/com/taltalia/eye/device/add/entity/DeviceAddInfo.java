package com.taltalia.eye.device.add.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;

/**
 * The device being added, handed from screen to screen in Intents: how it is added (addType 0 a
 * "um" uid, 1 an AP QR code, 2 a JSON QR code, 3 a uid with its auth code, 5 by IP on the LAN),
 * its cloud (1 QV, 2 HS), uid, auth code, model type and name, the hotspot and the Wi-Fi it joins,
 * the reset code of a weak bind, the LAN address and ports of an IP add, and its model info.
 */
public class DeviceAddInfo implements Parcelable {
    private int addType;
    private int cloudType = 1;
    private String uid;
    private String authCode;
    private String type;
    private String name;
    private String apName;
    private String apPassword;
    private String targetName;
    /** the password of the Wi-Fi the device joins */
    private String targetPassword;
    private String resetCode;
    private String ip;
    private int streamPort;
    private int httpsPort;
    private String devUsername;
    private DeviceConfigInfo deviceConfigInfo;
    /** null while it is not known whether the device allows a weak bind */
    private Boolean supportWeakBind;
    private boolean vsuDevice;
    private boolean iotDevice;

    public DeviceAddInfo() {
    }

    public DeviceAddInfo(int addType) {
        this.addType = addType;
    }

    /** A QR code holding only a "um" uid: an HS cloud recorder or camera, added with user and password. */
    public DeviceAddInfo(int addType, String uid) {
        this.addType = addType;
        this.uid = uid;
        cloudType = 2;
        vsuDevice = true;
    }

    /** A QR code holding a uid and its auth code: a QV cloud recorder or camera. */
    public DeviceAddInfo(int addType, String uid, String authCode) {
        this.addType = addType;
        this.uid = uid;
        this.authCode = authCode;
        vsuDevice = true;
    }

    /** A device of the list bound again with the password the user typed. */
    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }

    /** A device found by LAN search, added by its address. */
    public DeviceAddInfo(int addType, DeviceLanSearchInfo info, boolean iotDevice) {
        this.addType = addType;
        this.iotDevice = iotDevice;
        deviceConfigInfo = info.getDeviceConfigInfo();
        vsuDevice = info.isVsuDevice();
        Device device = info.getDevice();
        if (device != null) {
            uid = device.getCid();
            ip = device.getIp();
            type = device.getDeviceType();
            cloudType = device.getCloudType();
            streamPort = device.getStreamPort();
            // the search reports no HTTPS port; devices answer on 443
            httpsPort = device.getHttpsPort() > 0 ? device.getHttpsPort() : 443;
            devUsername = device.getDevUserName();
        }
    }

    protected DeviceAddInfo(Parcel in) {
        addType = in.readInt();
        cloudType = in.readInt();
        uid = in.readString();
        authCode = in.readString();
        type = in.readString();
        name = in.readString();
        apName = in.readString();
        apPassword = in.readString();
        targetName = in.readString();
        targetPassword = in.readString();
        resetCode = in.readString();
        ip = in.readString();
        streamPort = in.readInt();
        httpsPort = in.readInt();
        devUsername = in.readString();
        deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
        supportWeakBind = (Boolean) in.readValue(Boolean.class.getClassLoader());
        vsuDevice = in.readByte() != 0;
        iotDevice = in.readByte() != 0;
    }

    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addType);
        dest.writeInt(cloudType);
        dest.writeString(uid);
        dest.writeString(authCode);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(apName);
        dest.writeString(apPassword);
        dest.writeString(targetName);
        dest.writeString(targetPassword);
        dest.writeString(resetCode);
        dest.writeString(ip);
        dest.writeInt(streamPort);
        dest.writeInt(httpsPort);
        dest.writeString(devUsername);
        dest.writeParcelable(deviceConfigInfo, flags);
        dest.writeValue(supportWeakBind);
        dest.writeByte((byte) (vsuDevice ? 1 : 0));
        dest.writeByte((byte) (iotDevice ? 1 : 0));
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /** Cloud type 2: a device of the HS platform. */
    public boolean isHsDevice() {
        return cloudType == 2;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getDevUsername() {
        return devUsername;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }

    public Boolean getSupportWeakBind() {
        return supportWeakBind;
    }

    public boolean isSupportWeakBind() {
        return supportWeakBind != null && supportWeakBind;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }

    public boolean isVsuDevice() {
        return vsuDevice;
    }

    public void setVsuDevice(boolean vsuDevice) {
        this.vsuDevice = vsuDevice;
    }

    public boolean isIotDevice() {
        return iotDevice;
    }

    public void setIotDevice(boolean iotDevice) {
        this.iotDevice = iotDevice;
    }

    @Override
    public String toString() {
        return "DeviceAddInfo{" +
                "addType=" + addType +
                ", cloudType=" + cloudType +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", apName='" + apName + '\'' +
                ", targetName='" + targetName + '\'' +
                ", ip='" + ip + '\'' +
                ", streamPort=" + streamPort +
                ", httpsPort=" + httpsPort +
                ", supportWeakBind=" + supportWeakBind +
                ", vsuDevice=" + vsuDevice +
                ", iotDevice=" + iotDevice +
                '}';
    }
}
