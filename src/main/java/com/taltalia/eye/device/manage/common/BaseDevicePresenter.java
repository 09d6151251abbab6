package com.taltalia.eye.device.manage.common;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of a one-device screen. The device is the view's at creation (BaseDeviceActivity sets
 * it before the presenter is made) and is handed to the model, so both keep it after the view
 * detaches.
 */
public abstract class BaseDevicePresenter<M extends IDeviceModel, V extends IDeviceView> extends QvBasePresenter<M, V>
        implements IDevicePresenter {
    protected final CompositeDisposable mDisposable;
    private final Device device;

    public BaseDevicePresenter(M m, V v) {
        super(m, v);
        mDisposable = getDisposable();
        device = v.getDevice();
        m.setDevice(device);
    }

    public Device getDevice() {
        return device;
    }
}
