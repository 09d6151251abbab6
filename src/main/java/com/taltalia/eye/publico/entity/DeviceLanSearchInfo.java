package com.taltalia.eye.publico.entity;

import com.taltalia.publico.entity.QvLanSearchInfo;

/**
 * A device found by LAN search: the device as far as the search tells, whether it is already in
 * the device list, and its OEM id.
 */
public class DeviceLanSearchInfo {
    private Device device;
    private boolean added;
    private String oemId;
    private DeviceConfigInfo deviceConfigInfo;

    public DeviceLanSearchInfo() {
    }

    /** A device of the SDK's LAN search, as far as the search reports it. */
    public DeviceLanSearchInfo(QvLanSearchInfo info) {
        device = new Device();
        device.setCid(info.getUid());
        device.setIp(info.getIpInfo());
        device.setCloudType(info.getCloudType());
        device.setChannelNum(info.getChannel());
        device.setDeviceType(info.getModel());
        device.setMac(info.getMac());
        device.setMask(info.getMaskInfo());
        device.setGateWay(info.getGateWayInfo());
        device.setStreamPort(info.getPort());
        device.setHttpPort(info.getCgiPort());
        oemId = info.getOemId();
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    /** The model info of the found device, built from what the search reported. */
    public DeviceConfigInfo getDeviceConfigInfo() {
        if (deviceConfigInfo == null) {
            deviceConfigInfo = new DeviceConfigInfo();
            if (device != null) {
                deviceConfigInfo.setModel(device.getDeviceModel());
                deviceConfigInfo.setType(device.getDeviceType());
                deviceConfigInfo.setAlias(device.getDeviceName());
                if (device.getDeviceCategory() != null) {
                    deviceConfigInfo.setCategory(device.getDeviceCategory());
                }
            }
        }
        return deviceConfigInfo;
    }

    /** A recorder box: more than one channel. */
    public boolean isVsuDevice() {
        return device != null && device.isVsuDevice();
    }
}
