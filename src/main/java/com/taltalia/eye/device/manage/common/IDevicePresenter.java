package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.IPresenter;

/**
 * Presenter of a screen that acts on one device (see BaseDeviceActivity).
 */
public interface IDevicePresenter extends IPresenter {
}
