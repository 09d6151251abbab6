package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.IModel;
import com.taltalia.eye.publico.entity.Device;

/**
 * Model of a screen that acts on one device; its presenter hands it the screen's device.
 */
public interface IDeviceModel extends IModel {
    void setDevice(Device device);
}
