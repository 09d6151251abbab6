/*
 * Declares the model, view and presenter roles of the alarm list screen, built on the shared
 * device base interfaces.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.qing.mvpart.base.QvActivity;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Alarm list: one row per alarm type the device supports.
 */
public interface DeviceAlarmConfigContract {
    interface Model extends IDeviceModel {
        void getAllInfo(SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showOrHideView(int alarmType, boolean isShow);

        /**
         * showAlarmQuery takes the activity class to open and a QvActivity callback for its
         * result, so the choice of screen stays with the presenter.
         */
        void showAlarmQuery(Class<?> clazz, QvActivity.IntentCallBack callBack);
    }

    interface Presenter extends IDevicePresenter {
        void queryAlarm(int type);

        void queryStatus();
    }
}
