/*
 * Loads the device's full info for the alarm list by handing the device from BaseDeviceModel to
 * DeviceHelper. The outcome comes back only through the listener.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceAlarmConfigContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceAlarmConfigModel extends BaseDeviceModel implements DeviceAlarmConfigContract.Model {
    @Override
    public void getAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }
}
