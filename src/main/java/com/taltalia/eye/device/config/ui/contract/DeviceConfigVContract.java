package com.taltalia.eye.device.config.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;

/**
 * The V configuration menu: it only opens the other screens, so its parts add nothing to the
 * device bases.
 */
public interface DeviceConfigVContract {
    interface Model extends IDeviceModel {
    }

    interface View extends IDeviceView {
    }

    interface Presenter extends IDevicePresenter {
    }
}
