package com.taltalia.eye.device.add.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

/**
 * Contract for the device type list; the screen itself decides the rows and the next step.
 */
public interface DeviceAddTypeSelectContract {

    interface Presenter extends IDeviceAddPresenter {
    }

    interface Model extends IDeviceAddModel {
    }

    interface View extends IDeviceAddView {
    }
}
