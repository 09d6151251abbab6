/*
 * Defines how the channel-picking screens fetch devices: the Model returns the device list as a
 * stream of wrapped results, the Presenter subscribes to it, and the View receives the list, a
 * selected count, or a tip carrying a maximum count.
 */
package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

import io.reactivex.Observable;

/**
 * The device and channel lists of the alarm screens (filter channel, alarm settings).
 */
public interface SelectChannelContract {
    interface Model extends IModel {
        /**
         * The refresh flag is passed on as given; SelectChannelPresenter forwards its own argument
         * unchanged.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean refresh);
    }

    interface View extends IView {
        void showExceedNumLimitTip(int maxCount);

        void showQueryDeviceListSucceedView(List<Device> deviceList);

        void showSelectChannelNumView(int num);
    }

    interface Presenter extends IPresenter {
        void queryDeviceList(boolean refresh);
    }
}
