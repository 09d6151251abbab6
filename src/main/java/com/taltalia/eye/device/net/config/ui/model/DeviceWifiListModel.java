/*
 * Reads the phone's last scan through WifiManager and keeps only named networks. It joins a
 * network by adding a WifiConfiguration and enabling its id.
 */
package com.taltalia.eye.device.net.config.ui.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.net.config.ui.contract.DeviceWifiListContract;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvNetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks the phone's last Wi-Fi scan saw, and joining one of them.
 */
public class DeviceWifiListModel extends BaseDeviceAddModel implements DeviceWifiListContract.Model {

    private WifiManager wifi() {
        return (WifiManager) QvBaseApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult result : wifi().getScanResults()) {
            // Entries with a null or empty SSID are skipped, so every returned result has a name
            // to show.
            if (!TextUtils.isEmpty(result.SSID)) {
                list.add(result);
            }
        }
        return list;
    }

    @Override
    public String getCurrentWifiName() {
        return QvNetUtil.getCurrentWifiName();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean connectWifi(ScanResult result, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in double quotes; for example, MyNet becomes "MyNet".
        config.SSID = "\"" + result.SSID + "\"";
        // A null or empty password builds an open network with no key management; otherwise the
        // quoted text becomes the pre-shared key.
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifi().addNetwork(config);
        // addNetwork returns -1 on failure, so enableNetwork is tried only with a real id. Its
        // true argument asks the system to disable the other networks.
        return id != -1 && wifi().enableNetwork(id, true);
    }
}
