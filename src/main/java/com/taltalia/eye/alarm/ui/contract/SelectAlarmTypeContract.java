package com.taltalia.eye.alarm.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/**
 * The alarm types a filter can pick, for one device or for all.
 */
public interface SelectAlarmTypeContract {
    interface Model extends IModel {
        List<Integer> getAlarmTypeList(Device device);
    }

    interface View extends IView {
        void showList(List<Integer> result);
    }

    interface Presenter extends IPresenter {
        /** device null: the types of every device. */
        void setDevice(Device device);
    }
}
