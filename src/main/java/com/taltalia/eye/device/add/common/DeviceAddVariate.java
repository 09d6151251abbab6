package com.taltalia.eye.device.add.common;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;

/**
 * The device picked in the LAN search, handed from the search list to its detail and add screens.
 */
public class DeviceAddVariate {
    private static Device device;
    private static DeviceLanSearchInfo deviceLanSearchInfo;

    public static Device getDevice() {
        return device;
    }

    public static void setDevice(Device device) {
        DeviceAddVariate.device = device;
    }

    public static DeviceLanSearchInfo getDeviceLanSearchInfo() {
        return deviceLanSearchInfo;
    }

    public static void setDeviceLanSearchInfo(DeviceLanSearchInfo deviceLanSearchInfo) {
        DeviceAddVariate.deviceLanSearchInfo = deviceLanSearchInfo;
    }
}
