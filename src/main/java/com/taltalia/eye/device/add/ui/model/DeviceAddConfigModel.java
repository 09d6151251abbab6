/*
 * Model for the configuration step after adding. It renames a device by passing the uid held in
 * BaseDeviceModel and the new name to the open SDK, which reports back on the listener.
 */
package com.taltalia.eye.device.add.ui.model;

import com.taltalia.eye.device.add.ui.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceAddConfigModel extends BaseDeviceModel implements DeviceAddConfigContract.Model {

    @Override
    public void modifyDeviceName(String deviceName, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().deviceModifyName(uid, deviceName, listener);
    }
}
