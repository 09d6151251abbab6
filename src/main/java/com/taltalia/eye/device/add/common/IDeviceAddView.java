package com.taltalia.eye.device.add.common;

import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

/**
 * A screen of the add flow; BaseDeviceAddActivity implements it from its launch extras.
 */
public interface IDeviceAddView extends IView {
    DeviceAddInfo getDeviceAddInfo();

    int getAddType();
}
