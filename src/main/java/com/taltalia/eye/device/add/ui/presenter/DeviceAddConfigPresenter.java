/*
 * Renames the presenter's current device: an empty name is ignored, otherwise loading is shown and
 * the model is asked to apply the name. A result of 0 saves the name locally, time-syncs the
 * device when it needs it, posts a device-change event and reports completion, while any other
 * result code is shown to the user.
 */
package com.taltalia.eye.device.add.ui.presenter;

import com.taltalia.eye.device.add.ui.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;

import org.greenrobot.eventbus.EventBus;

public class DeviceAddConfigPresenter extends BaseDevicePresenter<DeviceAddConfigContract.Model, DeviceAddConfigContract.View> implements DeviceAddConfigContract.Presenter {

    public DeviceAddConfigPresenter(DeviceAddConfigContract.Model model, DeviceAddConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void modifyDeviceName(String deviceName) {
        if (deviceName.length() == 0) {
            return;
        }
        getV().showLoading();
        // Taken before the async call so the callback updates the same object the rename was
        // started for.
        Device device = getDevice();
        getM().modifyDeviceName(deviceName, ret -> {
            onModifyNameResult(device, deviceName, ret);
        });
    }

    private void onModifyNameResult(Device device, String deviceName, int ret) {
        // The local save happens before the attach check, so a successful rename is kept even if
        // the screen has closed.
        if (ret == 0) {
            device.setDeviceName(deviceName);
            device.update();
        }
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        if (ret == 0) {
            if (device.isNeedTimeSync()) {
                DeviceHelper.getInstance().timeSync(device);
            }

            EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getCid(), false));
            getV().showConfigCompleted();
        } else {
            getV().showResult(ret);
        }
    }
}
