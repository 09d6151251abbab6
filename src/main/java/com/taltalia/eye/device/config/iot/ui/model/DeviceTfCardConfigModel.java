/*
 * Formats the device's memory card and reads its full info for the card state, both through the
 * QvDeviceSDK singleton keyed by the uid setDevice took from the cid.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceTfCardConfigContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.listener.CallBackListener;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

public class DeviceTfCardConfigModel extends BaseDeviceModel implements DeviceTfCardConfigContract.Model {
    @Override
    public void setTfCardFormat(QvProgressCallBack callBack) {
        QvDeviceSDK.getInstance().formatDeviceStorage(uid, getDevice().getTfCardId(), callBack);
    }

    @Override
    public void getSdCardState(CallBackListener<QvDeviceAllInfo> listener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, result -> {
            // On failure the listener is never called, so callers get no error result.
            if (result.retSuccess()) {
                listener.onResult(result.getResult());
            }
        });
    }
}
