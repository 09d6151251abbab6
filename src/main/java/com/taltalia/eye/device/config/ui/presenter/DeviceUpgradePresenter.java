/*
 * Shows a device's firmware upgrade state and starts or follows an upgrade. Both entry points
 * first ask the model for the current upgrade status. Depending on the returned code, the
 * presenter subscribes to the progress of a running upgrade, starts a new one, or shows the idle
 * state. The subscription is kept in qvObservable with this presenter as its callback, so
 * onProgress, onSuccess and onFail feed the view and update the cached device. One subscription is
 * kept at a time, and onDestroy stops it.
 */
package com.taltalia.eye.device.config.ui.presenter;

import com.taltalia.eye.device.config.ui.contract.DeviceUpgradeContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceUpgradePresenter extends BaseDevicePresenter<DeviceUpgradeContract.Model, DeviceUpgradeContract.View> implements DeviceUpgradeContract.Presenter, QvProgressCallBack {
    /**
     * Holds the last progress the model reported; when a subscription restarts, this value is
     * shown first.
     */
    private int currentProcess = 0;
    private QvObservable qvObservable;

    public DeviceUpgradePresenter(DeviceUpgradeContract.Model m, DeviceUpgradeContract.View v) {
        super(m, v);
    }

    @Override
    public void queryDeviceInfo() {
        getV().showStatus(0);
        Device device = getDevice();
        getV().showDeviceVersion(device.getLatestVersion());
        // When the cached device already has upgrade status 4, the status query is skipped and the
        // screen stays on status 0.
        if (device.getUpgradeStatus() == 4) {
            return;
        }
        getV().showLoading();
        getM().getUpgradeStatus(result -> onUpgradeStatusForQuery(device, result));
    }

    private void onUpgradeStatusForQuery(Device device, QvResult<QvDeviceUpgradeStatusInfo> result) {
        // The reply can arrive after the view is gone, and it is dropped then.
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            getV().showDeviceVersion(device.getLatestVersion());
            // Codes 2 and 7 attach to the running progress. Code 4 leaves the screen as it is
            // here, unlike upgrade(), which starts an upgrade on 4.
            switch (result.getResult().getStatus()) {
                case 2:
                case 7:
                    startQueryUpgrade();
                    break;
                case 4:
                    break;
                default:
                    getV().showStatus(2);
                    break;
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    @Override
    public void upgrade() {
        getV().showLoading();
        getM().getUpgradeStatus(result -> onUpgradeStatusForUpgrade(result));
    }

    private void onUpgradeStatusForUpgrade(QvResult<QvDeviceUpgradeStatusInfo> result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            getV().showDeviceVersion(getDevice().getLatestVersion());
            switch (result.getResult().getStatus()) {
                case 2:
                case 7:
                    startQueryUpgrade();
                    break;
                case 4:
                    startUpgrade();
                    break;
                default:
                    getV().showStatus(2);
                    break;
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void startQueryUpgrade() {
        LogUtil.i("startQueryUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        // Stopping the previous subscription first keeps two progress streams from updating the
        // view together.
        stop();
        qvObservable = getM().getUpgradeProcess(this);
    }

    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        stop();
        qvObservable = getM().setDeviceUpgrade(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    private void stop() {
        if (qvObservable != null && !qvObservable.isStop()) {
            qvObservable.stop();
            qvObservable = null;
        }
    }

    @Override
    public void onSuccess() {
        Device device = getDevice();
        // The latest version becomes the current one and status 5 is stored, so later reads of the
        // cached device see the upgraded state.
        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
        device.setCurrentVersion(device.getLatestVersion());
        device.setUpgradeStatus(5);
        getV().showStatus(2);
        getV().showUpgradeSuccess();
    }

    @Override
    public void onProgress(int process) {
        // Stored before the attach check, so a value that arrives while the view is detached is
        // still shown when a subscription next starts.
        currentProcess = process;
        if (!isViewAttached()) return;
        getV().hideLoading();
        getV().showUpgradeProcess(process);
        // Each progress tick marks the cached device with status 2, one of the codes the status
        // handlers treat as an upgrade in progress.
        getDevice().setUpgradeStatus(2);
    }

    @Override
    public void onFail(int error) {
        getV().showUpgradeFail();
        getV().showStatus(0);
    }
}
