package com.taltalia.eye.device.add.common;

import com.qing.mvpart.mvp.IModel;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

/**
 * Model of a screen of the add flow; its presenter hands it the device being added.
 */
public interface IDeviceAddModel extends IModel {
    void setDeviceAddInfo(DeviceAddInfo deviceAddInfo);
}
