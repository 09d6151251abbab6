/*
 * Connects the static IP screen to the device SDK for the device identified by the inherited uid.
 * A read goes through the SDK's network config query, and a write picks one of two SDK calls by
 * type. A successful result is stored on the device object before the caller's listener is told,
 * so the listener can read the cached config straight away.
 */
package com.taltalia.eye.device.config.ui.model;

import com.taltalia.eye.device.config.ui.contract.DeviceSetStaticIpContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvResult;

public class DeviceSetStaticIpModel extends BaseDeviceModel implements DeviceSetStaticIpContract.Model {
    @Override
    public void getDeviceNetworkSetting(String type, LoadListener<QvNetworkConfigInfo> listener) {
        // The type is passed on to the query as given; the same SDK call is used whatever the
        // type.
        QvDeviceSDK.getInstance().getVsuNetworkConfig(uid, type, result -> handleNetworkConfigResult(listener, result));
    }

    private void handleNetworkConfigResult(LoadListener listener, QvResult<QvNetworkConfigInfo> result) {
        if (result.retSuccess()) {
            getDevice().setNetworkConfigInfo(result.getResult());
        }
        listener.onResult(result);
    }

    @Override
    public void setDeviceNetworkSetting(QvNetworkConfigInfo info, String type, SimpleLoadListener listener) {
        // Only the exact string "vsu" selects setNetworkConfiguration; a null type throws here.
        if (type.equals("vsu")) {
            QvDeviceSDK.getInstance().setNetworkConfiguration(uid, info, result -> onVsuSetConfigResult(info, listener, result));
        } else {
            QvDeviceSDK.getInstance().setNetworkConfig(uid, info, result -> onSetConfigResult(info, listener, result));
        }
    }

    private void onVsuSetConfigResult(QvNetworkConfigInfo info, SimpleLoadListener listener, int res) {
        blockModel(info, res, listener);
    }

    private void onSetConfigResult(QvNetworkConfigInfo info, SimpleLoadListener listener, int res) {
        blockModel(info, res, listener);
    }

    private void blockModel(QvNetworkConfigInfo info, int res, SimpleLoadListener listener) {
        // Zero means success, and only then is the sent config cached, so a failed write leaves
        // the previous cached config in place.
        if (res == 0) {
            getDevice().setNetworkConfigInfo(info);
        }
        listener.onResult(res);
    }
}
