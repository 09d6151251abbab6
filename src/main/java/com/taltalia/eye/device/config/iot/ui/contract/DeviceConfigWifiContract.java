/*
 * Declares the model, view and presenter roles of the Wi-Fi switch screen, built on the shared
 * device base interfaces. The network list arrives through a typed LoadListener, while getAllInfo
 * and setWifi report through SimpleLoadListener.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

/**
 * Wi-Fi switch: the networks the device sees, and joining one.
 */
public interface DeviceConfigWifiContract {
    interface Model extends IDeviceModel {
        void getAllInfo(SimpleLoadListener listener);

        void getWifiList(LoadListener<List<QvDeviceWifiInfo>> listener);

        void setWifi(String ssid, String password, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showWifiList(List<QvDeviceWifiInfo> wifiList);

        void showRefresh(boolean refresh);

        void showSetWifiSuccess();

        /**
         * isEncrypt is a boxed Boolean, so it can be null as well as true or false, and unboxing
         * it without a check can throw.
         */
        void showCurrentStatus(String ssid, int signal, Boolean isEncrypt);
    }

    interface Presenter extends IDevicePresenter {
        void getWifiList();

        void setWifi(String ssid, String password);
    }
}
