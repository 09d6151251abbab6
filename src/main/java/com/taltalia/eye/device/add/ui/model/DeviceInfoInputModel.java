/*
 * Model for the uid and password entry screen. addDevice hands the card to the SDK core helper's
 * shared instance and returns that Observable unchanged, so its errors and threading are whatever
 * the helper gives.
 */
package com.taltalia.eye.device.add.ui.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.ui.contract.DeviceInfoInputContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;

import io.reactivex.Observable;

public class DeviceInfoInputModel extends BaseDeviceAddModel implements DeviceInfoInputContract.Model {

    @Override
    public Observable<String> addDevice(DeviceCard card) {
        return SdkDeviceCoreHelper.getInstance().addDevice(card);
    }
}
