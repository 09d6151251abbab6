package com.taltalia.eye.device.net.config.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

/**
 * Contract for the screen where the router's Wi-Fi name and password are given.
 */
public interface DeviceAddRouterInfoContract {

    interface Presenter extends IDeviceAddPresenter {
        boolean isAppIsSavePassword();

        void setAppIsSavePassword(boolean save);

        void setWifi(String ssid, String password);

        void getCurrentWifiInfo();
    }

    interface Model extends IDeviceAddModel {
        /**
         * The phone's current Wi-Fi name, empty when it has none.
         */
        String getCurrentWifiName();

        String getSavedWifiPassword(String ssid);

        void saveWifiPassword(String ssid, String password);
    }

    interface View extends IDeviceAddView {
        void showCurrentWifiInfo(String ssid, String password);

        void showVoiceWifiSet();

        void showApWifiSet(boolean showErrorTips);

        void showNetworkUnavailable();

        void showPasswordTooShort();
    }
}
