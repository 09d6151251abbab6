/*
 * Presenter for the device type list. Its constructor hands model and view to
 * BaseDeviceAddPresenter and it defines nothing else, so any behaviour it has comes from that base
 * class.
 */
package com.taltalia.eye.device.add.ui.presenter;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.ui.contract.DeviceAddTypeSelectContract;

public class DeviceAddTypeSelectPresenter extends BaseDeviceAddPresenter<DeviceAddTypeSelectContract.Model, DeviceAddTypeSelectContract.View>
        implements DeviceAddTypeSelectContract.Presenter {

    public DeviceAddTypeSelectPresenter(DeviceAddTypeSelectContract.Model model, DeviceAddTypeSelectContract.View view) {
        super(model, view);
    }
}
