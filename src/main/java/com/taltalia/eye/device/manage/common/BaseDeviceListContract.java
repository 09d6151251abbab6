package com.taltalia.eye.device.manage.common;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/**
 * Contract shared by the screens that list the user's devices (device list, channel selection).
 */
public interface BaseDeviceListContract {

    interface View extends IView {
        void showQueryDeviceListSucceedView(@NonNull List<Device> deviceList);
    }

    interface Model extends IModel {
    }

    interface Presenter extends IPresenter {
    }
}
