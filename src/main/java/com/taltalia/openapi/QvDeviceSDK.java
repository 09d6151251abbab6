/*
 * Singleton facade that resolves a device uid to a connected QvDevice and then runs one device
 * command over that connection. Most public methods pass a CheckCallBack to checkDevice, which
 * picks an API implementation (Lt, Iot control, old or common), finds a stream or CGI port over
 * LAN, P2P or direct IP, and for Hs devices negotiates the CGI scheme and type before calling the
 * request lambda with an OnRetryCallBack. The private request methods wrap the caller's listener
 * in checkRet or checkCgiRet, so selected error codes restart the port check with one fewer retry
 * instead of reaching the caller. Connection work runs on RxJava io threads and most results are
 * observed on the Android main thread. The QvDevice is mutated along the way (ip, ports, scheme,
 * cgi type, ability data) and later steps read those values. Upgrade and storage-format progress
 * are polled in blocking loops and restarted through checkDevice on transient errors.
 */
package com.taltalia.openapi;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.CheckSimpleCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvDeviceApi;
import com.taltalia.openapi.impl.QvDeviceIotControlApi;
import com.taltalia.openapi.impl.QvDeviceLtApi;
import com.taltalia.openapi.impl.QvDeviceOldApi;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDevicePreConnectHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvnet.device.QvDeviceCtrlCoreHelper;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvBabysitterState;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds almost no state of its own: apart from the voice-playback flag, everything travels through
 * method parameters and the QvDevice instance that the connection steps fill in.
 */
public class QvDeviceSDK extends QvBaseSDK {
    /**
     * Selectors for getDeviceApi: API_TYPE_COMMON returns QvDeviceOldApi or QvDeviceApi depending
     * on device.isUseOldApi(), API_TYPE_LT returns QvDeviceLtApi, and API_TYPE_IOT_CONTROL returns
     * QvDeviceIotControlApi.
     */
    private static final int API_TYPE_COMMON = 0;
    private static final int API_TYPE_LT = 1;
    private static final int API_TYPE_IOT_CONTROL = 2;
    /**
     * Public mode values that callers may pass to setInfraredLight as isOpen; this class forwards
     * that int to the device API unchanged.
     */
    public static final int INFRARED_LIGHT_MODE_ON = 0;
    public static final int INFRARED_LIGHT_MODE_OFF = 1;
    public static final int INFRARED_LIGHT_MODE_AUTO = 2;
    /**
     * Set to true by configWifiByVoiceStart before its argument checks and cleared by
     * configWifiByVoiceStop, so a second start stops the playback already running first. It is a
     * plain field with no synchronization.
     */
    private boolean isPlayVoice; // 是否在播音

    // 规格，1：增加设备 2：删除设备
    public static final int SMART_MODE_ADD = 1;
    public static final int SMART_MODE_DELETE = 2;

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private QvDeviceSDK() {
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when this nested class is
     * first loaded, which happens on the first getInstance call, and class initialization runs
     * once even under concurrent callers.
     */
    private static class SingletonHolder {
        private static final QvDeviceSDK instance = new QvDeviceSDK();
    }

    public static QvDeviceSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Delegates to the pre-connect helper; no state in this class is cleared.
     */
    public void clean() {
        QvDevicePreConnectHelper.getInstance().clean();
    }

    /**
     * Turns the device's integer reply into a Boolean: 0 gives TRUE, -3 gives FALSE, and any other
     * code becomes an error QvResult. The same listener also receives failures from checkDevice,
     * so a connection error such as -10007 arrives as an error result rather than as FALSE.
     */
    public void checkUnlockPassword(String uid, String password, LoadListener<Boolean> listener) {
        SimpleLoadListener checkUnlockPwdListener = code -> {
            if (code == 0)
                listener.onResult(new QvResult<>(Boolean.TRUE));
            else if (code == -3)
                listener.onResult(new QvResult<>(Boolean.FALSE));
            else
                listener.onResult(new QvResult<>(code));
        };
        // checkDevice calls this lambda only after the device is resolved and connected; it then
        // supplies the API instance, the device and the retry callback.
        checkDevice(uid, checkUnlockPwdListener, (deviceApi, device, retryCallBack) ->
                requestCheckUnlockPassword(password, checkUnlockPwdListener, deviceApi, device, retryCallBack));
    }

    /**
     * The plain password is encoded with QvEncrypt.EncodeDevicePassword before sending. checkRet
     * may intercept -10011 or -10025 and re-run the connection while the retry count is above
     * zero, so the listener sees only the final outcome.
     */
    private void requestCheckUnlockPassword(String psw, SimpleLoadListener listener, QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword(psw), checkRet(listener, retryCallBack));
    }

    /**
     * Both passwords are passed to the device API exactly as given, without the
     * EncodeDevicePassword step used by checkUnlockPassword.
     */
    public void modifyUnlockPassword(String uid, String oldPassword, String newPassword, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestModifyUnlockPassword(oldPassword, newPassword, listener, deviceApi, device, retryCallBack));
    }

    private void requestModifyUnlockPassword(String oldPassword, String newPassword, SimpleLoadListener listener,
                                             QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Device code -3 is rewritten to -10010 before it reaches the caller; every other code,
        // including 0, passes through unchanged. The rewrite sits inside checkRet, so retry codes
        // are handled before this mapping runs.
        deviceApi.modifyUnlockPassword(device, oldPassword, newPassword, checkRet((SimpleLoadListener) code -> {
            if (code == -3) {
                listener.onResult(-10010);
            } else {
                listener.onResult(code);
            }
        }, retryCallBack));
    }

    /**
     * Hands the uid to QvDevicePreConnectHelper; the connect record it keeps is also written by
     * connectDevice on every remote connection attempt.
     */
    public void preConnect(String uid) {
        QvDevicePreConnectHelper.getInstance().preConnect(uid);
    }

    /**
     * Kept for older callers; it forwards channel -1 to the channel-aware overload.
     */
    @Deprecated
    public void setAlarmOutConfig(String uid, QvAlarmOut qvAlarmOut, SimpleLoadListener listener) {
        this.setAlarmOutConfig(uid, -1, qvAlarmOut, listener);
    }

    /**
     * Shape shared by most public commands: checkDevice resolves and connects, then the lambda
     * forwards the API, device and retry callback to a private request method that wraps the
     * listener with checkRet or checkCgiRet.
     */
    public void setAlarmOutConfig(String uid, int channel, QvAlarmOut qvAlarmOut, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetAlarmOutConfig(channel, qvAlarmOut, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmOutConfig(int channel, QvAlarmOut qvAlarmOut, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // checkRet retries only on -10011 and -10025; the channel value is passed through without
        // checks.
        deviceApi.setAlarmOutConfig(device, channel, qvAlarmOut, checkRet(listener, retryCallBack));
    }

    /**
     * Deprecated convenience form that queries channel -1.
     */
    @Deprecated
    public void getAlarmOutConfig(String uid, LoadListener<List<QvAlarmOut>> listener) {
        getAlarmOutConfig(uid, -1, listener);
    }

    public void getAlarmOutConfig(String uid, int channel, LoadListener<List<QvAlarmOut>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmOutConfig(channel, listener, deviceApi, device, retryCallBack));
    }

    /**
     * Uses checkCgiRet instead of checkRet, so -1 and -10007 also trigger a retry, and for Hs
     * devices the retry first clears the negotiated CGI scheme and type.
     */
    private void requestAlarmOutConfig(int channel, LoadListener<List<QvAlarmOut>> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmOutConfig(device, channel, checkCgiRet(device, listener, retryCallBack));
    }


    // =================== device scan and config with ap or voice ====================

    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        // No uid or device is involved, so getDeviceApi(null) yields QvDeviceApi and scanning
        // bypasses the whole checkDevice connection path.
        QvDeviceInterface deviceApi = getDeviceApi();
        deviceApi.scanDevices(listener);
    }

    /**
     * Adapter for callers that only want the result code; the QvSetWifiRetInfo body is discarded.
     */
    public void configWifiByAp(String wifiSSID, String wifiPWD, String token, String customData,
                               SimpleLoadListener listener) {
        configWifiByApEx(wifiSSID, wifiPWD, token, customData, result -> {
            listener.onResult(result.getCode());
        });
    }

    /**
     * Defaults apiType to 1, which takes the common-API branch because only the value 3 is routed
     * to QvDeviceLtApi.
     */
    public void configWifiByApEx(String wifiSSID, String wifiPWD, String token, String customData,
                                 LoadListener<QvSetWifiRetInfo> listener) {
        configWifiByApEx(wifiSSID, wifiPWD, token, customData, 1, listener);
    }

    /**
     * apiType 3 goes to the Lt API with no LAN-search handling; any other value uses the common
     * API and resets the online-device LAN search both before the request and again when its
     * result arrives, before the listener is called.
     */
    public void configWifiByApEx(String wifiSSID, String wifiPWD, String token, String customData, int apiType,
                                 LoadListener<QvSetWifiRetInfo> listener) {
        if (apiType == 3) {
            QvDeviceLtApi.getInstance().configWifiByApEx(wifiSSID, wifiPWD, token, customData
                    , listener);
        } else {
            QvOnlineDeviceHelper.getInstance().lanSearchReset();

            getDeviceApi().configWifiByAp(wifiSSID, wifiPWD, token, customData, result -> {
                QvOnlineDeviceHelper.getInstance().lanSearchReset();
                listener.onResult(result);
            });
        }
    }

    /**
     * Returns 0 once playback has started and -10004 when the Wi-Fi password is empty or the token
     * is null or shorter than 5 characters. The flag is set to true before those checks, so a
     * rejected call still leaves it true and the next start calls configWifiByVoiceStop first.
     */
    public int configWifiByVoiceStart(String wifiPWD, String token, String customData) {
        if (isPlayVoice)
            configWifiByVoiceStop();
        isPlayVoice = true;

        // The 5-character minimum guarantees the four-character substring below cannot throw.
        if (TextUtils.isEmpty(wifiPWD) || token == null || token.length() < 5)
            return -10004;

        //重置端口
        NetworkPortUtil.resetPort(token);

        // Only the last four characters of the token are sent: a token "AB12345" gives "2345", and
        // with customData "xy" the second argument to VoiceConfigUtil.Play is "2345xy".
        String filterToken = token.substring(token.length() - 4);
        VoiceConfigUtil.Play(wifiPWD, filterToken + customData);
        return 0;
    }

    /**
     * Clears the flag before stopping playback, so configWifiByVoiceStart will not call stop again
     * until a new playback begins.
     */
    public void configWifiByVoiceStop() {
        isPlayVoice = false;
        VoiceConfigUtil.Stop();
    }

    public void getWifiList(String uid, LoadListener<List<QvDeviceWifiInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestWifiList(listener, deviceApi, device, retryCallBack));
    }

    private void requestWifiList(LoadListener<List<QvDeviceWifiInfo>> listener, QvDeviceInterface deviceApi,
                                 QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The Wi-Fi list request goes through checkRet, so only -10011 and -10025 cause a
        // reconnect-and-retry.
        deviceApi.getWifiList(device, checkRet(listener, retryCallBack));
    }

    public void setWifiInfo(String uid, String ssid, String password, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetWifiInfo(ssid, password, uid, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetWifiInfo(String ssid, String password, String uid, SimpleLoadListener listener,
                                    QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The cached port for uid is reset only when the device reports 0; the listener receives
        // the code in every case, after the reset.
        deviceApi.setWifiInfo(device, ssid, password, checkRet((SimpleLoadListener) code -> {
            if (code == 0) {
                //重置端口
                NetworkPortUtil.resetPort(uid);
            }
            listener.onResult(code);
        }, retryCallBack));
    }

    /**
     * Probes an explicit ip, port and auth code with the common API; no uid lookup, port discovery
     * or retry takes place.
     */
    public void checkDeviceConnectable(String ip, int port, String authCode, SimpleLoadListener listener) {
        QvDeviceInterface deviceApi = getDeviceApi();
        deviceApi.checkDeviceConnectable(ip, port, authCode, listener);
    }

    //------------------- device contrl config -----------------------

    public void timeSync(String uid, boolean isForce, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestTimeSync(listener, deviceApi, device, retryCallBack));
    }

    /**
     * Lt devices sync through QvDeviceLtApi directly; other devices set the time zone together
     * with the current time taken from System.currentTimeMillis and formatted by
     * QvDateTime.parseXml.
     */
    private void requestTimeSync(SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                 QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // For Lt devices the passed deviceApi is ignored and the QvDeviceLtApi singleton is called
        // directly.
        if (device.isLtDevice()) {
            QvDeviceLtApi.getInstance().timeSync(device, checkRet(listener, retryCallBack));
        } else {
            // Ability data comes from QvOpenSDK; a null ability means bit 15 is treated as
            // unsupported and the simpler path is used.
            QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
            QvDateTime datetime = new QvDateTime(System.currentTimeMillis());
            // With ability bit 15 the extended zone string is sent and, on success, onTimeZoneSet
            // sends the summer-time flag. The first step's listener is not wrapped in checkRet, so
            // only the summer-time step can trigger a retry; a failing first step reports its code
            // directly.
            if (deviceAbility != null && deviceAbility.getSupportStatus(15)) {
                deviceApi.setTimeZone(device, QvTimeZone.getCurrentTimeZoneEx(), datetime.parseXml(),
                        code -> {
                            onTimeZoneSet(listener, deviceApi, device, retryCallBack, code);
                        });
            } else {
                // Without bit 15 a single call with the plain zone string completes the sync, and
                // checkRet wraps that call.
                deviceApi.setTimeZone(device, QvTimeZone.getCurrentTimeZone(), datetime.parseXml(),
                        checkRet(listener, retryCallBack));
            }
        }

    }

    /**
     * Second stage of the two-step sync: a non-zero code from the zone call ends the chain with
     * that code; 0 continues with the current daylight-saving state from
     * QvTimeZone.isCurrentDayLight.
     */
    private void onTimeZoneSet(SimpleLoadListener listener, QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack, int code) {
        if (code != 0) {
            listener.onResult(code);
        } else {
            deviceApi.setSummerTime(device, QvTimeZone.isCurrentDayLight(),
                    checkRet(listener, retryCallBack));
        }
    }

    public void setTimeZone(String uid, String timeZone, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetTimeZone(timeZone, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetTimeZone(String timeZone, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                    QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The zone string is forwarded unchanged; unlike timeSync, no current time is sent with
        // it.
        deviceApi.setTimeZone(device, timeZone, checkRet(listener, retryCallBack));
    }

    public void setSummerTime(String uid, boolean enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetSummerTime(enable, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetSummerTime(boolean enable, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setSummerTime(device, enable, checkRet(listener, retryCallBack));
    }

    public void setDeviceReboot(String uid, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceReboot(uid, listener, deviceApi, device, retryCallBack));
    }

    /**
     * The port cache for uid is reset whatever code the reboot returns, and only then is the
     * listener told.
     */
    private void requestDeviceReboot(String uid, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.deviceReboot(device, checkRet((SimpleLoadListener) result -> {
            NetworkPortUtil.resetPort(uid);
            listener.onResult(result);
        }, retryCallBack));
    }

    public void setAlarmDetailConfig(String uid, QvAlarmConfig qvAlarmConfig,
                                     SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmConfig(qvAlarmConfig, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmConfig(QvAlarmConfig qvAlarmConfig, SimpleLoadListener listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Whole QvAlarmConfig is forwarded; field-level validation, if any, happens in the device
        // API.
        deviceApi.setAlarmConfig(device, qvAlarmConfig, checkRet(listener, retryCallBack));
    }

    public void getAlarmDetailConfig(String uid, int channel,
                                     LoadListener<QvAlarmConfig> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmConfig(channel, listener, deviceApi, device, retryCallBack));
    }

    private void requestAlarmConfig(int channel, LoadListener<QvAlarmConfig> listener, QvDeviceInterface deviceApi,
                                    QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmConfig(device, channel, checkRet(listener, retryCallBack));
    }

    public void setAlarmProgram(String uid, List<QvDeviceAlarmProgramInfo> info,
                                SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmProgram(info, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmProgram(List<QvDeviceAlarmProgramInfo> info, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The program list is forwarded as given; an empty list is not rejected here.
        deviceApi.setAlarmProgram(device, info, checkRet(listener, retryCallBack));
    }

    public void getAlarmProgram(String uid, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmProgram(listener, deviceApi, device, retryCallBack));
    }

    private void requestAlarmProgram(LoadListener<List<QvDeviceAlarmProgramInfo>> listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmProgram(device, checkRet(listener, retryCallBack));
    }

    public void setAlarmProgramEx(String uid, QvAlarmConfig info, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmProgramEx(info, listener, deviceApi, device, retryCallBack));
    }
    private void requestSetAlarmProgramEx(QvAlarmConfig info, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setAlarmProgramEx(device, info, checkRet(listener, retryCallBack));
    }

    public void getAlarmRecord(String uid, QvSearchParam searchParam,
                               LoadListener<QvSearchMedia> listener) {
        // Passes null as isGetStreamPort, so the checkDevice overload that takes a Boolean picks
        // the stream port when QvVariates.getDeviceProtocol(uid) is 1 and the CGI port otherwise.
        checkDevice(uid, null, listener, (taltaliaIotControlAPi, device, retryCallBack) ->
                requestAlarmRecord(searchParam, listener, taltaliaIotControlAPi, device, retryCallBack));
    }

    private void requestAlarmRecord(QvSearchParam searchParam, LoadListener<QvSearchMedia> listener,
                                    QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmRecord(device, searchParam, checkRet(listener, retryCallBack));
    }

    public void getAlarmProgramEx(String uid, LoadListener<QvAlarmConfig> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmProgramEx(listener, deviceApi, device, retryCallBack));
    }
    private void requestAlarmProgramEx(LoadListener<QvAlarmConfig> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmProgramEx(device, checkRet(listener, retryCallBack));
    }

    public void setAlarmStatus(String uid, int type, String value, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmStatus(type, value, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmStatus(int type, String value, SimpleLoadListener listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // type and value are passed through untouched; their meaning is defined by the device API.
        deviceApi.setAlarmStatus(device, type, value, checkRet(listener, retryCallBack));
    }



    public void getDeviceAllInfo(String uid, LoadListener<QvDeviceAllInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceAllInfo(listener, uid, deviceApi, device, retryCallBack));
    }

    /**
     * Lt devices get the raw listener with no retry wrapper. For the rest, a successful reply's
     * ability string is applied to the device, falling back to the cached ability when the reply
     * has none, and an optional fish-eye OSD fetch is started before the caller receives the
     * result.
     */
    private void requestDeviceAllInfo(LoadListener<QvDeviceAllInfo> listener, String uid, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        if (device.isLtDevice()) {
            deviceApi.getDeviceAllInfo(device, listener);
        } else {
            deviceApi.getDeviceAllInfo(device, checkRet(new LoadListener<QvDeviceAllInfo>() {
                @Override
                public void onResult(QvResult<QvDeviceAllInfo> qvResult) {
                    if (qvResult.retSuccess()) {
                        // getDevAbility may be empty; the QvDeviceAbility built from it here is
                        // replaced below by one built from the cache when that happens.
                        String deviceAllInfo = qvResult.getResult().getDevAbility();
                        QvDeviceAbility qvAbilty = new QvDeviceAbility(uid, deviceAllInfo);
                        if (TextUtils.isEmpty(deviceAllInfo)) {
                            LogUtil.i("device ability is null");
                            // Fallback source when the device reply carries no ability text; a
                            // missing cache ends processing with the original success result, with
                            // no fish-eye query.
                            QvDeviceCache deviceCache = QvVariates.getDeviceCache(uid);
                            if (deviceCache == null) {
                                LogUtil.i("device cache ability is also null");
                                listener.onResult(qvResult);
                                return;
                            }
                            qvAbilty = new QvDeviceAbility(uid, deviceCache.getAbilityInfo());
                        } else {
                            // Stores the fresh ability on the in-memory device; for local-mode
                            // devices it is also written into the database row, so later sessions
                            // read the new value.
                            device.setTransparentBasedata(deviceAllInfo);
                            if (device.isLocalMode()) {
                                QvDeviceBean_Table.updateDeviceBeanInfo(device, bean -> {
                                    LogUtil.i("update ip device(" + device.getUmid() + ") ability: " + deviceAllInfo);
                                    bean.setAbilityInfo(deviceAllInfo);
                                });
                            }
                        }
                        // 26: fish eye support
                        if (qvAbilty.getSupportStatus(26)) {
                            LogUtil.i("support fish eye");
                            // The OSD fetch is started without waiting: its result is cached in
                            // QvCacheSpUtil only on success, and the listener call below does not
                            // depend on it.
                            deviceApi.getFishEyeDeviceOsdInfo(device, fishEyeResult -> {
                                if (fishEyeResult.retSuccess()) {
                                    LogUtil.i("query device Time Title Info success");
                                    QvCacheSpUtil.getInstance().setFishEyeOsd(uid, fishEyeResult.getResult());
                                }
                            });
                        }
                    }
                    // Reached for failures too, so the caller sees the original QvResult whether
                    // or not the ability handling ran.
                    listener.onResult(qvResult);
                }
            }, retryCallBack));
        }
    }

    public void getAttachmentInfo(String uid, LoadListener<QvDeviceAttachmentInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAttachmentInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestAttachmentInfo(LoadListener<QvDeviceAttachmentInfo> listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // checkRet limits retries to -10011 and -10025 for this query.
        deviceApi.getAttachmentInfo(device, checkRet(listener, retryCallBack));
    }

    public void getSystemInfo(String uid, LoadListener<QvSystemInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSystemInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestSystemInfo(LoadListener<QvSystemInfo> listener, QvDeviceInterface deviceApi,
                                   QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // System info goes through checkCgiRet, so transport-style failures (-1, -10007, -10011,
        // -10025) trigger a renegotiating retry while the count lasts.
        deviceApi.getSystemInfo(device, checkCgiRet(device, listener, retryCallBack));
    }

    public void getHardwareInfo(String uid, LoadListener<QvDeviceHardwareInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestHardwareInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestHardwareInfo(LoadListener<QvDeviceHardwareInfo> listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getHardwareInfo(device, checkRet(listener, retryCallBack));
    }

    public void getPTZPreset(String uid, LoadListener<List<QvPTZPresetInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestPtzPreset(listener, deviceApi, device, retryCallBack));
    }

    private void requestPtzPreset(LoadListener<List<QvPTZPresetInfo>> listener, QvDeviceInterface deviceApi,
                                  QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Preset list errors other than the two retry codes are delivered to the caller unchanged.
        deviceApi.getPTZPreset(device, checkRet(listener, retryCallBack));
    }

    public void setPTZPreset(String uid, String presetId, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetPtzPreset(presetId, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetPtzPreset(String presetId, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setPTZPreset(device, presetId, checkRet(listener, retryCallBack));
    }

    public void deletePTZPreset(String uid, List<String> presetIdList, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeletePtzPreset(presetIdList, listener, deviceApi, device, retryCallBack));
    }

    private void requestDeletePtzPreset(List<String> presetIdList, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The id list is forwarded as given; an empty list is still sent.
        deviceApi.deletePTZPreset(device, presetIdList, checkRet(listener, retryCallBack));
    }

    /**
     * Adapter over addPTZPresetEx that drops the returned string and passes on only the result
     * code.
     */
    public void addPTZPreset(String uid, String customIdentity, SimpleLoadListener listener) {
        addPTZPresetEx(uid, customIdentity, result -> {
            listener.onResult(result.getCode());
        });
    }

    public void addPTZPresetEx(String uid, String customIdentity, LoadListener<String> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAddPtzPreset(customIdentity, listener, deviceApi, device, retryCallBack));
    }

    private void requestAddPtzPreset(String customIdentity, LoadListener<String> listener,
                                     QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // On success the device returns a string result that addPTZPresetEx hands to its caller.
        deviceApi.addPTZPreset(device, customIdentity, checkRet(listener, retryCallBack));
    }

    public void getResetInfo(String uid, LoadListener<QvResetInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceResetInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestDeviceResetInfo(LoadListener<QvResetInfo> listener, QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getResetInfo(device, checkRet(listener, retryCallBack));
    }

    /**
     * This call resolves to the checkDirectDevice(ip, password, ...) overload, so the uid becomes
     * the umid, the auth code is encoded as the device password and also stored as the auth code,
     * and no cached device lookup takes place.
     */
    public void getResetInfo(String uid, String authCode, LoadListener<QvResetInfo> listener) {
        checkDirectDevice(uid, authCode, listener, (deviceApi, device, retryCallBack) ->
                requestResetInfoFallback(listener, deviceApi, device, retryCallBack));
    }

    /**
     * Same device call as requestDeviceResetInfo; the two differ only in how the device was built
     * before this point.
     */
    private void requestResetInfoFallback(LoadListener<QvResetInfo> listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getResetInfo(device, checkRet(listener, retryCallBack));
    }

    /**
     * Does not start an upgrade; it begins polling progress of one already running. The returned
     * QvObservable lets the caller stop further callbacks, since each stage checks isStop before
     * reporting.
     */
    public QvObservable getUpgradeProcess(String uid, QvProgressCallBack qvProgressCallBack) {
        QvObservable observable = new QvObservable();
        long startTime = System.currentTimeMillis();
        startUpgrade(uid, startTime, observable, qvProgressCallBack);
        return observable;
    }

    /**
     * Starts an upgrade: failures from the connection check reach onFail unless the observable was
     * stopped; success continues in requestStartUpgrade, which begins polling once the device
     * accepts the command.
     */
    public QvObservable startUpgrade(String uid, QvProgressCallBack qvProgressCallBack) {
        QvObservable observable = new QvObservable();
        checkDevice(uid, (LoadListener<Object>) result -> {
            if (observable.isStop())
                return;
            // A code of 0 means the check passed and the request lambda handles everything from
            // here, so nothing is reported for it.
            int ret = result.getCode();
            if (ret != 0) {
                qvProgressCallBack.onFail(ret);
            }
        }, (deviceApi, device, retryCallBack) -> {
            requestStartUpgrade(observable, uid, qvProgressCallBack, deviceApi, device, retryCallBack);
        });
        return observable;
    }

    /**
     * Reconnects through checkDevice every time it runs, so the retry path after a polling error
     * rebuilds the connection. currentTime carries the time of the last progress event across
     * restarts for the 30-second limit in runUpgrade.
     */
    private void startUpgrade(String uid, long currentTime, QvObservable observable,
                              QvProgressCallBack qvProgressCallBack) {
        checkDevice(uid, (SimpleLoadListener) code -> {
            if (observable.isStop())
                return;
            if (code != 0) {
                qvProgressCallBack.onFail(code);
            }
        }, (deviceApi, device, retryCallBack) -> {
            runUpgrade(observable, currentTime, qvProgressCallBack, uid, deviceApi, device, retryCallBack);
        });
    }

    /**
     * Checks isStop both before sending and when the reply arrives, so a caller that stops between
     * the two sees no further callbacks.
     */
    private void requestStartUpgrade(QvObservable observable, String uid, QvProgressCallBack qvProgressCallBack,
                                     QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        if (observable.isStop())
            return;

        deviceApi.startUpgrade(device, checkRet((SimpleLoadListener) code -> {
            if (observable.isStop())
                return;
            if (code == 0) {
                // A fresh timestamp starts the 30-second error window from the moment the device
                // accepted the upgrade.
                startUpgrade(uid, System.currentTimeMillis(), observable, qvProgressCallBack);
            } else {
                qvProgressCallBack.onFail(code);
            }
        }, retryCallBack));
    }

    public void getUpgradeProcess(String uid, LoadListener<Integer> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestUpgradeProcess(listener, deviceApi, device, retryCallBack));
    }

    /**
     * Single progress query without polling, unlike the observable-based getUpgradeProcess.
     */
    private void requestUpgradeProcess(LoadListener<Integer> listener, QvDeviceInterface deviceApi, QvDevice device,
                                       CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getUpgradeProcess(device, checkRet(listener, retryCallBack));
    }

    public void getUpgradeVersion(String uid, LoadListener<QvDeviceLatestVersionInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestUpgradeVersion(listener, deviceApi, device, retryCallBack));
    }

    private void requestUpgradeVersion(LoadListener<QvDeviceLatestVersionInfo> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getUpgradeVersion(device, checkRet(listener, retryCallBack));
    }

    public void getUpgradeStatus(String uid, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestUpgradeStatus(listener, deviceApi, device, retryCallBack));
    }

    private void requestUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getUpgradeStatus(device, checkRet(listener, retryCallBack));
    }

    public void addOrDeleteRoom(String uid, boolean isAdd, String name, int time,
                                SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAddOrDeleteRoom(isAdd, name, time, listener, deviceApi, device, retryCallBack));
    }

    private void requestAddOrDeleteRoom(boolean isAdd, String name, int time, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // isAdd and time are passed through unchanged; the device API decides between adding and
        // deleting the room.
        deviceApi.addOrDeleteRoom(device, isAdd, name, time, checkRet(listener, retryCallBack));
    }

    public void getDeviceTimeTitle(String uid, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceTimeTitle(listener, deviceApi, device, retryCallBack));
    }

    private void requestDeviceTimeTitle(LoadListener<List<QvDeviceTimeTitleInfo>> listener, QvDeviceInterface deviceApi,
                                         QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceTimeTitle(device, checkRet(listener, retryCallBack));
    }

    public void setLightStatus(String uid, int status, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetLightStatus(status, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetLightStatus(int status, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // status is forwarded without range checks.
        deviceApi.setLightStatus(device, status, checkRet(listener, retryCallBack));
    }

    /**
     * Defaults needSleepTime to true.
     */
    public void getAlarmEventList(String uid,int channel, LoadListener<List<QvAlarmEvent>> listener) {
        getAlarmEventList(uid,channel, true, listener);
    }

    public void getAlarmEventList(String uid,int channel, boolean needSleepTime, LoadListener<List<QvAlarmEvent>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmEventList(channel, needSleepTime, listener, deviceApi, device, retryCallBack));
    }

    private void requestAlarmEventList(int channel, boolean needSleepTime, LoadListener<List<QvAlarmEvent>> listener,
                                       QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Alarm events use checkCgiRet, so a CGI-type failure on an Hs device clears the
        // negotiated scheme and type before the retry.
        deviceApi.getAlarmEventList(device, channel, needSleepTime, checkCgiRet(device, listener, retryCallBack));
    }

    public void setAlarmEventList(String uid, int channel, List<QvAlarmEvent> eventList, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmEventList(channel, eventList, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmEventList(int channel, List<QvAlarmEvent> eventList, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Setting events uses checkRet, so fewer codes retry here than for the matching getter.
        deviceApi.setAlarmEventList(device, channel, eventList, checkRet(listener, retryCallBack));
    }

    public void getDeviceAlarmEventList(String uid, LoadListener<List<QvAlarmEvent>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceAlarmEventList(listener, deviceApi, device, retryCallBack));
    }

    private void requestDeviceAlarmEventList(LoadListener<List<QvAlarmEvent>> listener, QvDeviceInterface deviceApi,
                                             QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceAlarmEventList(device, checkCgiRet(device, listener, retryCallBack));
    }

    /**
     * Wraps enable and sensitivity into a QvAlarmConfig whose remaining two fields are null.
     */
    public void setMotionDetection(String uid, boolean enable, int sensitivity, SimpleLoadListener listener) {
        setMotionDetection(uid, new QvAlarmConfig(Boolean.valueOf(enable), Integer.valueOf(sensitivity), null, null), listener);
    }

    public void setMotionDetection(String uid, QvAlarmConfig qvAlarmConfig,
                                   SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestMotionDetection(qvAlarmConfig, listener, deviceApi, device, retryCallBack));
    }

    private void requestMotionDetection(QvAlarmConfig qvAlarmConfig, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setMotionDetection(device, qvAlarmConfig, checkRet(listener, retryCallBack));
    }

    /**
     * Builds a QvAlarmConfig holding only the enable flag; the other three fields are null.
     */
    public void setHumanDetection(String uid, boolean enable, SimpleLoadListener listener) {
        setHumanDetection(uid, new QvAlarmConfig(Boolean.valueOf(enable), null, null, null), listener);
    }

    public void setHumanDetection(String uid, QvAlarmConfig qvAlarmConfig,
                                  SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetHumanDetection(qvAlarmConfig, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetHumanDetection(QvAlarmConfig qvAlarmConfig, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setHumanDetection(device, qvAlarmConfig, checkRet(listener, retryCallBack));
    }

    /**
     * Private request methods for these later commands sit further down the class; each follows
     * the same checkRet or checkCgiRet pattern.
     */
    public void setHumanTrace(String uid, boolean isOn, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetHumanTrace(isOn, listener, deviceApi, device, retryCallBack));
    }

    public void setMoveDetectionInfo(String uid, boolean isOn, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetMoveDetectionInfo(isOn, listener, deviceApi, device, retryCallBack));
    }

    public void setVideoLostOrVideoShelterInfo(String uid, int index, QvAlarmVideoLostInfo qvAlarmVideoLostInfo,
                                               SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVideoLostOrShelterInfo(index, qvAlarmVideoLostInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetVideoLostOrShelterInfo(int index, QvAlarmVideoLostInfo qvAlarmVideoLostInfo,
                                                  SimpleLoadListener listener, QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The setter uses checkCgiRet, like its getter below.
        deviceApi.setVideoLostOrVideoShelterInfo(device, index, qvAlarmVideoLostInfo, checkCgiRet(device, listener, retryCallBack));
    }

    public void getVideoLostOrVideoShelterInfo(String uid, int index, int videoLostType,
                                               LoadListener<QvAlarmVideoLostInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVideoLostOrShelterInfo(index, videoLostType, listener, deviceApi, device, retryCallBack));
    }

    private void requestVideoLostOrShelterInfo(int index, int videoLostType,
                                               LoadListener<QvAlarmVideoLostInfo> listener,
                                               QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getVideoLostOrVideoShelterInfo(device, index, videoLostType, checkCgiRet(device, listener, retryCallBack));
        //checkCgiRet 帮助做重试与连接方式的转换
    }

    public void setSmartLightInfo(String uid, String key, int index, int value, long createTime,
                                  SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetSmartLightInfo(key, index, value, createTime, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetSmartLightInfo(String key, int index, int value, long createTime,
                                          SimpleLoadListener listener, QvDeviceInterface deviceApi, QvDevice device,
                                          CheckCallBack.OnRetryCallBack retryCallBack) {
        // createTime is a long passed straight through to the device API.
        deviceApi.setSmartLightInfo(device, key, index, value, createTime, checkRet(listener, retryCallBack));
    }

    public void getSmartLightInfo(String uid, int index, LoadListener<QvDeviceSmartLightInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSmartLightInfo(index, listener, deviceApi, device, retryCallBack));
    }

    private void requestSmartLightInfo(int index, LoadListener<QvDeviceSmartLightInfo> listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getSmartLightInfo(device, index, checkRet(listener, retryCallBack));
    }

    /**
     * List-based overload; its private request method calls the device API without an index.
     */
    public void getSmartLightInfo(String uid, LoadListener<List<QvSmartLightInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSmartLightList(listener, deviceApi, device, retryCallBack));
    }

    public void setSmartLightInfo(String uid, List<QvSmartLightInfo> smartLightInfoList, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetSmartLightList(smartLightInfoList, listener, deviceApi, device, retryCallBack));
    }

    public void getBabysitterState(String uid, LoadListener<QvBabysitterState> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestBabysitterState(listener, deviceApi, device, retryCallBack));
    }

    private void requestBabysitterState(LoadListener<QvBabysitterState> listener, QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getBabysitterState(device, checkRet(listener, retryCallBack));
    }

    public void setBabysitterState(String uid, QvBabysitterState babysitterState,
                                   SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetBabysitterState(babysitterState, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetBabysitterState(QvBabysitterState babysitterState, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device,
                                           CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setBabysitterState(device, babysitterState, checkRet(listener, retryCallBack));
    }

    /**
     * CGI-port variant of queryDevicePort; it blocks while polling, so it must not run on the main
     * thread.
     */
    public int queryDeviceCgiPort(@NonNull QvDevice device) {
        return queryDevicePort(device, false);
    }

    /**
     * Stream-port variant of queryDevicePort with the same blocking behaviour.
     */
    public int queryDeviceStreamPort(@NonNull QvDevice device) {
        return queryDevicePort(device, true);
    }

    /**
     * Local-mode devices return the stored port at once. Otherwise NetworkPortUtil is polled every
     * 300 ms until a port appears or the attempt budget runs out, and -1 is returned when none was
     * found.
     */
    public int queryDevicePort(@NonNull QvDevice device, boolean isGetDevicePort) {
        if (device.isLocalMode())
            return isGetDevicePort ? device.getPort() : device.getCgiPort();

        QvDeviceOnlineStatus onlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getUmid());
        // An unknown online status is treated like P2P online, which grants the larger attempt
        // budget.
        boolean isP2POnline = onlineStatus == null || onlineStatus.isP2pOnline();
        // Offline example: 9 attempts means 9 lookups with 8 sleeps between them, about 2.4
        // seconds plus lookup time; when online the budget is SDKConfig.CONNECT_DEVICE_TIMEOUT * 3
        // attempts.
        int maxCheckTime = isP2POnline ? SDKConfig.CONNECT_DEVICE_TIMEOUT * 3 : 9;
        Integer port = null;
        // The post-decrement runs before the lookup, so the last lookup sees maxCheckTime at 0 and
        // leaves the loop without a final sleep.
        while (maxCheckTime-- > 0) {
            port = isGetDevicePort ?
                    NetworkPortUtil.getDevicePort(device.getUmid(), isP2POnline) :
                    NetworkPortUtil.getDevCgiPort(device.getUmid(), isP2POnline);
            if (port != null || maxCheckTime <= 0)
                break;
            SystemClock.sleep(300);
        }
        // -1 is the only failure value returned; setDeviceP2pConnect stores it as the port and
        // checkPort treats any value of 0 or less as a lookup failure.
        return port != null ? port : -1;
    }

    /**
     * Same polling pattern as queryDevicePort, always with the online budget of
     * CONNECT_DEVICE_TIMEOUT * 3 attempts; returns null when no lookup produced an address.
     */
    public String queryDomainParsedIp(String domain) {
        int maxCheckTime = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        String ip = null;
        while (maxCheckTime-- > 0) {
            ip = NetworkPortUtil.queryDomainParsedIp(domain, false, true);
            if (ip != null || maxCheckTime <= 0)
                break;
            SystemClock.sleep(300);
        }
        return ip;
    }

    /**
     * Variant of checkDevice that builds the device only from the direct-device list or the local
     * cache, then follows the same dispatch as a normal check.
     */
    public <T> void checkDeviceWithCache(String uid, boolean isStreamPort, int retryTime,
                                         LoadListener<T> listener, CheckCallBack checkCallBack) {
        getDeviceWithCache(uid, (qvResult) -> dispatchCheckDeviceResult(isStreamPort, retryTime, listener, checkCallBack, qvResult));
    }

    /**
     * Checks an already built device with the CGI port and a single retry.
     */
    public <T> void checkPort(QvDevice device, LoadListener<T> listener, CheckCallBack checkCallBack) {
        checkPort(device, false, 1, listener, checkCallBack);
    }

    /**
     * Core entry of the uid chain: the inherited two-argument checkDevice produces a
     * QvResult<QvDevice>, which dealWithCheckDeviceResult routes to the right connection path.
     */
    public <T> void checkDevice(String uid, boolean isGetStreamPort, int retryCount,
                                LoadListener<T> listener, CheckCallBack checkCallBack) {
        checkDevice(uid, qvResult -> dispatchCheckDeviceResultAgain(isGetStreamPort, retryCount, listener, checkCallBack, qvResult));
    }

    /**
     * Routes a resolved device: Lt devices go straight to the request lambda, Iot-control devices
     * go straight there too but fall back to checkPort on retry, and every other device goes
     * through checkPort.
     */
    private <T> void dealWithCheckDeviceResult(boolean isGetStreamPort, int retryCount,
                                               LoadListener<T> listener, CheckCallBack checkCallBack,
                                               QvResult<QvDevice> qvResult) {
        if (qvResult.getCode() == 0) {
            QvDevice device = qvResult.getResult();
            // A success code without a device is reported as -10006, the same code
            // getDeviceWithCache uses when nothing is found.
            if (device == null) {
                listener.onResult(new QvResult<>(-10006, null));
                return;
            }
            if (device.isLtDevice()) {
                QvDeviceInterface deviceApi = getDeviceApi(device, API_TYPE_LT);
                // Lt devices skip port discovery entirely and receive a CheckSimpleCallBack
                // instead of the counting retry callback built in checkPort.
                checkCallBack.onCheck(deviceApi, device, new CheckSimpleCallBack());
            } else if (device.isCanIotControl()) {
                QvDeviceInterface deviceApi = getDeviceApi(device, API_TYPE_IOT_CONTROL);
                // The first attempt talks to the Iot-control API without any port lookup; a retry
                // switches to checkPort with one fewer retry, so later attempts use the port-based
                // path.
                checkCallBack.onCheck(deviceApi, device, new CheckCallBack.OnRetryCallBack() {
                    @Override
                    public int getCount() {
                        return retryCount;
                    }

                    @Override
                    public void onRetry(int code) {
                        // -10025 is not logged because it is the code used by the polling retry
                        // path.
                        if (code != -10025) LogUtil.i("onRetry: " + code);
                        checkPort(device, isGetStreamPort, retryCount - 1, listener, checkCallBack);
                    }
                });
            } else {
                checkPort(device, isGetStreamPort, retryCount, listener, checkCallBack);
            }
        } else {
            // The lookup failure code is passed on with a null result, and the request lambda is
            // never called.
            listener.onResult(new QvResult<>(qvResult.getCode(), null));
        }
    }

    /**
     * SimpleLoadListener form of checkDevice, defaulting to the CGI port.
     */
    public void checkDevice(String uid, SimpleLoadListener listener, final CheckCallBack checkCallBack) {
        checkDevice(uid, Boolean.FALSE, listener, checkCallBack);
    }

    public void checkDevice(String uid, Boolean isGetStreamPort, SimpleLoadListener listener,
                            final CheckCallBack checkCallBack) {
        // Adapts a code-only listener to the generic path by forwarding result.getCode().
        checkDevice(uid, isGetStreamPort, (LoadListener<Object>) result -> listener.onResult(result.getCode()), checkCallBack);
    }

    public <T> void checkDevice(String uid, LoadListener<T> listener, final CheckCallBack checkCallBack) {
        checkDevice(uid, Boolean.FALSE, listener, checkCallBack);
    }

    public <T> void checkDevice(String uid, Boolean isGetStreamPort, LoadListener<T> listener,
                                final CheckCallBack checkCallBack) {
        checkDevice(uid, isGetStreamPort, 1, listener, checkCallBack);
    }

    /**
     * A null isGetStreamPort is resolved from the stored protocol:
     * QvVariates.getDeviceProtocol(uid) == 1 selects the stream port. The retryCount given here is
     * the total number of reconnects checkRet and checkCgiRet may request.
     */
    public <T> void checkDevice(String uid, Boolean isGetStreamPort, int retryCount, LoadListener<T> listener,
                            final CheckCallBack checkCallBack) {
        checkDevice(uid, isGetStreamPort == null ? QvVariates.getDeviceProtocol(uid) == 1 : isGetStreamPort.booleanValue(),
                retryCount, listener, checkCallBack);
    }

    /**
     * Builds a throwaway device for direct IP access: the ip is stored as umid, the username is
     * fixed, and the password is both encoded as the device password and kept raw as the auth
     * code.
     */
    public <T> void checkDirectDevice(String ip, String password, LoadListener<T> listener,
                                      CheckCallBack checkCallBack) {
        QvDevice device = new QvDevice();
        device.setUmid(ip);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(password));
        device.setAuthCode(password);
        checkPort(device, false, 1, listener, checkCallBack);
    }

    /**
     * Builds a throwaway device keyed by uid with only the auth code set; no encoded password is
     * stored, unlike the ip overload.
     */
    public <T> void checkDirectDevice(String uid, String authCode, boolean isGetStreamPort,
                                      LoadListener<T> listener, CheckCallBack checkCallBack) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setUsername("adminapp2");
        device.setAuthCode(authCode);
        checkPort(device, isGetStreamPort, 1, listener, checkCallBack);
    }

    /**
     * Finds a usable port for the device, then either calls the request lambda or negotiates CGI
     * details first. Local-mode devices only resolve their host name; remote devices are connected
     * over LAN or P2P on an io thread, and the outcome is handled on the main thread.
     */
    public <T> void checkPort(QvDevice device, boolean isGetStreamPort, int retryCount,
                              LoadListener<T> listener, CheckCallBack checkCallBack) {
        // Devices flagged for the old API always use the stream port, whatever the caller asked
        // for.
        isGetStreamPort = device.isUseOldApi() || isGetStreamPort;
        boolean finalIsGetStreamPort = isGetStreamPort;
        // The retry callback lives as long as this attempt; each retry calls checkPort again with
        // retryCount - 1, so a count of 1 allows exactly one reconnect and the next callback
        // reports 0 and lets errors pass through.
        CheckCallBack.OnRetryCallBack retryCallBack = new CheckCallBack.OnRetryCallBack() {
            @Override
            public int getCount() {
                return retryCount;
            }

            @Override
            public void onRetry(int code) {
                LogUtil.i("checkDevice: retry");
                //更新端口
                if (code == -10011 && !device.isLocalMode()) {
                    if (finalIsGetStreamPort) {
                        NetworkPortUtil.deletePort(device.getUmid());
                    } else {
                        NetworkPortUtil.deleteCgiPort(device.getUmid());
                    }
                }
                checkPort(device, finalIsGetStreamPort, retryCount - 1, listener, checkCallBack);
            }
        };

        // Local mode has its ip and ports already; only the domain is resolved, blocking on the io
        // thread, before continuing on the main thread.
        if (device.isLocalMode()) {
            Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                            resolveParsedIp(device, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Integer code) {
                            // A stream-port request needs no negotiation; a CGI request goes
                            // through scheme and type detection first.
                            if (finalIsGetStreamPort) {
                                QvDeviceInterface deviceApi = getDeviceApi(device);
                                checkCallBack.onCheck(deviceApi, device, retryCallBack);
                            } else {
                                checkCgiSchemeAndType(device, listener, checkCallBack, retryCallBack);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            return;
        }

        // connectDevice fills the device's ip and port on an io thread, and the decision below
        // runs on the main thread.
        Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                        connectDevice(device, finalIsGetStreamPort, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Integer code) {
                // connectDevice stored the port in either the stream or the CGI field, so the
                // matching one is read back here.
                int port = finalIsGetStreamPort ? device.getPort() : device.getCgiPort();
                if (finalIsGetStreamPort && port > 0) {
                    QvDeviceInterface deviceApi = getDeviceApi(device);
                    checkCallBack.onCheck(deviceApi, device, retryCallBack);
                } else if (!finalIsGetStreamPort && port > 0) {
                    checkCgiSchemeAndType(device, listener, checkCallBack, retryCallBack);
                } else {
                    // A non-positive port is interpreted by NetworkPortUtil.parseGetPortRet, which
                    // decides whether the failure may be retried and which code to report.
                    NetworkPortUtil.PortInfo portInfo = NetworkPortUtil.parseGetPortRet(port);
                    if (!portInfo.isCanRetry()) {
                        listener.onResult(new QvResult<>(portInfo.getCode()));
                    } else if (port == 0 && !finalIsGetStreamPort) {
                        checkUseOldApi(device, listener, checkCallBack, retryCallBack, null);
                    } else {
                        // Default failure is -10007; it becomes -10008 when the P2P manager
                        // reports isConnectUst and the device is not P2P online.
                        port = -10007;
                        if (SDKVariates.getP2PManager().isConnectUst() &&
                                !QvOnlineDeviceHelper.getInstance().isP2pOnline(device.getUmid())) {
                            port = -10008;
                        }
                        listener.onResult(new QvResult<>(port));
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.printStackTrace(e);
                listener.onResult(new QvResult<>(-1));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * For Hs devices whose scheme (-1) or cgi type (0) is not yet known, detects them before
     * calling the request lambda; every other device goes straight to the lambda with the API from
     * getDeviceApi.
     */
    public <T> void checkCgiSchemeAndType(QvDevice device, LoadListener<T> listener, CheckCallBack checkCallBack, CheckCallBack.OnRetryCallBack retryCallBack) {
        if (device.isHsDevice()
                && (device.getCgiScheme() == -1 || device.getCgiType() == 0)) {
            // The scheme is already known, so only the cgi type is detected.
            if (device.getCgiScheme() != -1) {
                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), checkCallBack, retryCallBack);
            }else if (SDKConfig.IP_ADD_VSU_FORCE_HTTPS && device.isLocalMode()&& device.isVsuDevice()) {
                device.setCgiScheme(1);
                device.setCgiPort(device.getHttpsPort());
                LogUtil.d("ip add vsu device force cgiScheme to https, cgiPort = " + device.getCgiPort());
                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), checkCallBack, retryCallBack);
            } else {
                // Asks the device which scheme to use; the reply is observed on the main thread
                // like the rest of the chain.
                QvDeviceCtrlCoreHelper.getInstance().queryIsUseHttps(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull Integer code) {
                                //scheme 1是 https，0是http
                                if (code >= 0) {
                                    // A negative reply leaves the scheme unchanged, which may
                                    // still be -1; any non-negative value other than 0 maps to
                                    // scheme 1.
                                    device.setCgiScheme(code == 0 ? 0 : 1);
                                }

                                // Only local-mode devices switch their CGI port to the HTTP or
                                // HTTPS port; remote devices keep the port found by connectDevice.
                                if (device.isLocalMode()){
                                    device.setCgiPort(device.getCgiScheme() == 0 ?
                                            device.getHttpPort() : device.getHttpsPort());
                                    LogUtil.d("checkCgiScheme  cgiScheme = " + device.getCgiScheme()
                                            +", cgiPort = " + device.getCgiPort());
                                }

                                // The listener is wrapped in checkCgiRet, so a failure during type
                                // detection can still trigger the reconnect that clears the scheme
                                // and type.
                                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), checkCallBack, retryCallBack);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // Failures of the scheme query are mapped to codes by
                                // dealWithError and end the attempt without a retry.
                                dealWithError(e, listener);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } else {
            // Non-Hs devices, and Hs devices with both values known, go straight to the request
            // lambda.
            QvDeviceInterface deviceApi = getDeviceApi(device);
            checkCallBack.onCheck(deviceApi, device, retryCallBack);
        }
    }

    /**
     * Maps an exception to a result code and reports it: TimeoutException gives -10012,
     * ConnectException gives -10007, a message containing "timed out" gives -10011, and otherwise
     * the message is parsed as an integer, so a message "-24" gives -24. A null exception or an
     * unparsable message leaves -1.
     */
    private <T> void dealWithError(Throwable e, LoadListener<T> listener) {
        LogUtil.printStackTrace(e);
        int code = -1;
        if (e != null) {
            if (e instanceof TimeoutException) {
                code = -10012;
            } else if (e instanceof ConnectException) {
                code = -10007;
            } else {
                try {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("timed out")) {
                        code = -10011;
                    } else {
                        code = Integer.parseInt(e.getMessage());
                    }
                } catch (Exception exception) {
                    LogUtil.e(exception.getMessage());
                }
            }
        }

        listener.onResult(new QvResult<>(code));
    }

    /**
     * Fallback when CGI negotiation fails: non-Hs devices just report the mapped error. Hs devices
     * are probed for the transparent ability; on success the device is switched to the old API and
     * the request lambda continues with QvDeviceOldApi.
     */
    private <T> void checkUseOldApi(QvDevice device, LoadListener<T> listener, CheckCallBack checkCallBack, CheckCallBack.OnRetryCallBack retryCallBack, Throwable e) {
        if (!device.isHsDevice()) {
            dealWithError(e, listener);
            return;
        }

        LogUtil.printStackTrace(e);
        QvDeviceCtrlCoreHelper.getInstance()
                .queryTransparentAbility(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull QvResult<String> qvResult) {
                        if (qvResult.retSuccess()) {
                            // Setting useOldApi makes getDeviceApi return QvDeviceOldApi for this
                            // device, and checkPort will from then on pick the stream port for it.
                            device.setUseOldApi(true);
                            device.setTransparentBasedata(qvResult.getResult());
                            QvDeviceInterface deviceApi = getDeviceApi(device);
                            checkCallBack.onCheck(deviceApi, device, retryCallBack);
                        } else {
                            // Failure of the ability probe reports the probe's own code rather
                            // than the original exception.
                            listener.onResult(new QvResult<>(qvResult.getCode()));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dealWithError(e, listener);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs on an io thread and blocks while queryDomainParsedIp polls; a null result is stored as
     * the parsed ip, and 0 is emitted whether or not resolution succeeded.
     */
    private void resolveParsedIp(QvDevice device, ObservableEmitter<Integer> emitter) throws Exception {
        device.setParsedIp(queryDomainParsedIp(device.getIp()));
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Detects the CGI type by asking for the system ability with type 1 and, when
     * QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol flags that reply, again with type 2. On a 0
     * result the ability is converted into transparent base data for the device and the request
     * lambda runs; transport errors fall back to checkUseOldApi.
     */
    private <T> void checkCgiType(QvDevice device, LoadListener<T> listener, CheckCallBack checkCallBack, CheckCallBack.OnRetryCallBack retryCallBack) {
        RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(
                        new QvDevice(2, device.getUsername(), device.getPassword(), 1))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemAbilityInfoResp>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SystemAbilityInfoResp response) {
                        try {
                            // The error code is converted before the protocol check, so a flagged
                            // reply with any error code still takes the type-2 path.
                            int retCode = QvDeviceCgiCtrlCore.convertCgiError(response.getBody().getError());
                            if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(response)) {
                                // retry with cgi type 2
                                RetrofitUtil.getDeviceApi(device)
                                        .flatMap(api -> api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(
                                                new QvDevice(2, device.getUsername(), device.getPassword(), 2))))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<SystemAbilityInfoResp>() {

                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {
                                            }

                                            @Override
                                            public void onNext(@NonNull SystemAbilityInfoResp encryptResponse) {
                                                try {
                                                    int encryptRetCode = QvDeviceCgiCtrlCore.convertCgiError(encryptResponse.getBody().getError());
                                                    if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(encryptResponse)) {
                                                        // Both types flagged means no usable protocol,
                                                        // reported as -1.
                                                        listener.onResult(new QvResult<>(-1));
                                                    } else {
                                                        // The cgi type is stored before the result code is
                                                        // checked, so a device that answers type 2 with an
                                                        // error keeps cgiType 2 for later calls.
                                                        device.setCgiType(2);
                                                        if (encryptRetCode == 0) {
                                                            // The converted ability depends on both the cgi type
                                                            // and the current scheme.
                                                            String basedata = QvDeviceCgiCtrlCore.convertToTransparentAbility(encryptResponse.getBody().getContent().getSystem().getAbility(), 2, device.getCgiScheme());
                                                            device.setTransparentBasedata(basedata);
                                                            QvDeviceInterface deviceApi = getDeviceApi(device);
                                                            checkCallBack.onCheck(deviceApi, device, retryCallBack);
                                                        } else {
                                                            listener.onResult(new QvResult<>(encryptRetCode));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception while reading the response, such as
                                                    // a missing body or content, is reported as -1
                                                    // without a retry.
                                                    LogUtil.e("checkCgiType fail");
                                                    listener.onResult(new QvResult<>(-1));
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                // Network errors on the type-2 request take the same
                                                // old-API fallback as the first request.
                                                checkUseOldApi(device, listener, checkCallBack, retryCallBack, e);
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } else {
                                // The type-1 reply was not flagged, so type 1 is kept even when
                                // the result code is an error.
                                device.setCgiType(1);
                                if (retCode == 0) {
                                    String basedata = QvDeviceCgiCtrlCore.convertToTransparentAbility(response.getBody().getContent().getSystem().getAbility(), 1, device.getCgiScheme());
                                    device.setTransparentBasedata(basedata);
                                    QvDeviceInterface deviceApi = getDeviceApi(device);
                                    checkCallBack.onCheck(deviceApi, device, retryCallBack);
                                } else {
                                    // A device-side error code ends the attempt; this listener is
                                    // the checkCgiRet wrapper, so retry codes may still restart
                                    // the connection.
                                    listener.onResult(new QvResult<>(retCode));
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("checkCgiType fail");
                            listener.onResult(new QvResult<>(-1));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        checkUseOldApi(device, listener, checkCallBack, retryCallBack, e);
                     }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs on an io thread: records the connect attempt, then tries a LAN connection when an auth
     * code exists and the online helper reports the device on the LAN; otherwise, or when the LAN
     * probe fails, it falls back to P2P through a loopback address.
     */
    private void connectDevice(QvDevice device, boolean isGetStreamPort, ObservableEmitter<Integer> emitter) throws Exception {
        QvDevicePreConnectHelper.getInstance().saveConnectRecord(device.getUmid());

        //已经有authCode,才走局域网连接
        if (!TextUtils.isEmpty(device.getAuthCode())) {
            // All three conditions must hold for the LAN attempt: a known online status, a direct
            // mode above 0, and LAN online.
            QvDeviceOnlineStatus onlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getUmid());
            if (onlineStatus != null && onlineStatus.getDirectMode() > 0 && onlineStatus.isLanOnline()) {
                QvDeviceInterface deviceApi = getDeviceApi(device);
                // The probe is asynchronous; this method returns at once and the emitter is
                // completed later from onLocalConnectableResult.
                deviceApi.checkDeviceConnectable(onlineStatus.getLocalIp(), onlineStatus.getLocalPort(), device.getAuthCode(),
                        code -> onLocalConnectableResult(emitter, device, isGetStreamPort, onlineStatus, code));
                return;
            }
        }

        // Without an auth code or LAN presence the P2P path runs immediately on the current io
        // thread.
        setDeviceP2pConnect(emitter, device, isGetStreamPort);
    }

    /**
     * A successful probe sets the LAN address and port; a failed one moves the blocking P2P port
     * query onto a new io-thread observable instead of running it inside the probe callback.
     */
    private void onLocalConnectableResult(ObservableEmitter<Integer> emitter, QvDevice device, boolean isGetStreamPort,
                                          QvDeviceOnlineStatus onlineStatus, int code) {
        if (code == 0) {
            setDeviceLocalConnect(emitter, device, isGetStreamPort, onlineStatus);
        } else {
            // The inner observable only drives runP2pConnect; its own emissions are ignored, and
            // the outer emitter carries the real result to checkPort.
            Observable.create((ObservableOnSubscribe<Integer>) e -> runP2pConnect(emitter, device, isGetStreamPort, e))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Integer integer) {
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Points the device at its LAN address. The stream port is fixed at 34567, while the CGI port
     * comes from the online status.
     */
    private void setDeviceLocalConnect(ObservableEmitter<Integer> emitter, QvDevice device,
                                       boolean isGetStreamPort, QvDeviceOnlineStatus onlineStatus) {
        LogUtil.i("local mode");
        device.setIp(onlineStatus.getLocalIp());
        device.setLanConnect(true);
        //获取端口
        if (isGetStreamPort) {
            device.setPort(34567);
        } else {
            device.setCgiPort(onlineStatus.getLocalPort());
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Fills the outer emitter through setDeviceP2pConnect, then completes the inner helper stream
     * with a dummy value.
     */
    private void runP2pConnect(ObservableEmitter<Integer> emitter, QvDevice device,
                               boolean isGetStreamPort, ObservableEmitter<Integer> e) throws Exception {
        setDeviceP2pConnect(emitter, device, isGetStreamPort);
        e.onNext(1);
        e.onComplete();
    }

    private void setDeviceP2pConnect(ObservableEmitter<Integer> emitter, QvDevice device, boolean isGetStreamPort) {
        device.setIp("127.0.0.1");
        device.setLanConnect(false);

        int port = queryDevicePort(device, isGetStreamPort);
        if (isGetStreamPort) {
            device.setPort(port);
        } else {
            device.setCgiPort(port);
        }

        emitter.onNext(0);
        emitter.onComplete();
    }

    // ---------- device and device config --------------------

    public void getVideoConfigurationInfo(String uid, LoadListener<QvVideoConfigInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVideoConfigInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestVideoConfigInfo(LoadListener<QvVideoConfigInfo> listener, QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Video configuration calls use checkCgiRet, giving them the wider retry set and CGI
        // renegotiation for Hs devices.
        deviceApi.getVideoConfigurationInfo(device, checkCgiRet(device, listener, retryCallBack));
    }

    public void setVideoConfigurationInfo(String uid, QvVideoConfigInfo.Channel channel,
                                          SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVideoConfigInfo(channel, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetVideoConfigInfo(QvVideoConfigInfo.Channel channel, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi,
                                           QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Only one channel object is sent per call.
        deviceApi.setVideoConfigurationInfo(device, channel, checkCgiRet(device, listener, retryCallBack));
    }

    public void getVideoConfigurationFpsInfo(String uid, QvChannelFpsInfo.Content content,
                                             LoadListener<QvChannelFpsInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVideoConfigFpsInfo(content, listener, deviceApi, device, retryCallBack));
    }

    private void requestVideoConfigFpsInfo(QvChannelFpsInfo.Content content, LoadListener<QvChannelFpsInfo> listener,
                                           QvDeviceInterface deviceApi,
                                           QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // content selects what FPS information to return; it is passed through unchanged.
        deviceApi.getVideoConfigurationFPSInfo(device, content, checkCgiRet(device, listener, retryCallBack));
    }

    public void setVideoProgram(String uid, int channel, List<QvDeviceVideoProgramInfo> programList,
                                SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVideoProgram(channel, programList, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetVideoProgram(int channel, List<QvDeviceVideoProgramInfo> programList, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // channel and the program list are forwarded unchanged; checkRet handles the retry codes.
        deviceApi.setVideoProgram(device, channel, programList, checkRet(listener, retryCallBack));
    }

    public void deleteVoiceInfo(String uid, List<QvDeviceVoiceInfo.File> files,
                                SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeleteVoiceInfo(files, listener, deviceApi, device, retryCallBack));
    }

    private void requestDeleteVoiceInfo(List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The file list is forwarded as given, including when it is empty.
        deviceApi.deleteVoiceInfo(device, files, checkRet(listener, retryCallBack));
    }

    public void getVoiceInfo(String uid, LoadListener<QvDeviceVoiceInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVoiceInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestVoiceInfo(LoadListener<QvDeviceVoiceInfo> listener, QvDeviceInterface deviceApi,
                                  QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getVoiceInfo(device, checkRet(listener, retryCallBack));
    }

    public void setVoiceInfo(String uid, int index, int type, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVoiceInfo(index, type, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetVoiceInfo(int index, int type, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setVoiceInfo(device, index, type, checkRet(listener, retryCallBack));
    }

    public void getVoiceFileUrl(String uid, QvDeviceVoiceInfo.File file,
                                LoadListener<String> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVoiceFileUrl(file, listener, deviceApi, device, retryCallBack));
    }

    private void requestVoiceFileUrl(QvDeviceVoiceInfo.File file, LoadListener<String> listener,
                                     QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // On success the listener receives the URL string produced by the device API.
        deviceApi.getVoiceFileUrl(device, file, checkRet(listener, retryCallBack));
    }

    public void addVoiceFile(String uid, String voiceName, File file,
                             SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAddVoiceFile(voiceName, file, listener, deviceApi, device, retryCallBack));
    }

    private void requestAddVoiceFile(String voiceName, File file, SimpleLoadListener listener,
                                     QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The java.io.File is handed to the device API; this class does not check that it exists.
        deviceApi.addVoiceFile(device, voiceName, file, checkRet(listener, retryCallBack));
    }

    public void modifyVoiceInfoName(String uid, List<QvDeviceVoiceInfo.File> files,
                                    SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestModifyVoiceInfoName(files, listener, deviceApi, device, retryCallBack));
    }

    private void requestModifyVoiceInfoName(List<QvDeviceVoiceInfo.File> files, SimpleLoadListener listener,
                                            QvDeviceInterface deviceApi, QvDevice device,
                                            CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.modifyVoiceInfoName(device, files, checkRet(listener, retryCallBack));
    }

    public void getVolumeInfo(String uid, LoadListener<QvDeviceVolumeInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVolumeInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestVolumeInfo(LoadListener<QvDeviceVolumeInfo> listener, QvDeviceInterface deviceApi,
                                   QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getVolumeInfo(device, checkRet(listener, retryCallBack));
    }

    public void setVolumeInfo(String uid, QvDeviceVolumeInfo volumeInfo, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVolumeInfo(volumeInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetVolumeInfo(QvDeviceVolumeInfo volumeInfo, SimpleLoadListener listener,
                                      QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The volume object is sent whole; partial updates are not merged here.
        deviceApi.setVolumeInfo(device, volumeInfo, checkRet(listener, retryCallBack));
    }

    /**
     * Chooses the connection kind before connecting: CGI mode when no direct device is known, when
     * its protocol type is 0, or when its ability bit 89 is set; otherwise the stream port is
     * used.
     */
    public void getRecord(String uid, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener) {
        QvDevice directDevice = QvVariates.getDirectDevice(uid);
        boolean isCgiMode = directDevice == null || directDevice.getProtocolType() == 0
                || (directDevice.getQvDeviceAbility() != null && directDevice.getQvDeviceAbility().getSupportStatus(89));
        LogUtil.d("connect cgi mode: " + isCgiMode);
        // The stream-port flag is the inverse of isCgiMode, and isCgiMode is also handed to the
        // device API so both agree.
        checkDevice(uid, Boolean.valueOf(!isCgiMode), listener, (deviceApi, device, retryCallBack) ->
                requestRecordList(isCgiMode, searchParam, listener, deviceApi, device, retryCallBack));
    }

    public void getRecordFileUrl(String uid, QvMediaFile file, LoadListener<String> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestRecordFileUrl(file, listener, deviceApi, device, retryCallBack));
    }

    private void requestRecordFileUrl(QvMediaFile file, LoadListener<String> listener, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The QvMediaFile is passed through; the returned URL string goes to the listener.
        deviceApi.getRecordFileUrl(device, file, checkRet(listener, retryCallBack));
    }

    public void getRecordSearch(String uid, long startTime, int searchType, int recordType,
                                int deviceChannel, LoadListener<String> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestRecordSearch(startTime, searchType, recordType, deviceChannel, listener, deviceApi, device, retryCallBack));
    }

    private void requestRecordSearch(long startTime, int searchType, int recordType, int deviceChannel,
                                     LoadListener<String> listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Search parameters are passed through unchanged and the result string goes back to the
        // caller.
        deviceApi.getRecordSearch(device, startTime, searchType, recordType, deviceChannel, checkCgiRet(device, listener, retryCallBack));
    }

    public void getAlarmVideoLostV(String uid, int channel,
                                   LoadListener<QvAlarmVideoLostVInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmVideoLostV(channel, listener, deviceApi, device, retryCallBack));
    }

    private void requestAlarmVideoLostV(int channel, LoadListener<QvAlarmVideoLostVInfo> listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmVideoLostV(device, channel, checkCgiRet(device, listener, retryCallBack));
    }

    public void setAlarmVideoLostV(String uid, QvAlarmVideoLostVInfo qvAlarmVideoLostVInfo,
                                   SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmVideoLostV(qvAlarmVideoLostVInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmVideoLostV(QvAlarmVideoLostVInfo qvAlarmVideoLostVInfo, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setAlarmVideoLostV(device, qvAlarmVideoLostVInfo, checkCgiRet(device, listener, retryCallBack));
    }

    public void getAlarmMotionDetectionV(String uid, int channel,
                                         LoadListener<QvAlarmMotionDetectionVInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmMotionDetectionV(channel, listener, deviceApi, device, retryCallBack));
    }

    private void requestAlarmMotionDetectionV(int channel, LoadListener<QvAlarmMotionDetectionVInfo> listener,
                                              QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmMotionDetectionV(device, channel, checkCgiRet(device, listener, retryCallBack));
    }

    public void setAlarmMotionDetectionV(String uid,
                                         QvAlarmMotionDetectionVInfo qvAlarmMotionDetectionVInfo,
                                         SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmMotionDetectionV(qvAlarmMotionDetectionVInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetAlarmMotionDetectionV(QvAlarmMotionDetectionVInfo qvAlarmMotionDetectionVInfo,
                                                 SimpleLoadListener listener,
                                                 QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setAlarmMotionDetectionV(device, qvAlarmMotionDetectionVInfo, checkCgiRet(device, listener, retryCallBack));
    }

    /**
     * Restarts format polling after a transient error: it reconnects through checkDevice, reports
     * connection failures through onFail, and otherwise calls runStorageFormat with the
     * carried-over start time.
     */
    private void getFormatProgress(String uid, int tag, long startTime,
                                   QvProgressCallBack qvProgressCallBack) {
        LogUtil.i("getFormatProgress: " + uid + " " + tag);
        checkDevice(uid, (SimpleLoadListener) code -> {
            if (code != 0) {
                qvProgressCallBack.onFail(code);
            }
        }, (deviceApi, device, retryCallBack) ->
                runStorageFormat(tag, startTime, qvProgressCallBack, uid, deviceApi, device, retryCallBack));
    }

    /**
     * Starts formatting: connection failures go to onFail, and once the device accepts the format
     * command onFormatStorageResult begins polling progress.
     */
    public void formatDeviceStorage(String uid, int tag, QvProgressCallBack qvProgressCallBack) {
        checkDevice(uid, (LoadListener<Object>) result -> {
            if (result.getCode() != 0) {
                qvProgressCallBack.onFail(result.getCode());
            }
        }, (deviceApi, device, retryCallBack) ->
                requestFormatStorage(tag, uid, qvProgressCallBack, deviceApi, device, retryCallBack));
    }

    private void requestFormatStorage(int tag, String uid, QvProgressCallBack qvProgressCallBack, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.formatDeviceStorage(device, tag,
                checkRet((SimpleLoadListener) code -> onFormatStorageResult(uid, tag, qvProgressCallBack, code), retryCallBack));
    }

    public void modifyAuthCode(String uid, String oldAuthCode, String newAuthCode,
                               SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestModifyAuthCode(oldAuthCode, newAuthCode, listener, deviceApi, device, retryCallBack));
    }

    private void requestModifyAuthCode(String oldAuthCode, String newAuthCode, SimpleLoadListener listener1,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // An empty SDKVariates.ACCOUNT_ID is sent as "0".
        String accountId = TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID;
        // Lt devices get the caller's listener directly, with no retry wrapper and no local cache
        // updates.
        if (device.isLtDevice()) {
            deviceApi.modifyAuthCode(device, accountId, oldAuthCode, newAuthCode, listener1);
        } else {
            deviceApi.modifyAuthCode(device, accountId, oldAuthCode, newAuthCode, checkRet((SimpleLoadListener) code -> {
                // Device code -24 is reported to the caller as -10010.
                if (code == -24) {
                    code = -10010;
                } else if (code == 0) {
                    // On success the in-memory device keeps the new auth code; local-mode devices
                    // also drop the IP cache entry keyed by ip and old encoded password, take the
                    // new encoded password, and update the database row.
                    device.setAuthCode(newAuthCode);
                    if (device.isLocalMode()) {
                        //IP直连 清除ip取流缓存数据，Password缓存数据.
                        QvCacheSpUtil.getInstance().removeAppDeviceIpDataCache(device.getIp(), QvEncrypt.EncodeDevicePassword(oldAuthCode));
                        device.setPassword(QvEncrypt.EncodeDevicePassword(newAuthCode));
                        QvDeviceBean_Table.updateDeviceBeanInfo(device, deviceBean -> {
                            deviceBean.setAuthCode(newAuthCode);
                            deviceBean.setPassword(QvEncrypt.EncodeDevicePassword(newAuthCode));
                        });
                    }
                }
                listener1.onResult(code);
            }, retryCallBack));
        }
    }

    public void setDeviceGeneralSettingInfo(String uid, QvDeviceGeneralSettingInfo qvDeviceGeneralSettingInfo,
                                            SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetDeviceGeneralSetting(qvDeviceGeneralSettingInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestSetDeviceGeneralSetting(QvDeviceGeneralSettingInfo qvDeviceGeneralSettingInfo, SimpleLoadListener listener,
                                                QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // General settings use checkCgiRet in both directions.
        deviceApi.setDeviceGeneralSettingInfo(device, qvDeviceGeneralSettingInfo, checkCgiRet(device, listener, retryCallBack));
    }

    public void getDeviceGeneralSettingInfo(String uid, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestDeviceGeneralSettingInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestDeviceGeneralSettingInfo(LoadListener<QvDeviceGeneralSettingInfo> listener,
                                                 QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceGeneralSettingInfo(device, checkCgiRet(device, listener, retryCallBack));
    }

    public void createUnlockQrCodeInfo(String uid,
                                       QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo,
                                       LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestCreateUnlockQrCode(qvDeviceCreateUnlockQrCodeInfo, listener, deviceApi, device, retryCallBack));
    }

    private void requestCreateUnlockQrCode(QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo,
                                           LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener,
                                           QvDeviceInterface deviceApi, QvDevice device,
                                           CheckCallBack.OnRetryCallBack retryCallBack) {
        // The response object built by the device API is delivered through checkRet.
        deviceApi.createUnlockQrCodeInfo(device, qvDeviceCreateUnlockQrCodeInfo, checkRet(listener, retryCallBack));
    }

    public void getUnlockQrCodeInfo(String uid, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestUnlockQrCodeInfo(listener, deviceApi, device, retryCallBack));
    }

    private void requestUnlockQrCodeInfo(LoadListener<QvDeviceUnlockQrCodeInfo> listener, QvDeviceInterface deviceApi,
                                         QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getUnlockQrCodeInfo(device, checkRet(listener, retryCallBack));
    }

    public void modifyUnlockQrCodeName(String uid,
                                       QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName,
                                       SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestModifyUnlockQrCodeName(qvDeviceModifyUnlockQrCodeName, listener, deviceApi, device, retryCallBack));
    }

    private void requestModifyUnlockQrCodeName(QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName,
                                               SimpleLoadListener listener,
                                               QvDeviceInterface deviceApi, QvDevice device,
                                               CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.modifyUnlockQrCodeName(device, qvDeviceModifyUnlockQrCodeName, checkRet(listener, retryCallBack));
    }

    public void deleteUnlockQrCodes(String uid, List<String> QrCodes,
                                    SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeleteUnlockQrCodes(QrCodes, listener, deviceApi, device, retryCallBack));
    }

    private void requestDeleteUnlockQrCodes(List<String> QrCodes, SimpleLoadListener listener,
                                            QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // QrCodes is forwarded as given.
        deviceApi.deleteUnlockQrCodes(device, QrCodes, checkRet(listener, retryCallBack));
    }

    public void addPreset(String uid, int index, int channel, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAddPreset(index, channel, listener, deviceApi, device, retryCallBack));
    }

    private void requestAddPreset(int index, int channel, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                  QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Preset add and delete use checkCgiRet, unlike the PTZ preset calls above.
        deviceApi.addPreset(device, index, channel, checkCgiRet(device, listener, retryCallBack));
    }

    /**
     * Works on an already built device, skipping uid lookup: checkPort runs with the CGI port and
     * one retry.
     */
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        checkPort(device, listener, (taltaliaIotControlAPi, deviceClass, retryCallBack) ->
                requestChannelNumViaPort(listener, taltaliaIotControlAPi, deviceClass, retryCallBack));
    }

    public void getChannelNum(String uid, LoadListener<Integer> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestChannelNum(listener, deviceApi, device, retryCallBack));
    }

    public void getChannelType(String uid, int index, LoadListener<Integer> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestChannelType(index, listener, deviceApi, device, retryCallBack));
    }

    public void getAllChannelType(String uid, LoadListener<List<QvDevice.Channel>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAllChannelType(listener, deviceApi, device, retryCallBack));
    }

    public void getAlarmInputInfo(String uid, int channel,
                                  LoadListener<List<QvAlarmInputInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestAlarmInputInfo(channel, listener, deviceApi, device, retryCallBack));
    }

    public void setAlarmInputInfo(String uid, QvAlarmInputInfo qvAlarmInputInfo,
                                  SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetAlarmInputInfo(qvAlarmInputInfo, listener, deviceApi, device, retryCallBack));
    }

    public void deletePreset(String uid, int index, int channel, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeletePreset(index, channel, listener, deviceApi, device, retryCallBack));
    }

    public void setDeviceRecordConfigInfo(String uid, QvDeviceRecordConfigInfo qvDeviceRecordConfigInfo,
                                          SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetDeviceRecordConfig(qvDeviceRecordConfigInfo, listener, deviceApi, device, retryCallBack));
    }

    public void setDeviceVsuRecordConfigInfo(String uid, List<QvDeviceRecordConfigInfo> qvDeviceRecordConfigInfos,
                                             SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVsuRecordConfig(qvDeviceRecordConfigInfos, listener, deviceApi, device, retryCallBack));
    }

    public void getDeviceRecordConfigInfo(String uid, int channel,
                                          LoadListener<QvDeviceRecordConfigInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceRecordConfigInfo(channel, listener, deviceApi, device, retryCallBack));
    }

    public void getVSUAlarmProgram(String uid, int channel, int index,
                                   LoadListener<List<QvDeviceVSUAlarmProgramInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVsuAlarmProgram(channel, index, listener, deviceApi, device, retryCallBack));
    }

    public void setVSUAlarmProgram(String uid, List<QvDeviceVSUAlarmProgramInfo> qvDeviceVSUAlarmProgramInfo,
                                   int channel, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetVsuAlarmProgram(qvDeviceVSUAlarmProgramInfo, channel, listener, deviceApi, device, retryCallBack));
    }

    public void setScreenFlipState(String uid, int index, int enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetScreenFlipState(index, enable, listener, deviceApi, device, retryCallBack));
    }

    public void setScreenFlipState(String uid, int enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetScreenFlipSingle(enable, listener, deviceApi, device, retryCallBack));
    }

    public void getDeviceLightInfo(String uid, LoadListener<QvDeviceLightInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestDeviceLightInfo(listener, deviceApi, device, retryCallBack));
    }

    public void setCryingDetection(String uid, boolean enable, int level, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetCryingDetection(enable, level, listener, deviceApi, device, retryCallBack));
    }

    public void setCryDetection(String uid, boolean enable, int level, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetCryDetection(enable, level, listener, deviceApi, device, retryCallBack));
    }

    /**
     * Maps fpsId to a frame rate: 1 gives 10, 2 gives 1, and 3 or any other value gives 20. The
     * mapped rate goes into the channel entry while the raw fpsId is also forwarded to the device
     * API.
     */
    public void setFps(String uid, int fpsId, SimpleLoadListener listener) {
        int chooseFps = 20;
        switch (fpsId) {
            case 1:
                chooseFps = 10;
                break;
            case 2:
                chooseFps = 1;
                break;
            case 3:
                chooseFps = 20;
                break;
            default:
                break;
        }

        QvDeviceFpsInfo qvDeviceFpsInfo = new QvDeviceFpsInfo();
        // One channel entry carries the chosen rate; the list is created with capacity 1 for that
        // single entry.
        QvDeviceFpsInfo.Channel channel = new QvDeviceFpsInfo.Channel(-1, 1, chooseFps);
        List<QvDeviceFpsInfo.Channel> channelList = new ArrayList<>(1);
        channelList.add(channel);
        qvDeviceFpsInfo.setChannelList(channelList);

        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestSetFps(qvDeviceFpsInfo, fpsId, listener, deviceApi, device, retryCallBack));
    }

    public void deviceSetLedState(String uid, boolean isOn, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetLedState(isOn, listener, deviceApi, device, retryCallBack));
    }

    public void getAlarmChannel(String uid, LoadListener<QvAlarmChannelInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestAlarmChannel(listener, deviceApi, device, retryCallBack));
    }

    public void getDeviceAbilityInfo(String uid, LoadListener<QvDeviceAbilityInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestDeviceAbilityInfo(listener, deviceApi, device, retryCallBack));
    }

    public void setInfraredLight(String uid, int isOpen, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetInfraredLight(isOpen, listener, deviceApi, device, retryCallBack));
    }

    public void setSubDeviceName(String uid, String id, String name, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetSubDeviceName(id, name, listener, deviceApi, device, retryCallBack));
    }

    public void addSmartSwitch(String uid, int channel, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> addSmartSwitchInternal(channel, listener, deviceApi, device, retryCallBack));
    }

    public void deleteSmartSwitch(String uid, int index, int channel, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestDeleteSmartSwitch(index, channel, listener, deviceApi, device, retryCallBack));
    }

    public void setSmartLightMode(String uid, int set, int channel, int switchType, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetSmartLightMode(set, channel, switchType, listener, deviceApi, device, retryCallBack));
    }

    public void getDeviceSmartSwitchInfo(String uid, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestDeviceSmartSwitchInfo(listener, deviceApi, device, retryCallBack));
    }

    public void smartSwitchControl(String uid, QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSmartSwitchControl(control, listener, deviceApi, device, retryCallBack));
    }

    public void modifySmartSwitchName(String uid, QvDeviceModifySmartSwitchName control, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestModifySmartSwitchName(control, listener, deviceApi, device, retryCallBack));
    }

    public void callElevator(String uid, int floor, SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestCallElevator(floor, listener, deviceApi, device, retryCallBack));
    }

    public void getNetworkConfig(String uid, LoadListener<QvNetworkConfigInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestNetworkConfigInfo(listener, deviceApi, device, retryCallBack));
    }

    public void setNetworkConfig(String uid, QvNetworkConfigInfo configInfo,
                                 SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestNetworkConfig(configInfo, uid, listener, deviceApi, device, retryCallBack));
    }

    public void setVideoSwitchState(String uid, int status, SimpleLoadListener listener) {
        checkDevice(uid, listener, (guiVideoCtr, device1, retryCallBack) -> requestSetVideoSwitchState(status, listener, guiVideoCtr, device1, retryCallBack));
    }

    public void setNetworkConfiguration(String uid, QvNetworkConfigInfo configInfo,
                                        SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestNetworkConfiguration(configInfo, uid, listener, deviceApi, device, retryCallBack));
    }

    public void getPIRConfig(String uid, LoadListener<QvDevicePIRConfigInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestPirConfig(listener, deviceApi, device, retryCallBack));
    }

    public void setPIRConfig(String uid, QvDevicePIRConfigInfo configInfo,
                             SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetPirConfig(configInfo, listener, deviceApi, device, retryCallBack));
    }

    public void getStorageInfo(String uid, LoadListener<QvDeviceStorageInfo> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestStorageInfo(listener, deviceApi, device, retryCallBack));
    }

    public void getLockConfigInfo(String uid, LoadListener<List<QvDeviceLockInfo>> listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestLockConfigInfo(listener, deviceApi, device, retryCallBack));
    }

    public void setLockConfigInfo(String uid, List<QvDeviceLockInfo> info,
                                  SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestSetLockConfigInfo(info, listener, deviceApi, device, retryCallBack));
    }

    public void deviceUnlock(String uid, int tag, int lockId, String lockPwd,
                             SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestDeviceUnlock(tag, lockId, lockPwd, listener, deviceApi, device, retryCallBack));
    }

    /**
     * Uses checkDeviceWithCache, so the device comes only from the direct-device list or the local
     * cache, with the CGI port and one retry.
     */
    public void deviceUnlockOnlyShortcut(String uid, int unlockType, int method, String pwd,
                                         SimpleLoadListener listener) {
        checkDeviceWithCache(uid, false, 1, result -> listener.onResult(result.getCode()),
                (deviceApi, device, retryCallBack) -> requestDeviceUnlockShortcut(unlockType, method, pwd, listener, deviceApi, device, retryCallBack));
    }

    public void modifyDeviceRoomName(String uid, List<QvDeviceModifyRoomName> roomNames,
                                     SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestModifyRoomName(roomNames, listener, deviceApi, device, retryCallBack));
    }

    public void modifyDeviceRoomLightName(String uid, List<QvDeviceModifyRoomLightName> roomLightNames,
                                          SimpleLoadListener listener) {
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) -> requestModifyRoomLightName(roomLightNames, listener, deviceApi, device, retryCallBack));
    }

    /**
     * Looks for the device in the direct-device list first; if absent, builds a new QvDevice from
     * the cached password, data key, password expiry, auth code and ability. Reports -10006 when
     * neither source exists.
     */
    private void getDeviceWithCache(String uid, LoadListener<QvDevice> listener) {

        QvDevice device = QvVariates.getDirectDevice(uid);
        LogUtil.i("device is null:" + (device == null));
        if (device == null) {
            QvDeviceCache deviceCache = QvVariates.getDeviceCache(uid);
            LogUtil.i("device cache is null:" + (deviceCache == null));
            if (deviceCache != null) {
                device = new QvDevice();
                device.setUmid(uid);
                device.setPassword(deviceCache.getPassword());
                device.setDataEncodeKey(deviceCache.getDataEncodeKey());
                device.setPwdExpiredTime(deviceCache.getPasswordExpired());
                device.setAuthCode(deviceCache.getAuthCode());
                device.setQvDeviceAbility(new QvDeviceAbility(uid, deviceCache.getAbilityInfo()));
            }
        }

        if (device != null) {
            listener.onResult(new QvResult<>(device));
        } else {
            listener.onResult(new QvResult<>(-10006));
        }
    }

    //------------------------------- cgi --------------------------------

    public void getVsuNetworkConfig(String uid, String subDeviceId, LoadListener<QvNetworkConfigInfo> listener) {
        // subDeviceId is forwarded together with the parent device found by uid.
        checkDevice(uid, listener, (deviceApi, device, retryCallBack) ->
                requestVsuNetworkConfig(subDeviceId, listener, deviceApi, device, retryCallBack));
    }

    private void requestVsuNetworkConfig(String subDeviceId, LoadListener<QvNetworkConfigInfo> listener,
                                         QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getVsuNetworkConfig(device, subDeviceId, checkRet(listener, retryCallBack));
    }

    /**
     * Runs on an io thread and polls the format progress once a second. Code 100 emits progress
     * and keeps looping; 101 emits and completes; -2 becomes error -10017; -10025 schedules a
     * reconnect and completes without reporting; any other code becomes an error with that code.
     */
    private void pollStorageFormatProcess(QvDeviceInterface deviceApi, QvDevice device, int tag,
                                          CheckCallBack.OnRetryCallBack retryCallBack, ObservableEmitter<Integer> emitter) throws Exception {
        int code;
        while (true) {
            try {
                Thread.sleep(1000);
                code = deviceApi.getStorageFormatProcess(device, tag);
            } catch (Exception e) {
                LogUtil.e(e.toString());
                // An exception from the query ends polling with an error, which runStorageFormat
                // turns into a failure or a delayed retry.
                EmitterUtils.onError(emitter, e);
                return;
            }

            if (code == -10025) {
                // The stream completes without progress or error, so the observer stays silent
                // while the retry callback re-runs the connection.
                callRetry(retryCallBack);
                emitter.onComplete();
                return;
            } else if (code == 100) {
                emitter.onNext(code);
            } else {
                break;
            }
        }

        if (code == 101) {
            emitter.onNext(code);
            emitter.onComplete();
        } else if (code == -2) {
            EmitterUtils.onError(emitter, -10017);
        } else {
            EmitterUtils.onError(emitter, code);
        }
    }

    /**
     * Calls onRetry(-10025) through RxJavaUtils.WaitEx2 with a delay argument of 100; getCount()
     * is not consulted here.
     */
    private void callRetry(CheckCallBack.OnRetryCallBack retryCallBack) {
        RxJavaUtils.WaitEx2(100, () -> retryCallBack.onRetry(-10025));
    }

    /**
     * Code 0 means the device accepted the format, so polling starts with the current time as the
     * reference for the 30-second limit.
     */
    private void onFormatStorageResult(String uid, int tag, QvProgressCallBack qvProgressCallBack, int code) {
        if (code == 0)
            getFormatProgress(uid, tag, System.currentTimeMillis(), qvProgressCallBack);
        else
            qvProgressCallBack.onFail(code);
    }

    /**
     * Drives the format poll on an io thread and reports on the main thread: 101 means success,
     * any other emission reports progress 100, and errors either fail or schedule a new poll.
     */
    private void runStorageFormat(int tag, long startTime, QvProgressCallBack qvProgressCallBack,
                                  String uid, QvDeviceInterface deviceApi, QvDevice device,
                                  CheckCallBack.OnRetryCallBack retryCallBack) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                        pollStorageFormatProcess(deviceApi, device, tag, retryCallBack, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    // Time of the last emission, starting at the given start time; the 30-second
                    // failure window is measured from it.
                    private long currentTime = startTime;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        currentTime = System.currentTimeMillis();
                        if (integer == 101) {
                            qvProgressCallBack.onSuccess();
                        } else {
                            qvProgressCallBack.onProgress(100);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An integer in the exception message is reported as that failure code. A
                        // non-numeric message retries after RxJavaUtils.Wait, unless more than 30
                        // seconds passed since the last emission, which reports -103; for example,
                        // 31 s without progress gives -103.
                        Integer code = null;
                        try {
                            code = Integer.parseInt(e.getMessage());
                        } catch (Exception exception) {
                            LogUtil.e(exception.toString());
                        }

                        if (code != null) {
                            qvProgressCallBack.onFail(code);
                        } else if (System.currentTimeMillis() - currentTime > 30 * 1000) {
                            qvProgressCallBack.onFail(-103);
                        } else {
                            LogUtil.i("retry");
                            RxJavaUtils.Wait(1, () -> retryFormatProgress(uid, tag, qvProgressCallBack));
                        }
                    }

                    // Passes on the last-emission time so the 30-second window keeps counting
                    // across retries rather than restarting.
                    private void retryFormatProgress(String uid, int tag, QvProgressCallBack qvProgressCallBack) {
                        getFormatProgress(uid, tag, currentTime, qvProgressCallBack);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lt devices upgrade through QvDeviceLtApi with the same observable and callback. Other
     * devices poll progress on an io thread, report 0 to 100 as progress and -2 as success, and
     * retry failed polls for up to 30 seconds after the last progress.
     */
    private void runUpgrade(QvObservable qvObservable, long startTime, QvProgressCallBack qvProgressCallBack,
                            String uid, QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        if (qvObservable.isStop())
            return;

        if (device.isLtDevice()) {
            QvDeviceLtApi.getInstance().startLtUpgrade(device, startTime, qvObservable, qvProgressCallBack);
        } else {
            Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                            pollUpgradeProcess(deviceApi, device, retryCallBack, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        private long currentTime = startTime;

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The subscription is handed to the QvObservable, so the caller can
                            // reach this polling stream through it.
                            qvObservable.setDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Integer code) {
                            currentTime = System.currentTimeMillis();
                            // -2 ends the upgrade: the cached port for uid is reset before success
                            // is reported.
                            if (code == -2) {
                                //重置端口
                                NetworkPortUtil.resetPort(uid);
                                qvProgressCallBack.onSuccess();
                            } else {
                                qvProgressCallBack.onProgress(code);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                            // Every error, whatever its code, fails with -1 once 30 seconds have
                            // passed since the last progress; before that the whole check and poll
                            // are restarted after RxJavaUtils.Wait.
                            if (System.currentTimeMillis() - currentTime > 30 * 1000) {
                                qvProgressCallBack.onFail(-1);
                            } else {
                                LogUtil.i("retry: " + QvOpenComHelper.getQvErrorCode(e));
                                RxJavaUtils.Wait(1, () -> retryUpgrade(uid, qvObservable, qvProgressCallBack));
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Reuses currentTime so the 30-second limit covers the time spent in
                        // earlier attempts.
                        private void retryUpgrade(String uid, QvObservable qvObservable, QvProgressCallBack qvProgressCallBack) {
                            startUpgrade(uid, currentTime, qvObservable, qvProgressCallBack);
                        }
                    });
        }
    }

    /**
     * Polls once a second on an io thread: 0 to 100 emits progress and continues; -2 emits and
     * completes; -10025 schedules a reconnect and completes silently; any other value ends with an
     * error carrying that value.
     */
    private void pollUpgradeProcess(QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack, ObservableEmitter<Integer> emitter) throws Exception {
        int result;
        while (true) {
            try {
                Thread.sleep(1000);

                result = deviceApi.getUpgradeProcess(device);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                EmitterUtils.onError(emitter, e);
                return;
            }

            if (result == -10025) {
                callRetry(retryCallBack);
                emitter.onComplete();
                return;
            } else if (result >= 0 && result <= 100) {
                emitter.onNext(result);
            } else {
                if (result != -2) {
                    EmitterUtils.onError(emitter, result);
                } else {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
                return;
            }
        }
    }

    /**
     * Same routing as dispatchCheckDeviceResult; both pass straight to dealWithCheckDeviceResult.
     */
    private void dispatchCheckDeviceResultAgain(boolean isGetStreamPort, int retryCount, LoadListener listener,
                                                CheckCallBack checkCallBack, QvResult<QvDevice> qvResult) {
        dealWithCheckDeviceResult(isGetStreamPort, retryCount, listener, checkCallBack, qvResult);
    }

    /**
     * Entry used by checkDeviceWithCache; the raw LoadListener type lets the generic listener flow
     * through.
     */
    private void dispatchCheckDeviceResult(boolean isGetStreamPort, int retryCount, LoadListener listener,
                                           CheckCallBack checkCallBack, QvResult<QvDevice> qvResult) {
        dealWithCheckDeviceResult(isGetStreamPort, retryCount, listener, checkCallBack, qvResult);
    }

    /**
     * Logs the main- and sub-stream counts on success and then forwards the result unchanged,
     * failures included.
     */
    private void requestRecordList(boolean isCgiMode, QvSearchParam searchParam, LoadListener<QvSearchMedia> listener,
                                   QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getRecord(device, isCgiMode, searchParam, checkRet(new LoadListener<QvSearchMedia>() {
            @Override
            public void onResult(QvResult<QvSearchMedia> qvResult) {
                if (qvResult.retSuccess()) {
                    LogUtil.i("find record list, main stream count: " + qvResult.getResult().getMainStreamCount() + " ,sub stream count: " + qvResult.getResult().getSubStreamCount());
                }

                listener.onResult(qvResult);
            }
        }, retryCallBack));
    }

    private void requestAlarmChannel(LoadListener<QvAlarmChannelInfo> listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmChannel(device, checkRet(listener, retryCallBack));
    }

    private void requestSmartSwitchControl(QvDeviceSmartSwitchControl control, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.smartSwitchControl(device, control, checkRet(listener, retryCallBack));
    }

    private void requestModifySmartSwitchName(QvDeviceModifySmartSwitchName control, SimpleLoadListener listener,
                                              QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.modifySmartSwitchName(device, control, checkRet(listener, retryCallBack));
    }

    private void requestDeviceUnlockShortcut(final int unlockType, final int method, final String pwd,
                                             SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                             final QvDevice device, final CheckCallBack.OnRetryCallBack retryCallBack) {
        // Shortcut unlock reuses the deviceUnlock device call, with unlockType and method in the
        // positions that tag and lockId take for the normal unlock.
        deviceApi.deviceUnlock(device, unlockType, method, pwd, checkRet(listener, retryCallBack));
    }

    private void addSmartSwitchInternal(int tag, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The channel from addSmartSwitch arrives here as tag.
        deviceApi.addSmartSwitch(device, tag, checkRet(listener, retryCallBack));
    }

    private void requestSetLedState(boolean isOn, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                    QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.deviceSetLedState(device, isOn, checkRet(listener, retryCallBack));
    }

    private void requestDeviceAbilityInfo(LoadListener<QvDeviceAbilityInfo> listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceAbilityInfo(device, checkRet(listener, retryCallBack));
    }

    private void requestSetInfraredLight(int isOpen, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                         QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setInfraredLight(device, isOpen, checkRet(listener, retryCallBack));
    }

    private void requestSetSubDeviceName(String id, String name, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                         QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setSubDeviceName(device, id, name, checkRet(listener, retryCallBack));
    }

    private void requestSetSmartLightMode(int set, int channel, int switchType, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setSmartLightMode(device, set, channel, switchType, checkRet(listener, retryCallBack));
    }

    private void requestDeviceSmartSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener, QvDeviceInterface deviceApi,
                                              QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceSmartSwitchInfo(device, checkRet(listener, retryCallBack));
    }

    private void requestSmartLightList(LoadListener<List<QvSmartLightInfo>> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getSmartLightInfo(device, checkRet(listener, retryCallBack));
    }

    private void requestSetSmartLightList(List<QvSmartLightInfo> smartLightInfoList, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setSmartLightInfo(device, smartLightInfoList, checkRet(listener, retryCallBack));
    }

    private void requestSetVideoSwitchState(int status, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                            QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setVideoSwitchState(device, status, checkRet(listener, retryCallBack));
    }

    private void requestNetworkConfigInfo(LoadListener<QvNetworkConfigInfo> listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getNetworkConfig(device, checkRet(listener, retryCallBack));
    }

    private void requestNetworkConfig(QvNetworkConfigInfo configInfo, String uid, SimpleLoadListener listener,
                                      QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setNetworkConfig(device, configInfo, checkRet((SimpleLoadListener) code -> onNetworkConfigSet(uid, listener, code), retryCallBack));
    }

    /**
     * On success, when SDKConfig.SUPPORT_AUTO_LAN_CONNECT is set, the cached port is reset, the
     * LAN search time is set to 5, and the listener is called after a 5-second timer; any other
     * code is reported at once.
     */
    private void onNetworkConfigSet(String uid, SimpleLoadListener listener, int code) {
        if (code == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            //重置端口
            NetworkPortUtil.resetPort(uid);
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
            // Observable.timer emits on RxJava's computation scheduler by default, so this
            // listener call happens off the main thread.
            Observable.timer(5, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    listener.onResult(code);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            listener.onResult(code);
        }
    }

    private void requestNetworkConfiguration(QvNetworkConfigInfo configInfo, String uid, SimpleLoadListener listener,
                                             QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setNetworkConfiguration(device, configInfo, checkRet((SimpleLoadListener) code -> onNetworkConfigurationSet(uid, listener, code), retryCallBack));
    }

    /**
     * Same post-success handling as onNetworkConfigSet, applied to the setNetworkConfiguration
     * call.
     */
    private void onNetworkConfigurationSet(String uid, SimpleLoadListener listener, int code) {
        if (code == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            //重置端口
            NetworkPortUtil.resetPort(uid);
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
            Observable.timer(5, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    listener.onResult(code);
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            listener.onResult(code);
        }
    }

    private void requestPirConfig(LoadListener<QvDevicePIRConfigInfo> listener, QvDeviceInterface deviceApi,
                                  QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getPIRConfig(device, checkRet(listener, retryCallBack));
    }

    private void requestSetPirConfig(QvDevicePIRConfigInfo configInfo, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setPIRConfig(device, configInfo, checkRet(listener, retryCallBack));
    }

    private void requestStorageInfo(LoadListener<QvDeviceStorageInfo> listener, QvDeviceInterface deviceApi,
                                    QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Storage info uses checkCgiRet, so -1 and -10007 also trigger a retry here.
        deviceApi.getStorageInfo(device, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestLockConfigInfo(LoadListener<List<QvDeviceLockInfo>> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getLockConfigInfo(device, checkRet(listener, retryCallBack));
    }

    private void requestSetLockConfigInfo(List<QvDeviceLockInfo> info, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setLockConfigInfo(device, info, checkRet(listener, retryCallBack));
    }

    private void requestDeviceUnlock(int tag, int lockId, String lockPwd, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.deviceUnlock(device, tag, lockId, lockPwd, checkRet(listener, retryCallBack));
    }

    private void requestModifyRoomName(List<QvDeviceModifyRoomName> rooms, SimpleLoadListener listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.modifyDeviceRoomName(device, rooms, checkRet(listener, retryCallBack));
    }

    private void requestModifyRoomLightName(List<QvDeviceModifyRoomLightName> roomLights,
                                            SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                            QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.modifyDeviceRoomLightName(device, roomLights, checkRet(listener, retryCallBack));
    }

    private void requestDeviceLightInfo(LoadListener<QvDeviceLightInfo> listener, QvDeviceInterface deviceApi,
                                        QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getDeviceLightInfo(device, checkRet(listener, retryCallBack));
    }

    private void requestSetCryingDetection(boolean isEnable, int playTimes, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setCryingDetection(device, isEnable, playTimes, checkRet(listener, retryCallBack));
    }

    private void requestSetCryDetection(boolean isEnable, int playTimes, SimpleLoadListener listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setCryDetection(device, isEnable, playTimes, checkRet(listener, retryCallBack));
    }

    private void requestSetFps(QvDeviceFpsInfo qvDeviceFpsInfo, int fpsId, SimpleLoadListener listener,
                               QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The prepared QvDeviceFpsInfo and the raw fpsId are both handed to the device API.
        deviceApi.setFps(device, qvDeviceFpsInfo, fpsId, checkRet(listener, retryCallBack));
    }

    private void requestSetScreenFlipState(int index, int enable, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setScreenFlipState(device, index, enable, checkRet(listener, retryCallBack));
    }

    private void requestSetScreenFlipSingle(int enable, SimpleLoadListener listener,
                                            QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Single-value flip variant with no index.
        deviceApi.setScreenFlipState(device, enable, checkRet(listener, retryCallBack));
    }

    private void requestSetVsuAlarmProgram(List<QvDeviceVSUAlarmProgramInfo> qvDeviceVSUAlarmProgramInfo, int index,
                                            SimpleLoadListener listener, QvDeviceInterface deviceApi, QvDevice device,
                                            CheckCallBack.OnRetryCallBack retryCallBack) {
        // The channel from setVSUAlarmProgram arrives here under the name index.
        deviceApi.setVSUAlarmProgram(device, qvDeviceVSUAlarmProgramInfo, index, checkRet(listener, retryCallBack));
    }

    private void requestVsuAlarmProgram(int index, int type, LoadListener<List<QvDeviceVSUAlarmProgramInfo>> listener,
                                        QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // The public method's channel and index arrive here as index and type, in that order.
        deviceApi.getVSUAlarmProgram(device, index, type, checkRet(listener, retryCallBack));
    }

    private void requestSetVsuRecordConfig(List<QvDeviceRecordConfigInfo> qvDeviceRecordConfigInfos, SimpleLoadListener listener,
                                           QvDeviceInterface deviceApi, QvDevice device,
                                           CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setDeviceVsuRecordConfigInfo(device, qvDeviceRecordConfigInfos, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestDeviceRecordConfigInfo(int deviceIndex, LoadListener<QvDeviceRecordConfigInfo> listener,
                                               QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        // deviceIndex is the channel passed to getDeviceRecordConfigInfo.
        deviceApi.getDeviceRecordConfigInfo(device, deviceIndex, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestSetDeviceRecordConfig(QvDeviceRecordConfigInfo qvDeviceRecordConfigInfo, SimpleLoadListener listener,
                                              QvDeviceInterface deviceApi, QvDevice device,
                                              CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setDeviceRecordConfigInfo(device, qvDeviceRecordConfigInfo, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestDeleteSmartSwitch(int index, int channel, SimpleLoadListener listener,
                                          QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.deleteSmartSwitch(device, index, channel, checkRet(listener, retryCallBack));
    }

    private void requestDeletePreset(int index, int channel, SimpleLoadListener listener,
                                     QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.deletePreset(device, index, channel, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestAlarmInputInfo(int channel, LoadListener<List<QvAlarmInputInfo>> listener,
                                       QvDeviceInterface deviceApi, QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAlarmInputInfo(device, channel, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestSetAlarmInputInfo(QvAlarmInputInfo qvAlarmInputInfo,
                                          SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setAlarmInputInfo(device, qvAlarmInputInfo, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestChannelType(int index, LoadListener<Integer> listener, QvDeviceInterface deviceApi,
                                    QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getChannelType(device, index, checkRet(listener, retryCallBack));
    }

    private void requestAllChannelType(LoadListener<List<QvDevice.Channel>> listener, QvDeviceInterface deviceApi,
                                       QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getAllChannelType(device, checkRet(listener, retryCallBack));
    }

    private void requestChannelNum(LoadListener<Integer> listener, QvDeviceInterface deviceApi, QvDevice device,
                                   CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getChannelNum(device, checkCgiRet(device, listener, retryCallBack));
    }

    /**
     * Reached from getChannelNum(QvDevice), whose device was checked by checkPort without a uid
     * lookup.
     */
    private void requestChannelNumViaPort(LoadListener<Integer> listener, QvDeviceInterface deviceApi,
                                          QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.getChannelNum(device, checkCgiRet(device, listener, retryCallBack));
    }

    private void requestCallElevator(int floor, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                     QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.callElevator(device, floor, checkRet(listener, retryCallBack));
    }

    private void requestSetMoveDetectionInfo(boolean isOn, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                             QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setMoveDetectionInfo(device, isOn, checkRet(listener, retryCallBack));
    }

    private void requestSetHumanTrace(boolean isOn, SimpleLoadListener listener, QvDeviceInterface deviceApi,
                                      QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack) {
        deviceApi.setHumanTrace(device, isOn, checkRet(listener, retryCallBack));
    }

    /**
     * No device means no old-API flag, so this returns QvDeviceApi.
     */
    public QvDeviceInterface getDeviceApi() {
        return getDeviceApi(null);
    }

    public QvDeviceInterface getDeviceApi(QvDevice device) {
        return getDeviceApi(device, API_TYPE_COMMON);
    }

    /**
     * Unknown apiType values fall through to the common selection, which checks isUseOldApi on a
     * non-null device.
     */
    public QvDeviceInterface getDeviceApi(QvDevice device, int apiType) {
        switch (apiType) {
            case API_TYPE_LT:
                return QvDeviceLtApi.getInstance();
            case API_TYPE_IOT_CONTROL:
                return QvDeviceIotControlApi.getInstance();
            case API_TYPE_COMMON:
            default: {
                if ((device != null && device.isUseOldApi())) {
                    return QvDeviceOldApi.getInstance();
                } else {
                    return QvDeviceApi.getInstance();
                }
            }
        }
    }

    /**
     * Generic CGI wrapper: the retry decision uses the result's code, and a result that does not
     * retry is passed on whole.
     */
    private <T> LoadListener<T> checkCgiRet(QvDevice device, LoadListener<T> listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        return result -> onCgiResultGeneric(retryCallBack, device, listener, result);
    }

    /**
     * Code-only CGI wrapper; same retry rules as the generic form.
     */
    private SimpleLoadListener checkCgiRet(QvDevice device, SimpleLoadListener listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        return code -> onCgiResult(retryCallBack, device, listener, code);
    }

    private void onCgiResult(CheckCallBack.OnRetryCallBack retryCallBack, QvDevice device, SimpleLoadListener listener, int code) {
        LogUtil.d("checkCgiRet ret = " + code);
        // Retries only while the callback still has count left; after that the failure code
        // reaches the caller.
        if (checkCgiRetIsNeedRetry(retryCallBack, code)) {
            dealCheckCgiRetOnRetry(device, retryCallBack, code);
        } else {
            listener.onResult(code);
        }
    }

    private <T> void onCgiResultGeneric(CheckCallBack.OnRetryCallBack retryCallBack, QvDevice device, LoadListener<T> listener, QvResult<T> result) {
        int code = result.getCode();
        LogUtil.d("checkCgiRet ret = " + code);
        if (checkCgiRetIsNeedRetry(retryCallBack, code)) {
            dealCheckCgiRetOnRetry(device, retryCallBack, code);
        } else {
            listener.onResult(result);
        }
    }

    /**
     * Four codes retry under CGI rules (-1, -10007, -10011, -10025) compared with two under
     * checkRet; a null callback or a count of 0 never retries.
     */
    private boolean checkCgiRetIsNeedRetry(CheckCallBack.OnRetryCallBack retryCallBack, int code) {
      return retryCallBack != null && retryCallBack.getCount() > 0 && (code == -1 || code == -10007 || code == -10011 || code == -10025);
    }

    private void dealCheckCgiRetOnRetry(QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack, int code) {
        // Clearing scheme and cgi type makes the next checkCgiSchemeAndType run detect both again
        // for Hs devices.
        if (device.isHsDevice()) {//需要重新协商 cgi类型
            device.setCgiScheme(-1);
            device.setCgiType(0);
        } else if (!device.isLocalMode() && device.getCloudType() == 1 && device.getDeviceModel() == 3 && code == -10011) {
            NetworkPortUtil.deleteCgiPort(device.getUmid());
        }
        retryCallBack.onRetry(code);
    }

    /**
     * Plain retry wrapper: only -10011 and -10025 trigger onRetry, and only while the count is
     * above 0. Example with the default count 1: the first -10011 reconnects, and a second -10011
     * reaches the listener because the new callback reports 0.
     */
    private SimpleLoadListener checkRet(SimpleLoadListener listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        return code -> {
            if (retryCallBack != null && retryCallBack.getCount() > 0) {
                if (code == -10011 || code == -10025) {
                    retryCallBack.onRetry(code);
                    return;
                }
            }
            listener.onResult(code);
        };
    }

    /**
     * Generic form of checkRet; a result that is not retried, success or failure, is passed to the
     * listener unchanged.
     */
    private <T> LoadListener<T> checkRet(LoadListener<T> listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        return result -> {
            if (retryCallBack != null && retryCallBack.getCount() > 0) {
                int code = result.getCode();
                if (code == -10011 || code == -10025) {
                    retryCallBack.onRetry(code);
                    return;
                }
            }
            listener.onResult(result);
        };
    }
}
