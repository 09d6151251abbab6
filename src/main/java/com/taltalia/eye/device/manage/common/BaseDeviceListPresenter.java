package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.BasePresenter;

/**
 * Presenter of a screen that lists the user's devices.
 */
public abstract class BaseDeviceListPresenter<M extends BaseDeviceListContract.Model, V extends BaseDeviceListContract.View>
        extends BasePresenter<M, V> implements BaseDeviceListContract.Presenter {

    public BaseDeviceListPresenter(M m, V v) {
        super(m, v);
    }
}
