/*
 * Backs the Wi-Fi switch screen. Full device info comes through DeviceHelper with the stored
 * device, while the network list and joining a network go straight to QvDeviceSDK by uid.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigWifiContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceConfigWifiModel extends BaseDeviceModel implements DeviceConfigWifiContract.Model {
    @Override
    public void getAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void getWifiList(LoadListener<List<QvDeviceWifiInfo>> listener) {
        QvDeviceSDK.getInstance().getWifiList(uid, listener);
    }

    @Override
    public void setWifi(String ssid, String password, SimpleLoadListener listener) {
        // The ssid and password are passed through unchanged, and the outcome arrives through the
        // listener.
        QvDeviceSDK.getInstance().setWifiInfo(uid, ssid, password, listener);
    }
}
