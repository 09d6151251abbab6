/*
 * Mixes two call styles. Set-up and account calls report back through a LoadListener that carries
 * an SdkErrorResp on failure. Device calls return RxJava Observables, most of them wrapping an
 * SdkComResult.
 */
package com.taltalia.eye.sdk.qv.api;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.publico.entity.QvDevice;

import io.reactivex.Observable;

import java.util.List;

/**
 * The calls of the QV SDK that the app's device layer makes.
 */
public interface IQvSdkApi {
    /**
     * Passes the server, folder and OEM settings the SDK starts with; the outcome arrives through
     * loadListener, not as a return value.
     */
    void initSdk(@NonNull String serverAddress, int serverPort, String hypSface, @NonNull String filePath,
                 @NonNull String picPath, @NonNull String videoFilePath, @NonNull String oemId,
                 @NonNull LoadListener<Object, SdkErrorResp> loadListener);

    void setSdkLogSwitch(boolean logSwitch);

    void resetUserPwdByEmail(@NonNull String userEmail, LoadListener<Object, SdkErrorResp> listener);

    void userRegisterByEmail(@NonNull String userEmail, @NonNull String userAccount,
                             @NonNull String userPwd, LoadListener<Object, SdkErrorResp> listener);

    Observable<SdkComResult<List<Device>>> queryDeviceList();

    Observable<SdkComResult<List<Device>>> queryDevListOnlineState(@NonNull List<Device> deviceList);

    @NonNull
    Observable<Integer> queryDevOnlineState(@NonNull String uId);

    /**
     * Gives the state as a plain int on the calling thread, unlike queryDevOnlineState, which
     * wraps it in an Observable.
     */
    int queryDevOnlineStateSync(@NonNull String uId, boolean isHsCloudDev);

    @NonNull
    Observable<Integer> queryDevBindState(@NonNull String uId, boolean isHsCloudDev);

    Observable<String> addDevice(@NonNull DeviceCard deviceCard);

    Observable<SdkComResult> deleteDevice(@NonNull String uId, boolean isHsDevice);

    Observable<SdkComResult> modifyDeviceName(Device device, String devName);

    Observable<SdkComResult> modifyDevicePort(Device device, String sPort);

    Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isHttps, String sPort);

    /**
     * The only modify call whose result carries data: the QvDevice as it is after the change.
     */
    Observable<SdkComResult<QvDevice>> modifyDeviceIP(Device device, String newIP);

    Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard dev);
}
