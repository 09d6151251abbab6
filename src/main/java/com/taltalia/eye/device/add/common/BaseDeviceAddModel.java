package com.taltalia.eye.device.add.common;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

/**
 * Holds the device being added for the SDK calls of an add-flow model.
 */
public abstract class BaseDeviceAddModel extends BaseModel implements IDeviceAddModel {
    protected DeviceAddInfo deviceAddInfo;

    @Override
    public void setDeviceAddInfo(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }
}
