/*
 * Declares the MVP roles of the uid or IP entry screen. The presenter offers an IP IoT add and a
 * ready DeviceAddInfo for it. The model's addDevice turns a DeviceCard into an Observable. The
 * view is told either of success, with the device id, or to move on to manual IP add.
 */
package com.taltalia.eye.device.add.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;

import io.reactivex.Observable;

/**
 * Contract for the screen where the uid (or IP) and password are typed.
 */
public interface DeviceInfoInputContract {

    interface Presenter extends IDeviceAddPresenter {
        void addIpIotDevice(DeviceAddInfo deviceAddInfo);

        DeviceAddInfo getManualIpAddDefaultIotDeviceAddInfo();
    }

    interface Model extends IDeviceAddModel {
        /**
         * Emits the new device's uid.
         */
        Observable<String> addDevice(DeviceCard card);
    }

    interface View extends IDeviceAddView {
        void showAddIpIotDeviceSucceedView(String deviceId);

        void jumpToManualIpAddView();
    }
}
