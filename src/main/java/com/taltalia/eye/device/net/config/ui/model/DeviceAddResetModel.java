package com.taltalia.eye.device.net.config.ui.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddResetContract;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;

import java.util.NoSuchElementException;

import io.reactivex.Observable;

public class DeviceAddResetModel extends BaseDeviceAddModel implements DeviceAddResetContract.Model {

    /**
     * The phone is on the camera's hotspot, so the camera is the device the LAN search finds;
     * an empty search ends in NoSuchElementException.
     */
    @Override
    public Observable<DeviceLanSearchInfo> searchHotspotDevice() {
        return QvDeviceCoreApi.getInstance().getLanOnlineDeviceList().map(result -> {
            if (result.getResult() == null || result.getResult().isEmpty()) {
                throw new NoSuchElementException();
            }
            return result.getResult().get(0);
        });
    }
}
