/*
 * Declares the device calls as RxJava Observables, so callers chain and schedule them. List,
 * delete and modify results come wrapped in SdkComResult, whose localRet is 0 or more on success.
 * Online and bind state queries give a bare Integer instead.
 */
package com.taltalia.eye.sdk.base.api;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.publico.entity.QvDevice;

import io.reactivex.Observable;

import java.util.List;

/**
 * Device operations of one SDK, as the app's device helper calls them.
 */
public interface IDeviceCoreApi {
    @NonNull
    Observable<String> addDevice(@NonNull DeviceCard deviceCard);

    Observable<SdkComResult<List<Device>>> queryDeviceList();

    /**
     * Takes a list that has already been loaded, so a caller queries the device list first and
     * then its online states.
     */
    Observable<SdkComResult<List<Device>>> queryDeviceListOnlineState(@NonNull List<Device> deviceList);

    @NonNull
    Observable<Integer> queryDevOnlineState(@NonNull String deviceId);

    @NonNull
    Observable<Integer> queryDevBindState(@NonNull String deviceId, boolean needCheckPwd);

    Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard);

    Observable<SdkComResult> deleteDevice(@NonNull String deviceId, boolean isDetailAdd);

    Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isIP, String modifyValue);

    Observable<SdkComResult> modifyDeviceName(Device device, String newDeviceName);

    Observable<SdkComResult> modifyDevicePort(Device device, String newPort);

    Observable<SdkComResult> modifyDeviceAll(Device device);

    /**
     * Unlike the other modify calls, this one carries data in its result: the QvDevice after the
     * change.
     */
    Observable<SdkComResult<QvDevice>> modifyDeviceIp(Device device, String newIp);

    Observable<Integer> getChannelType(String umid, int channelId);

    void setNetworkWatch();
}
