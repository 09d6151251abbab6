/*
 * Model for the status check after adding a device. Every method reads the deviceAddInfo inherited
 * from BaseDeviceAddModel and forwards it, or its uid and auth code, to the device SDK or
 * DeviceHelper. That field has to be filled first, since getResetCode dereferences it directly.
 * The reset info and the binding report through listeners, while the two state queries hand back
 * Observables.
 */
package com.taltalia.eye.device.add.ui.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.publico.entity.DeviceQueryInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceBindInfo;

import io.reactivex.Observable;

public class DeviceAddStatusQueryModel extends BaseDeviceAddModel implements DeviceAddStatusQueryContract.Model {

    @Override
    public void getResetCode(LoadListener<QvResetInfo> listener) {
        QvDeviceSDK.getInstance().getResetInfo(deviceAddInfo.getUid(), deviceAddInfo.getAuthCode(), listener);
    }

    @Override
    public void bindDevice(LoadListener<DeviceHelper.BindRet> listener) {
        DeviceHelper.getInstance().bindDevice(deviceAddInfo, true, listener);
    }

    @Override
    public Observable<DeviceQueryInfo> queryDeviceState() {
        return DeviceHelper.getInstance().queryDeviceState(deviceAddInfo);
    }

    @Override
    public Observable<QvDeviceBindInfo> queryDeviceBindState() {
        return DeviceHelper.getInstance().queryDeviceBindState(deviceAddInfo);
    }
}
