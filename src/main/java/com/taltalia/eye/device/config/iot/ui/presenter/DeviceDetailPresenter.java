/*
 * Drives the device detail screen. It loads the device's full info through the model and pushes
 * the ID, model, IP and firmware version rows to the view. When the device reports upgrade status
 * 1, it polls the upgrade status a bounded number of times before showing the final state. Each
 * callback first checks that the view is still attached, so results that arrive after the screen
 * goes away are dropped. Every exit path of the polling chain hides the loading indicator shown in
 * queryCurrentState.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

public class DeviceDetailPresenter extends BaseDevicePresenter<DeviceDetailContract.Model, DeviceDetailContract.View> implements DeviceDetailContract.Presenter {
    /**
     * Upper bound on polling rounds. The first call passes 1, so rounds 1 and 2 each fetch and
     * round 3 stops, which allows at most two status requests.
     */
    private final static int VERSION_QUERY_COUNTS = 2;

    public DeviceDetailPresenter(DeviceDetailContract.Model m, DeviceDetailContract.View v) {
        super(m, v);
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        getM().getDeviceAllInfo(
                value -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    showDeviceInfo();
                    // Only status 1 starts polling. Any other value ends the load with the info
                    // just shown.
                    if (getDevice().getUpgradeStatus() != 1) { // if not upgrading , stop here
                        getV().hideLoading();
                        return;
                    }
                    queryUpgradeStatus(1); // already upgrading , set to tracing status
                }
        );
    }

    private void queryUpgradeStatus(int time) {
        if (time > VERSION_QUERY_COUNTS) { // 2 times overtime
            showDeviceInfo();
            getV().hideLoading();
            return;
        }
        // The wait runs before every fetch, not only the first, so each polling round is spaced by
        // RxJavaUtils.Wait(1, ...).
        RxJavaUtils.Wait(1, () -> fetchUpgradeStatus(time));
    }

    private void fetchUpgradeStatus(int time) {
        // Checked again here because the view may have detached during the wait.
        if (!isViewAttached()) {
            return;
        }
        getM().getUpgradeStatus(qvResult -> {
            if (!isViewAttached()) {
                return;
            }
            // A failed status query stops polling and shows the error code instead of refreshing
            // the rows.
            if (!qvResult.retSuccess()) { // result fail
                getV().hideLoading();
                getV().showResult(qvResult.getCode());
                return;
            }
            // This reads the device's own status field, not a value from qvResult, so polling ends
            // early only when that field has moved off 1.
            if (getDevice().getUpgradeStatus() != 1) { // no longer upgrading
                showDeviceInfo();
                getV().hideLoading();
                return;
            }
            queryUpgradeStatus(time + 1); // upgrading ,keep check
        });
    }

    @Override
    public void showDeviceInfo() {
        Device device = getDevice();
        // A device in local mode shows its LAN-mode ID instead of its cid.
        String id = device.isLocalMode() ? device.getLanModeId() : device.getCid();
        getV().showUid(id);
        // Row indices used with showOrHideView: 0 is the model row, 1 the IP row, 2 the version
        // row.
        if (TextUtils.isEmpty(device.getDeviceType())) {
            getV().showOrHideView(0, false);
        } else {
            getV().showOrHideView(0, true);
            getV().showModelInfo(device.getDeviceType());
        }

        QvNetworkConfigInfo networkConfigInfo = device.getNetworkConfigInfo();
        // The copy from ip happens only when ipaddress is null. An empty string is kept as it is
        // and hides the IP row below.
        if (networkConfigInfo != null && networkConfigInfo.getIpaddress() == null) {
            networkConfigInfo.setIpaddress(networkConfigInfo.getIp());  // fall back to the ip field
        }
        if (networkConfigInfo == null || TextUtils.isEmpty(networkConfigInfo.getIpaddress())) {
            getV().showOrHideView(1, false);
        } else {
            getV().showOrHideView(1, true);
            // The first argument is true only when the device supports static IP, is not shared,
            // and isIpAdd is false.
            getV().showIpAddressInfo(device.getDeviceAbility().isSupportStaticIp() && !device.isShareDevice() && !device.isIpAdd(), networkConfigInfo.getIpaddress());
        }

        // Shared devices, and devices where isIpOrBindToServer is false, get no version row.
        if (device.isShareDevice() || !device.isIpOrBindToServer()) {
            getV().showOrHideView(2, false);
        } else {
            getV().showOrHideView(2, true);
            // The second argument is true for upgrade status 4, 2 or 7. For example, status 2
            // passes true and status 1 passes false.
            getV().showVersionInfo(device.getUpgradeStatus(), device.getUpgradeStatus() == 4
                    || device.getUpgradeStatus() == 2
                    || device.getUpgradeStatus() == 7, device.getCurrentVersion());
        }
    }
}
