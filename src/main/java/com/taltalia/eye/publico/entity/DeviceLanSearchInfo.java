package com.taltalia.eye.publico.entity;

/**
 * A device found by LAN search: the device as far as the search tells, whether it is already in
 * the device list, and its OEM id.
 */
public class DeviceLanSearchInfo {
    private Device device;
    private boolean added;
    private String oemId;
    private DeviceConfigInfo deviceConfigInfo;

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
