package com.taltalia.eye.device.net.config.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddRouterInfoContract;

/**
 * The router's Wi-Fi for the device: the phone's network (or the one picked from the list) with
 * its kept password, checked and handed on to the set-up by sound.
 */
public class DeviceAddRouterInfoPresenter extends BaseDeviceAddPresenter<DeviceAddRouterInfoContract.Model, DeviceAddRouterInfoContract.View>
        implements DeviceAddRouterInfoContract.Presenter {

    private static final String KEY_SAVE = "&save_password";

    public DeviceAddRouterInfoPresenter(DeviceAddRouterInfoContract.Model model, DeviceAddRouterInfoContract.View view) {
        super(model, view);
    }

    @Override
    public boolean isAppIsSavePassword() {
        return !"0".equals(getM().getSavedWifiPassword(KEY_SAVE));
    }

    @Override
    public void setAppIsSavePassword(boolean save) {
        getM().saveWifiPassword(KEY_SAVE, save ? "1" : "0");
    }

    @Override
    public void setWifi(String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            getV().showNetworkUnavailable();
            return;
        }
        // WPA keys have at least 8 characters; the sound carries no empty password
        if (password == null || password.length() < 8) {
            getV().showPasswordTooShort();
            return;
        }
        getM().saveWifiPassword(ssid, isAppIsSavePassword() ? password : "");
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        deviceAddInfo.setTargetName(ssid);
        deviceAddInfo.setTargetPassword(password);
        getV().showVoiceWifiSet();
    }

    @Override
    public void getCurrentWifiInfo() {
        String ssid = getDeviceAddInfo().getTargetName();
        if (TextUtils.isEmpty(ssid)) {
            ssid = getM().getCurrentWifiName();
        }
        getV().showCurrentWifiInfo(ssid, TextUtils.isEmpty(ssid) ? "" : getM().getSavedWifiPassword(ssid));
    }
}
