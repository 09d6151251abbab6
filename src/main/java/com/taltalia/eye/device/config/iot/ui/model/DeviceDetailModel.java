/*
 * Model for the device detail screen. Each call passes the device stored by setDevice to a shared
 * helper and hands results back only through the given listener, so nothing is returned. The
 * device must be set first, as BaseDevicePresenter's constructor does.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Both reads write what they get into the device, which the presenter then shows.
 */
public class DeviceDetailModel extends BaseDeviceModel implements DeviceDetailContract.Model {
    @Override
    public void getDeviceAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceManagerHelper.getUpgradeStatus(getDevice(), listener);
    }
}
