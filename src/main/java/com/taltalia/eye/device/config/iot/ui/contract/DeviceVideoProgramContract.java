/*
 * Declares the model, view and presenter roles of the record plan screen, built on the shared
 * device base interfaces.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

/**
 * Record plan: all day, on alarm, or timed.
 */
public interface DeviceVideoProgramContract {
    interface Model extends IDeviceModel {
        void getAllInfo(SimpleLoadListener listener);

        /**
         * The plan type and the list of QvDeviceVideoProgramInfo day ranges are sent together in
         * one call, with one result through the listener.
         */
        void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> list, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showVideoType(int type);

        /**
         * The view shows the time selection filled with the given entries, and hideTimeSelectView
         * takes it away again.
         */
        void showTimeSelectView(List<QvDeviceVideoProgramInfo> results);

        void hideTimeSelectView();
    }

    interface Presenter extends IDevicePresenter {
        void getVideoProgram();

        void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> list);
    }
}
