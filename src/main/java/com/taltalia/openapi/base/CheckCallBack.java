package com.taltalia.openapi.base;

import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.publico.entity.QvDevice;

/**
 * Called with the device and the device API once a device check passes.
 */
public interface CheckCallBack {

    void onCheck(QvDeviceInterface api, QvDevice device, OnRetryCallBack back);

    /**
     * Lets the checked call try again (with fresh connection data) after a failure.
     */
    interface OnRetryCallBack {
        int getCount();

        void onRetry(int updateType);
    }
}
