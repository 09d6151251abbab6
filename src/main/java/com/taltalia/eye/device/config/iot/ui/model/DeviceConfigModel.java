/*
 * Renames or deletes the current device through the SDK core helper and DeviceHelper, which both
 * return an Observable of AppComResult. A shared subscribe step turns each into an int code for
 * the SimpleLoadListener.
 */
package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.eye.publico.entity.AppComResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Renames or deletes the device on the cloud account; the listener gets the cloud's code (0 done).
 */
public class DeviceConfigModel extends BaseDeviceModel implements DeviceConfigContract.Model {
    @Override
    public void modifyDeviceName(String name, SimpleLoadListener listener) {
        subscribe(SdkDeviceCoreHelper.getInstance().modifyDeviceName(getDevice(), name), listener);
    }

    @Override
    public void deleteDevice(SimpleLoadListener listener) {
        subscribe(DeviceHelper.deleteDevice(getDevice()), listener);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void subscribe(Observable<AppComResult> observable, SimpleLoadListener listener) {
        // Results are delivered on the main thread. A success passes getLocalRet, and any error
        // becomes -1, so the listener never sees the throwable itself.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onResult(result.getLocalRet()), e -> listener.onResult(-1));
    }
}
