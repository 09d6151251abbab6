package com.taltalia.eye.sdk.qv.contract;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

/**
 * Checks of a device's login data before it is used.
 */
public interface QvDeviceInfoCheckContract {
    interface Model extends IModel {
        /**
         * The fresh dynamic password when the stored one has expired, else "" with code 0.
         */
        Observable<QvResult<String>> checkDeviceDynamicPassword(@NonNull QvDevice qvDevice);
    }
}
