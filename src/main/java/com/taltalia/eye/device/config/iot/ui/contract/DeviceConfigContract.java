/*
 * Declares the model, view and presenter roles of the device settings menu, built on the shared
 * device base interfaces. The model's rename and delete report back through SimpleLoadListener.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Device settings menu: rows shown by the device's state; rename and delete.
 */
public interface DeviceConfigContract {
    interface Model extends IDeviceModel {
        void modifyDeviceName(String name, SimpleLoadListener listener);

        void deleteDevice(SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showBatterInfo(int resId, int quantity);

        void showOrHideView(int mode, boolean show);

        void showNameStatus(boolean enable);

        void showName(String name);

        void showDeleteSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        /**
         * The presenter's version takes only the name, so the listener that the model's
         * modifyDeviceName needs has to come from the presenter.
         */
        void modifyDeviceName(String name);

        void deleteDevice();
    }
}
