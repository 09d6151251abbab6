package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.eye.publico.listener.CallBackListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

/**
 * TF card: its state and formatting.
 */
public interface DeviceTfCardConfigContract {
    interface Model extends IDeviceModel {
        void setTfCardFormat(QvProgressCallBack callBack);

        /**
         * Hands on the device's full info once it has been read; a failed read hands on nothing.
         */
        void getSdCardState(CallBackListener<QvDeviceAllInfo> listener);
    }

    interface View extends IDeviceView {
        void showTfNormalState(String cardSize, String cardLeftSize);

        void showTfFormatError();

        void showTfErrorState(String errorCode);
    }

    interface Presenter extends IDevicePresenter {
        void queryState();

        void setTfCardFormat();
    }
}
