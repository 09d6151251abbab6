/*
 * Retrofit service interface through which the app talks to a device's CGI endpoint. Each method
 * POSTs its RequestBody to the same relative path, so the device tells commands apart from the
 * body alone. The method a caller picks only decides how the reply is decoded: into a response
 * bean by the registered converter, or left raw as a ResponseBody. Methods returning Observable
 * need an RxJava call adapter on the Retrofit instance and send one request per subscription.
 * Methods returning Call are run by the caller with execute() or enqueue().
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmChannelResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceStorageResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZStateResp;
import com.taltalia.qvweb.device.bean.respond.GetQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The device's HTTP CGI. Every call POSTs an envelope built by DeviceRequestHelp, which names the
 * command, to the one CGI path; the reply is XML (or JSON) read into the bean of each method.
 */
public interface DeviceApi {
    /**
     * Relative path with no leading slash, so Retrofit resolves it against the whole base URL and
     * keeps any path the base URL has; this only works when the base URL ends in a slash. As an
     * interface field it is implicitly public, static and final, which lets every annotation below
     * use it as a compile-time constant.
     */
    String CGI_PATH = "cgi-bin/cgi";

    /**
     * Replies typed ComRes expose only body.error, so the converter ignores any other data the
     * device returns for these commands. A non-2xx HTTP status reaches the subscriber as an error
     * rather than as a ComRes.
     */
    @POST(CGI_PATH)
    Observable<ComRes> checkUnlockPassword(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ModifyDevOuterAuthCodeResp> modifyDevOuterAuthCode(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setUnlockPassword(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> deviceUnlock(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> openLock(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetDeviceSecretResp> getDeviceSecret(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetNetworkConfigResp> getDeviceNetworkConfig(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceNetworkConfig(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceConnectMode(@Body RequestBody body);

    /**
     * Unlike most set calls, this one is decoded into TfCardInfoResp, the same bean that
     * getTfCardInfo and getTfCardFormatProcess return, so its reply is read with the card info
     * layout.
     */
    @POST(CGI_PATH)
    Observable<TfCardInfoResp> setTfCardFormat(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetDeviceStorageResp> getStorageInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetMotionDetectionResp> getMotionDetectionState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<DeviceFpsResp> getFps(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setFps(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setMotionDetectionState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setMotionDetectionSensitivity(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetHumanDetectionResp> getHumanDetection(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setHumanDetection(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetHumantraceInfoResp> getHumanTraceInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setHumanTraceInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetMoveDetectionInfoResp> getMoveDetectionInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setMoveDetectionInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setVideoConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ScreenFlipStateGetRes> getScreenFlipState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setScreenFlipState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceGeneralInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setVideoLostOrVideoShelterConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceRecordConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceAlarmConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setAlarmInputInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setAlarmMotionDetectionV(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setAlarmVideoLostV(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setAlarmProgram(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetCryingDetectionResp> getCryingDetection(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setCryingDetection(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDebugSyncTime(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<DeviceUpgradeStatusResp> getDeviceUpgradeStatus(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setDeviceUpgrade(@Body RequestBody body);

    /**
     * Same reply bean as getDeviceUpgradeDirectProcess. This Observable is cold, so each
     * subscription sends a fresh POST, and re-subscribing or repeating it queries the device
     * again.
     */
    @POST(CGI_PATH)
    Observable<DeviceUpgradeProcessResp> getDeviceUpgradeProcess(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<DeviceInfoResp> getDeviceInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetQrCodeResp> getQrCode(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setSummerTimeState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetAlarmChannelResp> getAlarmChannel(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetAlarmInputResp> getAlarmInputInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetAlarmProgramResp> getAlarmProgramSchedule(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetAlarmVideoLostVResp> getAlarmVideoLostV(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetAlarmMotionDetectionVResp> getAlarmMotionDetectionV(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetRecordConfigResp> getDeviceRecordConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<RecordSessionRes> getRecordSession(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetVideoConfigFpsResp> getVideoConfigFpsInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetVideoLostOrShelterResp> getVideoLostOrVideoShelterConfigInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetVideoConfigResp> getVideoConfigInfo(@Body RequestBody body);

    /**
     * Decoded into DeviceAllInfoResp, whose sections are all optional, so even on success the
     * fields a caller reads may be null or left at their defaults.
     */
    @POST(CGI_PATH)
    Observable<DeviceAllInfoResp> getAllInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetSystemGeneralResp> getDeviceGeneralInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<DeviceUpgradeVersionResp> getDeviceLatestVersion(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<DeviceTimeTileResp> getDeviceTimeTitle(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<TfCardInfoResp> getTfCardInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<VideoProgramResp> getVideoProgram(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setVideoProgram(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<VideoSwitchStateRes> getVideoSwitch(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setVideoSwitch(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetWifiListResp> getWifiList(@Body RequestBody body);

    /**
     * setWifiInfo and setWifiInfoEx post to the same path and differ only in the reply bean: this
     * one keeps just the error code, while the Ex variant decodes a SetWifiInfoResp.
     */
    @POST(CGI_PATH)
    Observable<ComRes> setWifiInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<SetWifiInfoResp> setWifiInfoEx(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setSmartLightMode(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetTimeZoneResp> getTimeZone(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetSmartLightInfoResp> getSmartLightInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setSmartLightInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setTimeZone(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> deletePTZPreset(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetPTZStateResp> getPTZState(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<GetPTZPresetResp> getPTZPreset(@Body RequestBody body);

    /**
     * Same request path as setPTZPresetEx. This variant keeps only the error code, while the Ex
     * one decodes SetPTZPresetResp from the same kind of reply.
     */
    @POST(CGI_PATH)
    Observable<ComRes> setPTZPreset(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<SetPTZPresetResp> setPTZPresetEx(@Body RequestBody body);

    @POST(CGI_PATH)
    Observable<ComRes> setPTZPresetPosition(@Body RequestBody body);

    /**
     * The three Call<ResponseBody> methods bypass the converter: the caller gets the raw bytes,
     * parses them itself, and must close the ResponseBody, or read it fully with string(), to
     * release the connection.
     */
    @POST(CGI_PATH)
    Call<ResponseBody> getAttachmentInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Call<ResponseBody> getRecordAlarmInfo(@Body RequestBody body);

    @POST(CGI_PATH)
    Call<ResponseBody> getRecordMessage(@Body RequestBody body);

    /**
     * Same bean as getDeviceUpgradeProcess but returned as a Call, so it can be executed
     * synchronously on a worker thread or cancelled. A Call can run only once, so each new query
     * needs clone().
     */
    @POST(CGI_PATH)
    Call<DeviceUpgradeProcessResp> getDeviceUpgradeDirectProcess(@Body RequestBody body);

    /**
     * Call counterpart that reads the same TfCardInfoResp layout as setTfCardFormat and
     * getTfCardInfo. As with any Retrofit Call, a non-2xx status leaves body() null instead of
     * throwing.
     */
    @POST(CGI_PATH)
    Call<TfCardInfoResp> getTfCardFormatProcess(@Body RequestBody body);
}
