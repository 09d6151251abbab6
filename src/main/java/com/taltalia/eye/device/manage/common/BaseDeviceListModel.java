package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.BaseModel;

/**
 * Model of a screen that lists the user's devices.
 */
public abstract class BaseDeviceListModel extends BaseModel implements BaseDeviceListContract.Model {
}
