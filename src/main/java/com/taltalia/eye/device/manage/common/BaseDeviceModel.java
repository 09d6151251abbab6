package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.publico.entity.Device;

/**
 * Model of a one-device screen: holds the device and its uid (cid) for the SDK calls.
 */
public abstract class BaseDeviceModel extends BaseModel implements IDeviceModel {
    protected String uid;
    private Device device;

    @Override
    public void setDevice(Device device) {
        this.device = device;
        uid = device == null ? null : device.getCid();
    }

    public Device getDevice() {
        return device;
    }
}
