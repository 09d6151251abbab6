/*
 * RxJava Function that takes each Long it receives, passes it with the stored device list to the
 * helper's handleDeviceList, and then returns the same Long unchanged, so the stream's values pass
 * through as they came.
 */
package com.taltalia.publico.utils;

import io.reactivex.functions.Function;

import java.util.List;

public final class DevicePreConnectFunction implements Function {
    public final QvDevicePreConnectHelper helper;
    public final List devices;

    public DevicePreConnectFunction(QvDevicePreConnectHelper qvDevicePreConnectHelper, List list) {
        this.helper = qvDevicePreConnectHelper;
        this.devices = list;
    }

    @Override
    public final Object apply(Object obj) {
        QvDevicePreConnectHelper qvDevicePreConnectHelper = this.helper;
        List list = this.devices;
        Long l = (Long) obj;
        qvDevicePreConnectHelper.handleDeviceList(list, l);
        return l;
    }
}
