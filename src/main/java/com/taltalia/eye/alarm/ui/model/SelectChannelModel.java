/*
 * Forwards the device list query to SdkDeviceCoreHelper and moves delivery to the Android main
 * thread, so the presenter can update views in its callback.
 */
package com.taltalia.eye.alarm.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.alarm.ui.contract.SelectChannelContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SelectChannelModel extends BaseModel implements SelectChannelContract.Model {
    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean refresh) {
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(refresh).observeOn(AndroidSchedulers.mainThread());
    }
}
