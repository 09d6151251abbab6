package com.taltalia.eye.device.add.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

/**
 * Contract for the uid form of recorders and cameras (next step: AddDeviceActivity).
 */
public interface AddDeviceByUidContract {

    interface Presenter extends IPresenter {
    }

    interface Model extends IModel {
    }

    interface View extends IView {
        void jumpToAddDevice(String uId);

        void jumpToAddDevice(DeviceAddInfo deviceBindQrCodeInfo);

        void jumpToScanQrCode();
    }
}
