/*
 * Declares the presenter, model and view for choosing a network from the phone's Wi-Fi scan. The
 * model lists results and joins one, the presenter turns a pick into a password prompt or a join,
 * and the view shows the list, refresh state and outcome.
 */
package com.taltalia.eye.device.net.config.ui.contract;

import android.net.wifi.ScanResult;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

import java.util.List;

/**
 * Contract for the list of Wi-Fi networks around the phone.
 */
public interface DeviceWifiListContract {

    interface Presenter extends IDeviceAddPresenter {
        void getWifiList();

        void checkCurrentWifi();

        void connectTargetWifi(ScanResult result);

        /**
         * Used once the password is known; an empty password joins as an open network.
         */
        void connectTargetWifi(ScanResult result, String password);
    }

    interface Model extends IDeviceAddModel {
        List<ScanResult> getWifiList();

        String getCurrentWifiName();

        /**
         * Asks the phone to join the network; false when it refused.
         */
        boolean connectWifi(ScanResult result, String password);
    }

    interface View extends IDeviceAddView {
        void hideRefresh();

        void showRefresh();

        void showConnectWifiFailDialog(boolean locked, String name);

        void showConnectWifiSuccess();

        void showGetWifiListFail(String msg);

        void showInputPasswordDialog(ScanResult result);

        void showWifiList(List<ScanResult> results);
    }
}
