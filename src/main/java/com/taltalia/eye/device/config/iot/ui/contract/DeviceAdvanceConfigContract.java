/*
 * Declares the model, view and presenter roles of the advanced settings screen, each built on the
 * shared device base interfaces.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Advanced settings: device password, Wi-Fi, time sync, talk mode.
 */
public interface DeviceAdvanceConfigContract {
    interface Model extends IDeviceModel {
        /**
         * Time sync reports its outcome through the listener. setTalkMode below takes no listener,
         * so callers get no result from it.
         */
        void timeSync(SimpleLoadListener listener);

        void setTalkMode(int mode);
    }

    interface View extends IDeviceView {
        void showOrHideView(int position, boolean isShow);

        void showTalkMode(int talkMode);

        void showWifiConfig(DeviceAddInfo deviceAddInfo);
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        void timeSync();

        void setTalkMode(int mode);

        void wifiConfig();
    }
}
