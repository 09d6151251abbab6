/*
 * Links the Wi-Fi list view to its model. getWifiList reads scan results synchronously, and
 * connectTargetWifi either asks for a password or joins at once. A successful join records the
 * network as the target name in the shared add info, and checkCurrentWifi reports success when the
 * phone is already on that target.
 */
package com.taltalia.eye.device.net.config.ui.presenter;

import android.net.wifi.ScanResult;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.ui.contract.DeviceWifiListContract;
import com.taltalia.qvlib.util.QvWifiUtil;

import java.util.List;

/**
 * The Wi-Fi networks around the phone; picking one joins it (asking for the password of a locked
 * one).
 */
public class DeviceWifiListPresenter extends BaseDeviceAddPresenter<DeviceWifiListContract.Model, DeviceWifiListContract.View>
        implements DeviceWifiListContract.Presenter {

    public DeviceWifiListPresenter(DeviceWifiListContract.Model model, DeviceWifiListContract.View view) {
        super(model, view);
    }

    @Override
    public void getWifiList() {
        // The model call is synchronous, so showRefresh and hideRefresh bracket it on the same
        // thread.
        getV().showRefresh();
        List<ScanResult> list = getM().getWifiList();
        getV().hideRefresh();
        // No results, or only nameless ones, are shown as a failure message instead of an empty
        // list.
        if (list.isEmpty()) {
            getV().showGetWifiListFail(getString(R.string.device_search_lan_dev_no_wifi));
        } else {
            getV().showWifiList(list);
        }
    }

    @Override
    public void checkCurrentWifi() {
        String current = getM().getCurrentWifiName();
        String target = getDeviceAddInfo() == null ? null : getDeviceAddInfo().getTargetName();
        // Only an exact, case-sensitive match counts; no target or a different network leaves the
        // view unchanged.
        if (target != null && target.equals(current)) {
            getV().showConnectWifiSuccess();
        }
    }

    @Override
    public void connectTargetWifi(ScanResult result) {
        // a network that names a key management other than [ESS] needs a password
        if (result.capabilities != null && result.capabilities.matches(".*(WPA|WEP|PSK|SAE).*")) {
            getV().showInputPasswordDialog(result);
        } else {
            connectTargetWifi(result, "");
        }
    }

    @Override
    public void connectTargetWifi(ScanResult result, String password) {
        // The target name goes through GetRealSsid, while the model receives the raw scan result.
        String name = QvWifiUtil.GetRealSsid(result.SSID);
        if (getM().connectWifi(result, password)) {
            if (getDeviceAddInfo() != null) getDeviceAddInfo().setTargetName(name);
            getV().showConnectWifiSuccess();
        } else {
            // The first flag is true when a password was tried, as for a locked network; an open
            // network gives false.
            getV().showConnectWifiFailDialog(!password.isEmpty(), name);
        }
    }
}
