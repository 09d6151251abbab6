package com.taltalia.eye.device.config.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Changing the device password (auth code) or the unlock password.
 */
public interface DeviceVerificationCodeModifyContract {
    interface Model extends IDeviceModel {
        void modify(String oldPassword, String newPassword, SimpleLoadListener listener);

        void modifyUnlock(String oldPassword, String newPassword, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        /**
         * The listener hears the next state change of this device; null stops listening.
         */
        void setDeviceStateChangeListener(DeviceStateChangeListener listener);

        void showModifySuccess();

        void showOrHideOldPassword(boolean isShow);
    }

    interface Presenter extends IDevicePresenter {
        void setDevice(int modifyType);

        void modify(String oldPassword, String newPassword);
    }

    interface DeviceStateChangeListener {
        void onChange();
    }
}
