/*
 * An RxJava BiFunction that hands an Integer and a List to
 * DeviceConfigWifiPresenter.handleWifiList and emits the list unchanged.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import io.reactivex.functions.BiFunction;

import java.util.List;

// Hands both results to the presenter and passes the list on.
public final class WifiConfigCombiner implements BiFunction {
    public final DeviceConfigWifiPresenter presenter;

    public WifiConfigCombiner(DeviceConfigWifiPresenter deviceConfigWifiPresenter) {
        this.presenter = deviceConfigWifiPresenter;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        DeviceConfigWifiPresenter presenter = this.presenter;
        // The casts are unchecked. Any other input types throw ClassCastException.
        Integer integer = (Integer) obj;
        List list = (List) obj2;
        presenter.handleWifiList(integer, list);
        return list;
    }
}
