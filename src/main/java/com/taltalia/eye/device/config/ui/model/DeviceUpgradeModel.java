/*
 * Upgrade screen model. The status read goes through DeviceManagerHelper with the stored device.
 * Both upgrade calls go to the QvDeviceSDK singleton with the uid setDevice took from the cid, so
 * setDevice must run first.
 */
package com.taltalia.eye.device.config.ui.model;

import com.taltalia.eye.device.config.ui.contract.DeviceUpgradeContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * The status read writes the latest version into the device, which the presenter shows.
 */
public class DeviceUpgradeModel extends BaseDeviceModel implements DeviceUpgradeContract.Model {
    @Override
    public void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceManagerHelper.getUpgradeStatus(getDevice(), listener);
    }

    @Override
    public QvObservable getUpgradeProcess(QvProgressCallBack callBack) {
        // The SDK's observable is returned unchanged so the presenter can stop the progress
        // reports.
        return QvDeviceSDK.getInstance().getUpgradeProcess(uid, callBack);
    }

    @Override
    public QvObservable setDeviceUpgrade(QvProgressCallBack callBack) {
        return QvDeviceSDK.getInstance().startUpgrade(uid, callBack);
    }
}
