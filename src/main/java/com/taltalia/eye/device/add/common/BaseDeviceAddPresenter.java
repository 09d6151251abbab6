package com.taltalia.eye.device.add.common;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of an add-flow screen. Add type and device are the view's (read from the launch
 * extras before the presenter is made); the model gets the same device object.
 */
public abstract class BaseDeviceAddPresenter<M extends IDeviceAddModel, V extends IDeviceAddView> extends QvBasePresenter<M, V>
        implements IDeviceAddPresenter {
    protected final CompositeDisposable mDisposable;
    private final int addType;
    private DeviceAddInfo deviceAddInfo;

    public BaseDeviceAddPresenter(M m, V v) {
        super(m, v);
        mDisposable = getDisposable();
        addType = v.getAddType();
        deviceAddInfo = v.getDeviceAddInfo();
        m.setDeviceAddInfo(deviceAddInfo);
    }

    /**
     * The view's current add info while attached (a screen may replace it), else the last one.
     */
    public DeviceAddInfo getDeviceAddInfo() {
        if (isViewAttached() && getV().getDeviceAddInfo() != deviceAddInfo) {
            deviceAddInfo = getV().getDeviceAddInfo();
            getM().setDeviceAddInfo(deviceAddInfo);
        }
        return deviceAddInfo;
    }

    public int getAddType() {
        return addType;
    }
}
