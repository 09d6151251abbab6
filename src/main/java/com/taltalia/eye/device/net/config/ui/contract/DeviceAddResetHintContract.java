package com.taltalia.eye.device.net.config.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * Contract for the screen that shows how to reset a device.
 */
public interface DeviceAddResetHintContract {

    interface Presenter extends IPresenter {
    }

    interface Model extends IModel {
    }

    interface View extends IView {
    }
}
