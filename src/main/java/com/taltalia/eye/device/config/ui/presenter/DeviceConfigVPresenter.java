/*
 * Presenter of the V configuration menu; BaseDevicePresenter's constructor passes the view's
 * device to the model, and this class adds nothing.
 */
package com.taltalia.eye.device.config.ui.presenter;

import com.taltalia.eye.device.config.ui.contract.DeviceConfigVContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;

public class DeviceConfigVPresenter extends BaseDevicePresenter<DeviceConfigVContract.Model, DeviceConfigVContract.View> implements DeviceConfigVContract.Presenter {
    public DeviceConfigVPresenter(DeviceConfigVContract.Model m, DeviceConfigVContract.View v) {
        super(m, v);
    }
}
