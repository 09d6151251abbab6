package com.taltalia.eye.share.entity.card;

import com.taltalia.eye.publico.entity.Device;

/**
 * What the "new shared device" dialog shows: who shared it (the owner's memo name, else the
 * owner's id) and the device.
 */
public class DeviceShareCard {
    private final String srcName;
    private final String devName;
    private final String devUid;

    public DeviceShareCard(Device device) {
        this.srcName = device.getMemoName() == null || device.getMemoName().isEmpty()
                ? device.getAccountId() : device.getMemoName();
        this.devName = device.getDeviceName();
        this.devUid = device.getCid();
    }

    public String getSrcName() {
        return srcName;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevUid() {
        return devUid;
    }
}
