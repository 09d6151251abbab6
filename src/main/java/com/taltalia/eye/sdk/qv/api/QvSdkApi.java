/*
 * Adapts a device and account backend to this app's SDK interface: it starts the backend once,
 * then wraps account calls in LoadListener callbacks and device calls in RxJava Observables.
 * Device operations call QvOpenSDK asynchronously and put its numeric result into an SdkComResult,
 * a device id string or an error signal, then complete the stream. Several methods share global
 * state through SpUtil, DeviceManager, QvVariates and SDKVariates, so initSdk must finish before
 * the device calls can reach a configured service. Most Observables subscribe on the io scheduler;
 * the IP branch of addDevice subscribes on the Android main thread.
 */
package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.core.QvCore;
import com.taltalia.core.R;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.EmitterUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.qv.processor.QvDeviceCoreProcessor;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
  Description  SDK实现类
*/
class QvSdkApi implements IQvSdkApi {

    /**
     * Prefix for log lines written through LogUtil.e in the device methods.
     */
    private static final String TAG = "=SDK_QV= ";
    /**
     * Code the backend callbacks return on success; every comparison in this class checks against
     * it, and any other value is treated as failure.
     */
    private static final int RESULT_OK = 0;

    /**
     * Lazily creates the single instance the first time it is called, through the holder class
     * below.
     */
    public static QvSdkApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * The JVM runs class initialisation once and under a lock, so INSTANCE is built exactly once,
     * even when several threads call getInstance at the same time.
     */
    private static class SingletonInstance {
        private static final QvSdkApi INSTANCE = new QvSdkApi();
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private QvSdkApi() {

    }

    /**
     * Only loadListener.onComplete(null) is ever called here, and it fires when the init listener
     * set below completes; this method reports no success or failure callback of its own.
     */
    @Override
    public void initSdk(@NonNull String serverAddress, int serverPort, String hypSface, @NonNull String filePath,
                        @NonNull String picPath, @NonNull String videoFilePath, @NonNull String oemId,
                        @NonNull LoadListener<Object, SdkErrorResp> loadListener) {
        // Parameters are logged as given, including the value passed as hypSface.
        LogUtil.i("init QvSdk --> serverAddress = " + serverAddress + ", serverPort = " + serverPort
                + ", hsServerAddress = " + hypSface + "，oemIds = " + oemId);

        // The stored address tells whether the backend is being pointed at a new server since the
        // last launch, which decides whether cached state must be discarded.
        String lastServerAddress = SpUtil.getInstance().getLastServerAddress();
        // An empty stored value means a first run or a cleared store, so the address is only saved
        // and nothing is reset.
        if (!TextUtils.isEmpty(lastServerAddress)) {
            if (!lastServerAddress.equals(serverAddress)) {
                // The global application context is set only on this branch, before resetAppInfo,
                // so that the clearing calls that follow have a context to work with.
                SDKVariates.applicationContext = getAppContext();
                // resetAppInfo writes an empty last-server address, so the new address must be
                // stored after it; reversing these two lines would leave the store empty and cause
                // another reset on the next start.
                resetAppInfo();
                LogUtil.e("server address change,clear sdk & app sp info");
                SpUtil.getInstance().setLastServerAddress(serverAddress);
            }
        } else {
            // When the stored and given addresses are equal, neither branch writes and no cached
            // state is cleared.
            SpUtil.getInstance().setLastServerAddress(serverAddress);
        }
        // Audio settings and the AES key are set on QvCore before start is called below, so the
        // service starts with them already in place.
        QvCore.getInstance().setAudioParam(true, true, false);
        QvCore.getInstance().setAesKey(QvEncryptKeyStoreUtil.get());
        // The key is Base64 of the UTF-8 bytes (Android's default charset) of oemId, '&', the app
        // id and '&0'; for example oemId "A1" gives the text "A1&" + QV_APP_ID + "&0" before
        // encoding.
        String checkSum = QvBase64.encode((oemId + "&" + AppConfig.QV_APP_ID + "&0").getBytes());
        // The listener is registered before start runs so that a completion reported during start
        // still reaches loadListener.
        QvOpenSDK.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                loadListener.onComplete(null);
            }
        });
        // A single builder chain configures the server, key, storage paths, auth mode 0, auth
        // version 2, the P2P client and direct-share login, then start launches the service with
        // the base application instance.
        QvOpenSDK.getInstance().setService(serverAddress, serverPort).setKey(checkSum)
                .setFilePath(filePath, picPath, videoFilePath)
                .setAuthMode(0)
                .setAuthVersionCode(2)
                .setP2PManager(QvP2PClientV1.getInstance()).setLoginDirectShareMode(true)
                .start(QvBaseApp.getInstance());
    }

    /**
     * Turns QvCore log output on or off; this does not affect the LogUtil calls in this class.
     */
    @Override
    public void setSdkLogSwitch(boolean logSwitch) {
        QvCore.getInstance().setLogShown(logSwitch);
    }

    /**
     * The listener may be null: on success it gets onSuccess(null), and on any non-zero code
     * dealFailedResp passes the code on as an SdkErrorResp.
     */
    @Override
    public void resetUserPwdByEmail(@NonNull String userEmail, LoadListener<Object, SdkErrorResp> listener) {
        QvOpenSDK.getInstance().resetPasswordSendByEmail(userEmail, new SimpleLoadListener() {
            @Override
            public void onResult(int i) {
                LogUtil.i("resetUserPwdByEmail onResult ret = " + i);
                if (i == RESULT_OK) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else {
                    dealFailedResp(i, listener);
                }
            }
        });
    }

    /**
     * The callee receives the password before the account name, plus an empty fourth argument;
     * results go to the listener with the same success and failure rules as the password reset.
     */
    @Override
    public void userRegisterByEmail(@NonNull String userEmail, @NonNull String userAccount,
                                    @NonNull String userPwd, LoadListener<Object, SdkErrorResp> listener) {
        QvOpenSDK.getInstance().accountRegisterByEmail(userEmail, userPwd, userAccount, "", new SimpleLoadListener() {
            @Override
            public void onResult(int i) {
                LogUtil.i("userRegisterByEmail onResult ret = " + i);
                if (i == RESULT_OK) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else {
                    dealFailedResp(i, listener);
                }
            }
        });
    }

    /**
     * The fetch runs on an io thread when subscribed; see fetchDeviceList for how disposal reaches
     * the request.
     */
    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceList() {
        return Observable.create(this::fetchDeviceList).subscribeOn(Schedulers.io());
    }

    /**
     * Looks up online states for the given list on an io thread and emits that same list inside a
     * result with code 200012.
     */
    @Override
    public Observable<SdkComResult<List<Device>>> queryDevListOnlineState(@NonNull List<Device> deviceList) {
        return Observable.<SdkComResult<List<Device>>>create(emitter -> emitOnlineStates(deviceList, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Delegates to DeviceHelper with an empty second argument; its stream and thread handling are
     * DeviceHelper's.
     */
    @NonNull
    @Override
    public Observable<Integer> queryDevOnlineState(@NonNull String uId) {
        return DeviceHelper.getInstance().getDeviceStatus(uId, "");
    }

    /**
     * Blocking call that returns -2 when it has no usable state: for an empty uId, and for any
     * negative state from the backend.
     */
    @Override
    public int queryDevOnlineStateSync(@NonNull String uId, boolean isHsCloudDev) {
        if (TextUtils.isEmpty(uId)) {
            return -2;
        }
        // HS cloud devices are queried through the compat manager, and all others through the
        // native JNI call.
        int state = isHsCloudDev
                ? SDKVariates.getCompatManager().getDirectDeviceStatus(uId)
                : QvJniApi.getDevState(uId);
        LogUtil.e(TAG, "queryDevOnlineStateSync uId = " + uId + ",isHsCloudDev = " + isHsCloudDev
                + ",state = " + state);
        // Non-negative states pass through unchanged; for example 1 stays 1, while -1 or -5 both
        // become -2, so callers see only one failure value.
        return state >= 0 ? state : -2;
    }

    /**
     * Emits the bind status once and completes when the code is 0; any other code ends the stream
     * through EmitterUtils.onError with that code.
     */
    @NonNull
    @Override
    public Observable<Integer> queryDevBindState(@NonNull String uId, boolean isHsCloudDev) {
        return Observable.<Integer>create(emitter -> QvOpenSDK.getInstance().getDeviceBindStatus(uId, isHsCloudDev, qvResult -> {
            if (qvResult.getCode() == RESULT_OK) {
                emitter.onNext(qvResult.getResult());
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, qvResult.getCode());
            }
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Two paths: IP-added cards go straight to the backend on the main thread, and cloud cards go
     * through addCloudDevice on an io thread. Both emit the new device's Umid on success.
     */
    @Override
    public Observable<String> addDevice(@NonNull DeviceCard deviceCard) {
        return deviceCard.isIpAdd()
                ? Observable.<String>create(emitter -> {
            // Encrypted cards send the out-auth code in the password slot; plain cards send their
            // real password.
            boolean isEnc = deviceCard.isEncryptData();
            final String password = isEnc
                    ? deviceCard.getOutAuthCode()
                    : deviceCard.getPassword();
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Ip(deviceCard.getuId(), deviceCard.getDevName(),
                    deviceCard.getUsername(), password, deviceCard.getStreamPort(), deviceCard.getHttpPort(),
                    deviceCard.getHttpsPort(), deviceCard.getChannelNum(), deviceCard.isEncryptData(),
                    deviceCard.getDeviceModel(), deviceCard.getDeviceCategory()),
                    qvResult -> {
                        // On success the device is also registered in DeviceManager's IP list
                        // before its Umid is emitted, so local state is updated before subscribers
                        // react.
                        if (qvResult.retSuccess()) {
                            QvDevice device = qvResult.getResult();
                            DeviceManager.addIpDevice(device);
                            emitter.onNext(device.getUmid());
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, qvResult.getCode());
                        }
                    });
        }).subscribeOn(AndroidSchedulers.mainThread())
                : Observable.<String>create(emitter -> addCloudDevice(deviceCard, emitter)).subscribeOn(Schedulers.io());
    }

    /**
     * Never ends in onError: every backend result becomes one SdkComResult, with local code 200100
     * for success or -200100 for failure, plus the raw code.
     */
    @Override
    public Observable<SdkComResult> deleteDevice(@NonNull String uId, boolean isHsDevice) {
        return Observable.<SdkComResult>create(emitter -> QvOpenSDK.getInstance().deleteDevice(uId, i -> {
            LogUtil.e(TAG, "deleteDevice onResponse ret = " + i);
            SdkComResult<Object> comResult = new SdkComResult<>();
            if (i == RESULT_OK) {
                comResult.setLocalRet(200100);
            } else {
                comResult.setLocalRet(-200100);
            }
            comResult.setQvErrorResp(i);
            emitter.onNext(comResult);
            emitter.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    /**
     * IP devices are renamed in the cached direct-device entry, and cloud devices through a server
     * call. Both emit a result with code 200020 or -200020 instead of an error.
     */
    @Override
    public Observable<SdkComResult> modifyDeviceName(Device device, String devName) {
        if (device.isIpAdd()) {
            return Observable.<SdkComResult>create(emitter -> {
                // The caller's Device is renamed before the lookup, so its name changes even when
                // the lookup below finds nothing.
                device.setDeviceName(devName);
                QvDevice qvDevice = QvVariates.getDirectDevice(device.getCid());
                // When no cached direct device matches the cid, the stream emits local code
                // -200021 with backend code -10006 and ends; no backend call is made.
                if (qvDevice == null) {
                    SdkComResult<Object> errorResult = new SdkComResult<>(-200021);
                    errorResult.setQvErrorResp(-10006);
                    emitter.onNext(errorResult);
                    emitter.onComplete();
                    return;
                }
                qvDevice.setDevName(devName);

                // The extra false argument is passed through to updateIpDeviceInfo. The result
                // keeps only success or failure, and the backend code is recorded as 0 in both
                // cases.
                QvOpenSDK.getInstance().updateIpDeviceInfo(qvDevice, false, qvResult -> {
                    SdkComResult<Object> comResult = new SdkComResult<>(qvResult.retSuccess()
                            ? 200020 : -200020);
                    comResult.setQvErrorResp(0);
                    emitter.onNext(comResult);
                    emitter.onComplete();
                });
            }).subscribeOn(Schedulers.io());
        } else {
            return Observable.<SdkComResult>create(emitter -> QvOpenSDK.getInstance().deviceModifyName(device.getCid(), devName, i -> {
                LogUtil.e(TAG, "deviceModifyName onResult ret = " + i);
                SdkComResult<Object> comResult = new SdkComResult<>();
                if (i == RESULT_OK) {
                    comResult.setLocalRet(200020);
                } else {
                    comResult.setLocalRet(-200020);
                }
                comResult.setQvErrorResp(i);
                emitter.onNext(comResult);
                emitter.onComplete();
            })).subscribeOn(Schedulers.io());
        }
    }

    /**
     * An sPort that is not a number makes parseInt throw inside create, and RxJava passes that to
     * the subscriber as onError, not as an SdkComResult.
     */
    @Override
    public Observable<SdkComResult> modifyDevicePort(Device device, String sPort) {
        return Observable.<SdkComResult>create(emitter -> {
            int devPort = Integer.parseInt(sPort);
            device.setStreamPort(devPort);

            QvDevice qvDevice = QvVariates.getDirectDevice(device.getCid());
            if (qvDevice == null) {
                SdkComResult<Object> errorResult = new SdkComResult<>(-200021);
                errorResult.setQvErrorResp(-10006);
                emitter.onNext(errorResult);
                emitter.onComplete();
                return;
            }
            // The port is written into the cached QvDevice object, and the backend update then
            // sends that object.
            qvDevice.setPort(devPort);

            // The outcome maps to 200022 or -200022; the backend code is always recorded as 0.
            QvOpenSDK.getInstance().updateIpDeviceInfo(qvDevice, qvResult -> {
                SdkComResult<Object> comResult = new SdkComResult<>(qvResult.retSuccess()
                        ? 200022 : -200022);
                comResult.setQvErrorResp(0);
                emitter.onNext(comResult);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isHttps, String sPort) {
        return Observable.<SdkComResult>create(emitter -> {
            QvDevice qvDevice = QvVariates.getDirectDevice(device.getCid());
            if (qvDevice == null) {
                SdkComResult<Object> errorResult = new SdkComResult<>(-200021);
                errorResult.setQvErrorResp(-10006);
                emitter.onNext(errorResult);
                emitter.onComplete();
                return;
            }
            int devPort = Integer.parseInt(sPort);
            // isHttps chooses which port changes; the same value is written to both the caller's
            // Device and the cached QvDevice so the two stay in step.
            if (isHttps) {
                device.setHttpsPort(devPort);
                qvDevice.setHttpsPort(devPort);
            } else {
                device.setHttpPort(devPort);
                qvDevice.setHttpPort(devPort);
            }
            QvOpenSDK.getInstance().updateIpDeviceInfo(qvDevice, qvResult -> {
                SdkComResult<Object> comResult = new SdkComResult<>(qvResult.retSuccess()
                        ? 200021 : -200021);
                comResult.setQvErrorResp(0);
                emitter.onNext(comResult);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes the uid of an IP device to the new address. The result carries the QvDevice the
     * backend returned, with code 200023 or -200023 and a fixed backend code of 0.
     */
    @Override
    public Observable<SdkComResult<QvDevice>> modifyDeviceIP(Device device, String newIP) {
        return Observable.<SdkComResult<QvDevice>>create(emitter -> {
            QvOpenSDK.getInstance().updateIpDeviceUid(device.getCid(), newIP, qvResult -> {
                SdkComResult<QvDevice> comResult = new SdkComResult<>(qvResult.retSuccess()
                        ? 200023 : -200023,
                        qvResult.getResult());
                comResult.setQvErrorResp(0);
                emitter.onNext(comResult);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * No subscribeOn is applied here, so the work starts on the subscriber's thread; the emitted
     * DeviceCard is always the same instance that was passed in, possibly changed.
     */
    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard dev) {
        return Observable.create(new ObservableOnSubscribe<DeviceCard>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceCard> emitter) throws Exception {
                // Only HS cloud devices are queried; any other card is emitted unchanged at once.
                if (dev.isHsCloudDevice()) {
                    final QvDevice qvDevice = dev.convertToQvDevice();
                    // The card is converted to a QvDevice first because the compat manager works
                    // on that type; after the call the transparent data is read back from the same
                    // converted object.
                    SDKVariates.getCompatManager().getChannelNum(qvDevice, new com.taltalia.publico.common.LoadListener<Integer>() {
                        @Override
                        public void onResult(QvResult<Integer> result) {
                            if (result.getCode() == RESULT_OK) {
                                LogUtil.i("queryDevAbilityAndChannelNum", "cgiType = " + qvDevice.getCgiType() + ", channelNum = " + result.getResult());
                                dev.setChannelNum(result.getResult());
                                dev.setTransparentData(qvDevice.getTransparentBasedata());
                            } else {
                                dev.setChannelNum(1);
                                dev.setTransparentData("");
                            }
                            emitter.onNext(dev);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(dev);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 添加云设备，HS设备与普通云设备使用不同的添加参数
     */
    private void addCloudDevice(DeviceCard deviceCard, ObservableEmitter<String> emitter) throws Exception {
        // The result handler depends on the path: HS failures end the stream with an error
        // message, while plain cloud failures are emitted as a normal value (see
        // onCloudAddResult).
        if (deviceCard.isHsCloudDevice()) {
            // The HS parameters carry the username, the real password, an empty string, the
            // channel count and the transparent data that queryDevAbilityAndChannelNum may have
            // filled in.
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.CloudHs(
                            deviceCard.getuId(), deviceCard.getDevName(), deviceCard.getUsername(),
                            deviceCard.getPassword(), "", deviceCard.getChannelNum(), deviceCard.getTransparentData()),
                    qvResult -> onBindDeviceResult(emitter, qvResult));
        } else {
            // Plain cloud devices are added with the out-auth code and reset code instead of user
            // credentials, together with the app-wide AUTO_CLOSE_QV_DEVICE_PUSH setting.
            QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(
                            deviceCard.getuId(), deviceCard.getDevName(), deviceCard.getOutAuthCode(),
                            deviceCard.getResetCode(), AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH),
                    qvResult -> onCloudAddResult(emitter, qvResult));
        }
    }

    /**
     * Clears cached server and app state when the server changes; it also empties the stored last
     * address, which initSdk then overwrites.
     */
    private void resetAppInfo() {
        QvCore.getInstance().clearLocalServerAddress();
        SpUtil.getInstance().setLastServerAddress("");
        SpUtil.getInstance().setPreviewChannelMap(null);
        AppInfo.getInstance().clearAppInfo();
    }

    /**
     * A null listener makes this a no-op; otherwise the failure code is wrapped with empty
     * command, extcode and message fields.
     */
    private void dealFailedResp(int i, LoadListener<Object, SdkErrorResp> loadListener) {
        if (loadListener != null) {
            loadListener.onFail(SdkErrorResp.createQvSdkErrorResp(i, "", "", ""));
        }
    }

    /**
     * Does nothing if either argument is null. A header result of 0 gives onSuccess(0); any other
     * result gives onFail with the header's command, extcode and message.
     */
    private void dealSucceedResp(QvRespHeader qvRespHeader, LoadListener<Object, SdkErrorResp> loadListener) {
        if (qvRespHeader != null && loadListener != null) {
            int result = qvRespHeader.getResult();
            if (result == RESULT_OK) {
                loadListener.onSuccess(result);
            } else {
                SdkErrorResp sdkErrorResp = SdkErrorResp.createQvSdkErrorResp(result, qvRespHeader.getCommand(),
                        qvRespHeader.getExtcode(), qvRespHeader.getExtmsg());
                loadListener.onFail(sdkErrorResp);
            }
        }
    }

    /**
     * The request's Disposable is given to the emitter, so disposing the subscription also
     * disposes the backend request.
     */
    private void fetchDeviceList(ObservableEmitter<SdkComResult<List<Device>>> emitter) throws Exception {
        Disposable disposable = QvOpenSDK.getInstance()
                .getDeviceList(result -> onDeviceListResult(emitter, result))
                .attachDisposable();
        emitter.setDisposable(disposable);
    }

    /**
     * Passes the code and list on unchanged; the list can be null when the request fails.
     */
    private void onDeviceListResult(ObservableEmitter<SdkComResult<List<Device>>> emitter,
                                    QvResult<List<QvDevice>> result) {
        int errorCode = result.getCode();
        List<QvDevice> data = result.getResult();
        dealGetDeviceList(data, errorCode, emitter);
    }

    private void dealGetDeviceList(List<QvDevice> deviceList, int retCode,
                                   @NonNull ObservableEmitter<SdkComResult<List<Device>>> emitter) {
        LogUtil.i("queryDeviceList onSuccess");
        // The result list is built fresh on every call; devices waiting for a share to be accepted
        // go into DeviceManager's list instead.
        List<Device> result = new ArrayList<>();
        //清空下设备集合，全量更新哈
        DeviceManager.getWaitAcceptShareDevList().clear();
        if (deviceList != null) {
            // Per-device log lines are written only when the list is smaller than
            // SHOW_DEVICE_INFO_SIZE, which keeps large accounts from flooding the log.
            boolean debug = deviceList.size() < AppConfig.SHOW_DEVICE_INFO_SIZE;
            LogUtil.i("queryDeviceList size = " + deviceList.size());
            for (QvDevice qvDevice : deviceList) {
                if (qvDevice == null) continue;
                int deviceModel = qvDevice.getDeviceModel();
                Device device = new Device(qvDevice);

                // 只保留型号为0、3、2的设备和HS设备
                if (deviceModel == 0
                        || deviceModel == 3
                        || deviceModel == 2
                        || qvDevice.isHsDevice()) {
                    // Every device the server returns is marked as bound to the server, whichever
                    // of the two lists it goes into.
                    device.setBingToSever(true);
                    if (device.isBindOrAcceptShare()) {
                        if (debug) {
                            LogUtil.i("queryDeviceList added device cid = " + device.getCid()
                                    + ", deviceName = " + device.getDeviceName());
                        }
                        result.add(device);
                    } else {
                        if (debug) {
                            LogUtil.i("queryDeviceList waitAcceptShare device cid = " + device.getCid()
                                    + ", deviceName = " + device.getDeviceName());
                        }
                        DeviceManager.getWaitAcceptShareDevList().add(device);
                    }
                } else {
                    if (debug) {
                        LogUtil.i("queryDeviceList unsupported device cid = " + device.getCid()
                                + ", deviceName = " + device.getDeviceName() + ", deviceModel = " + deviceModel);
                    }
                }
            }
        }
        // This code also shows a long toast with the device-list timeout string before the result
        // is emitted.
        if (retCode == -10012) {
            ToastUtils.showL(getAppContext().getString(R.string.key_devicelist_time_out));
        }

        // Only code 0 gives 200010; for example -10012 gives -200010 and a partial or empty list.
        // The raw code is kept in the result, and the stream never ends with onError.
        int localRet = retCode == 0
                ? 200010 : -200010;
        SdkComResult<List<Device>> sdkResult = new SdkComResult<>(localRet, result);
        sdkResult.setQvErrorResp(retCode);

        emitter.onNext(sdkResult);
        emitter.onComplete();
    }

    /**
     * The status lookup runs synchronously on the subscribing io thread, so the result is emitted
     * only after it returns.
     */
    private void emitOnlineStates(List<Device> deviceList, ObservableEmitter<SdkComResult<List<Device>>> emitter) throws Exception {
        getDirectDeviceListOnlineStatus(deviceList);

        SdkComResult<List<Device>> comResult = new SdkComResult<>(200012, deviceList);
        // The error field is set from the local code, so both fields hold 200012 on this path.
        comResult.setQvErrorResp(comResult.getLocalRet());
        emitter.onNext(comResult);
        emitter.onComplete();
    }

    /**
     * Works on the caller's list in place; emitOnlineStates emits that same list, so any status
     * set on its Device objects reaches subscribers.
     */
    private void getDirectDeviceListOnlineStatus(List<Device> deviceList) {
        DeviceHelper.getInstance().getDeviceListOnlineStatus(deviceList);
    }

    /**
     * Failures are emitted as a normal value: the code is turned into text, for example -5 becomes
     * "-5". A subscriber must tell this apart from a Umid.
     */
    private void onCloudAddResult(ObservableEmitter<String> emitter, QvResult<QvDevice> result) {
        if (result.getCode() == RESULT_OK) {
            QvDevice qvDevice = result.getResult();
            emitter.onNext(qvDevice.getUmid());
            emitter.onComplete();
        } else {
            emitter.onNext("" + result.getCode());
            emitter.onComplete();
        }
    }

    /**
     * Success is decided by retSuccess, not by comparing the code with RESULT_OK.
     */
    private void onBindDeviceResult(ObservableEmitter<String> emitter, QvResult<QvDevice> result) {
        if (result.retSuccess()) {
            QvDevice device = result.getResult();
            emitter.onNext(device.getUmid());
            emitter.onComplete();
        } else {
            dealBindDeviceFail(emitter, result.getCode());
        }
    }

    /**
     * The failure code is mapped to a display message, and the stream ends with that message
     * instead of the raw code.
     */
    private void dealBindDeviceFail(ObservableEmitter<String> emitter, int ret) {
        String showMsg = QvDeviceCoreProcessor.getInstance().getRespAddDeviceErrorMsg(ret);
        EmitterUtils.onError(emitter, showMsg);
    }

    /**
     * All context lookups in this class go through SdkBaseUtil, both for the stored application
     * context and for string resources.
     */
    private Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }
}
