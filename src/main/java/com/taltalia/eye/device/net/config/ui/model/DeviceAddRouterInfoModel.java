/*
 * Pairs a lookup of the phone's network name with a private SharedPreferences file that holds one
 * string entry per network name.
 */
package com.taltalia.eye.device.net.config.ui.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddRouterInfoContract;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvNetUtil;

/**
 * The router's Wi-Fi: the phone's current network, and the passwords kept per network name.
 */
public class DeviceAddRouterInfoModel extends BaseDeviceAddModel implements DeviceAddRouterInfoContract.Model {

    /**
     * Fetched again on every call instead of being held in a field; all reads and writes go to the
     * same file.
     */
    private SharedPreferences passwords() {
        return QvBaseApp.getInstance().getSharedPreferences("router_wifi", Context.MODE_PRIVATE);
    }

    @Override
    public String getCurrentWifiName() {
        return QvNetUtil.getCurrentWifiName();
    }

    @Override
    public String getSavedWifiPassword(String ssid) {
        // A name never saved gives an empty string, not null.
        return passwords().getString(ssid, "");
    }

    @Override
    public void saveWifiPassword(String ssid, String password) {
        // apply writes to disk asynchronously, so a failed write is not reported to the caller.
        passwords().edit().putString(ssid, password).apply();
    }
}
