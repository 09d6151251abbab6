package com.taltalia.eye.device.add.common;

import com.qing.mvpart.mvp.IPresenter;

/**
 * Presenter of a screen of the add flow (see BaseDeviceAddActivity).
 */
public interface IDeviceAddPresenter extends IPresenter {
}
