/*
 * Splits renaming into a presenter call that takes only the new name and a model call that reports
 * back through a SimpleLoadListener, with two view callbacks for the outcome.
 */
package com.taltalia.eye.device.add.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract for naming a device right after it was added.
 */
public interface DeviceAddConfigContract {

    interface Presenter extends IDevicePresenter {
        void modifyDeviceName(String deviceName);
    }

    interface Model extends IDeviceModel {
        /**
         * The result is delivered to listener rather than returned.
         */
        void modifyDeviceName(String deviceName, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showConfigCompleted();

        void showConfigPassword();
    }
}
