/*
 * Supplies the channel picker with the device-core helper's device list.
 */
package com.taltalia.eye.play.ui.model;

import com.taltalia.eye.device.manage.common.BaseDeviceListModel;
import com.taltalia.eye.play.ui.contract.SelectChannelContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The user's devices for the channel picker, stored list first, delivered on the main thread. */
public class SelectChannelModel extends BaseDeviceListModel implements SelectChannelContract.Model {

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean refresh) {
        // observeOn only moves delivery to the main thread so subscribers may update views; where
        // the query itself runs stays up to SdkDeviceCoreHelper.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(refresh).observeOn(AndroidSchedulers.mainThread());
    }
}
