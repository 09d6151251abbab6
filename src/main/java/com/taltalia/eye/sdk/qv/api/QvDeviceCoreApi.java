/*
 * Wraps the device SDKs behind IDeviceCoreApi as a lazily created singleton. Adding, querying,
 * deleting and modifying devices are forwarded to QvSdkApi, while LAN discovery, record search,
 * channel-type lookup and network watching are built here. Each asynchronous SDK callback is
 * wrapped in an Observable that subscribes on the io scheduler and emits one value and then
 * completes, except that a search with null arguments emits an error instead. LAN results are
 * filtered by oem-id rules and flagged as added when their id matches a cid in DeviceManager's
 * current device list. The isNetworkWatch field is shared by setNetworkWatch and the network
 * callback so that a reconnect after a loss can be detected.
 */
package com.taltalia.eye.sdk.qv.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.common.base.App;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.sdk.base.api.IDeviceCoreApi;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.listener.QvLoadListener;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QvDeviceCoreApi implements IDeviceCoreApi {
    /**
     * QvSdkApi singleton, cached on first use by getSdkApi; the constructor already fills it.
     */
    private QvSdkApi mSdkApi;
    /**
     * Three states: null means the network listener has not been bound yet, true means the last
     * known state was connected, and false means the network was lost.
     */
    private Boolean isNetworkWatch = null;

    /**
     * Accepts every id when HS_OEM_ID_LIST is exactly ["C0000"]; otherwise accepts null, empty or
     * "C0000", and else requires list membership. For example, with the list ["C0000", "C0101"],
     * "C0101" passes and "C0202" is rejected.
     */
    private boolean checkHsDevOemId(String oemId) {
        if (AppConfig.HS_OEM_ID_LIST.length == 1 && "C0000".equals(AppConfig.HS_OEM_ID_LIST[0])) {
            return true;
        } else if (TextUtils.isEmpty(oemId) || oemId.equals("C0000")) {
            return true;
        } else {
            return isHave(AppConfig.HS_OEM_ID_LIST, oemId);
        }
    }

    /**
     * Maps each SDK LAN device whose oem id passes checkHsDevOemId to a Device with cloud type 2
     * and umid as cid, then emits the whole list once and completes.
     */
    private void buildHsLanDeviceList(ObservableEmitter<List<DeviceLanSearchInfo>> e, QvResult<List<QvDevice>> qvResult) {
        List<DeviceLanSearchInfo> lanOnlineDevices = new ArrayList<>();
        Set<String> sets = new HashSet<>();
        // Built from the device list at callback time, so the added flags reflect the devices
        // known when the result arrives.
        for (Device deviceInfo : DeviceManager.getDeviceList()) {
            sets.add(deviceInfo.getCid());
        }
        // A non-zero SDK code yields an empty list rather than an error, so subscribers cannot
        // tell a failure from an empty network.
        if (qvResult.getCode() == 0) {
            List<QvDevice> qvLanChannelNumDevices = qvResult.getResult();
            for (int i = 0; i < qvLanChannelNumDevices.size(); i++) {
                QvDevice qvDevice = qvLanChannelNumDevices.get(i);
                if (checkHsDevOemId(qvDevice.getOemid())) {
                    Device device = new Device();
                    device.setCloudType(2);
                    device.setCid(qvDevice.getUmid());
                    device.setIp(qvDevice.getIp());
                    device.setDevUserName(qvDevice.getUsername());
                    device.setChannelNum(qvDevice.getChannelNum());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setMask(qvDevice.getSubmask());
                    device.setGateWay(qvDevice.getGateway());
                    device.setCurrentVersion(qvDevice.getVersion());
                    device.setDeviceType(qvDevice.getModel());
                    DeviceLanSearchInfo deviceLanSearchInfo = new DeviceLanSearchInfo();
                    deviceLanSearchInfo.setDevice(device);
                    deviceLanSearchInfo.setAdded(sets.contains(qvDevice.getUmid()));
                    deviceLanSearchInfo.setOemId(qvDevice.getOemid());
                    lanOnlineDevices.add(deviceLanSearchInfo);
                }
            }
        }
        e.onNext(lanOnlineDevices);
        e.onComplete();
    }

    /**
     * Exact, case-sensitive membership test using String.equals.
     */
    private boolean isHave(String[] strs, String s) {
        return Arrays.asList(strs).contains(s);
    }

    /**
     * A null or empty id is always rejected, unlike checkHsDevOemId. Under the "com.taltalia.eyepro"
     * application id the match is by substring, so any id containing "C" passes, plus "A" when IoT
     * is supported. Other apps need an exact "C0000", "A0000" with IoT, or a member of QV_OEM_IDS.
     */
    private boolean isQvSupportOemId(String oemId) {
        if (TextUtils.isEmpty(oemId)) {
            return false;
        } else if (App.Companion.getInstances().getApplicationId().equals("com.taltalia.eyepro")) {
            if (AppConfig.APP_SUPPORT_IOT) {
                return oemId.contains("C") || oemId.contains("A");
            } else {
                return oemId.contains("C");
            }
        } else {
            return "C0000".equals(oemId) ||
                    ("A0000".equals(oemId) && AppConfig.APP_SUPPORT_IOT) ||
                    AppConfig.QV_OEM_IDS.contains(oemId);
        }
    }

    /**
     * Lazy accessor; the unsynchronised null check is harmless here because the constructor
     * already calls it once.
     */
    private QvSdkApi getSdkApi() {
        if (mSdkApi == null) mSdkApi = QvSdkApi.getInstance();
        return mSdkApi;
    }

    /**
     * The emitter is completed inside the SDK callback, so the Observable stays open until the
     * compat manager reports back.
     */
    private void fetchHsLanDeviceList(ObservableEmitter<List<DeviceLanSearchInfo>> e) throws Exception {
        SDKVariates.getCompatManager().getLanOnlineDeviceList(qvResult -> buildHsLanDeviceList(e, qvResult));
    }

    /**
     * Code rules: a non-zero SDK code is passed through, and code 0 with a null or empty list
     * becomes -2. Otherwise each item overwrites the code: -9 for a null item, 100101122 for a
     * rejected oem id, and unchanged for an accepted one. The code therefore starts at 0 and
     * stays 0 when every item is accepted. For example, [accepted, rejected] gives 100101122 with
     * one entry. The list holds all accepted items whatever the code is.
     */
    private void emitItemLanDeviceList(ObservableEmitter<QvResult<List<DeviceLanSearchInfo>>> e, QvResult<List<QvLanSearchInfo>> qvResult) {
        List<DeviceLanSearchInfo> deviceLanSearchInfos = new ArrayList<>();
        Set<String> sets = new HashSet<>();
        for (Device deviceInfo : DeviceManager.getDeviceList()) {
            sets.add(deviceInfo.getCid());
        }
        int code;
        if (qvResult.getCode() == 0) {
            List<QvLanSearchInfo> onlineDeviceInfos = qvResult.getResult();
            if (onlineDeviceInfos != null && onlineDeviceInfos.size() > 0) {
                code = 0;
                for (int i = 0; i < onlineDeviceInfos.size(); i++) {
                    QvLanSearchInfo onlineDeviceInfo = onlineDeviceInfos.get(i);
                    if (onlineDeviceInfo == null) {
                        code = -9;
                    } else {
                        boolean skip = (onlineDeviceInfo.getCloudType() == 2 ? !checkHsDevOemId(onlineDeviceInfo.getOemId())
                                : !isQvSupportOemId(onlineDeviceInfo.getOemId()));
                        if (skip) {
                            code = 100101122;
                        } else {
                            DeviceLanSearchInfo deviceLanSearchInfo = new DeviceLanSearchInfo(onlineDeviceInfo);
                            deviceLanSearchInfo.setAdded(sets.contains(onlineDeviceInfo.getUid()));
                            deviceLanSearchInfos.add(deviceLanSearchInfo);
                        }
                    }
                }
            } else {
                code = -2;
            }
        } else {
            code = qvResult.getCode();
        }
        e.onNext(new QvResult<>(code, deviceLanSearchInfos));
        e.onComplete();
    }

    /**
     * isAll and oemIds are passed unchanged to the SDK; filtering and code rules are applied
     * afterwards in emitItemLanDeviceList.
     */
    private void fetchItemLanDeviceInfo(int isAll, Set<String> oemIds, ObservableEmitter<QvResult<List<DeviceLanSearchInfo>>> e) throws Exception {
        QvOpenSDK.getInstance().getItemLanOnlineDeviceInfo(isAll, oemIds, result -> emitItemLanDeviceList(e, result));
    }

    private void fetchLanDeviceInfo(ObservableEmitter<QvResult<List<DeviceLanSearchInfo>>> e) throws Exception {
        QvOpenSDK.getInstance().getLanOnlineDeviceInfo(result -> emitLanDeviceList(e, result));
    }

    /**
     * Applies the same oem-id filter as emitItemLanDeviceList but resolves the code differently:
     * any accepted item forces 0, and an empty success list gives -2. With no accepted items, the
     * code is the last item's -9 (null) or 100101122 (rejected). For example, [rejected, null]
     * gives -9 with an empty list.
     */
    private void emitLanDeviceList(ObservableEmitter<QvResult<List<DeviceLanSearchInfo>>> e, QvResult<List<QvLanSearchInfo>> qvResult) {
        List<DeviceLanSearchInfo> deviceLanSearchInfos = new ArrayList<>();
        Set<String> sets = new HashSet<>();
        for (Device deviceInfo : DeviceManager.getDeviceList()) {
            sets.add(deviceInfo.getCid());
        }
        int code;
        if (qvResult.getCode() == 0) {
            List<QvLanSearchInfo> onlineDeviceInfos = qvResult.getResult();
            if (onlineDeviceInfos != null && onlineDeviceInfos.size() > 0) {
                // Starts at -9 instead of 0; the check after the loop overrides this whenever at
                // least one item was accepted.
                code = -9;
                for (int i = 0; i < onlineDeviceInfos.size(); i++) {
                    QvLanSearchInfo onlineDeviceInfo = onlineDeviceInfos.get(i);
                    if (onlineDeviceInfo == null) {
                        code = -9;
                    } else {
                        boolean skip = (onlineDeviceInfo.getCloudType() == 2 ? !checkHsDevOemId(onlineDeviceInfo.getOemId())
                                : !isQvSupportOemId(onlineDeviceInfo.getOemId()));
                        if (skip) {
                            code = 100101122;
                        } else {
                            DeviceLanSearchInfo deviceLanSearchInfo = new DeviceLanSearchInfo(onlineDeviceInfo);
                            deviceLanSearchInfo.setAdded(sets.contains(onlineDeviceInfo.getUid()));
                            deviceLanSearchInfos.add(deviceLanSearchInfo);
                        }
                    }
                }
            } else {
                code = -2;
            }
        } else {
            code = qvResult.getCode();
        }
        // Success is judged by the filtered list alone, so rejected or null items are hidden once
        // anything usable was found.
        if (deviceLanSearchInfos.size() > 0) {
            code = 0;
        }
        e.onNext(new QvResult<>(code, deviceLanSearchInfos));
        e.onComplete();
    }

    /**
     * Resolves the stream from the channel's playback stream, as used by picture searches.
     */
    private void dealSearchMediaFileList(ObservableEmitter<QvResult<QvSearchMedia>> e, SubChannel channel, int streamType, int recordType,
                                         Date startDate, Date endDate) {
        dealSearchMediaFileList(e, channel, streamType, recordType, startDate, endDate, channel.getPlaybackStream());
    }

    private void dealSearchMediaFileList(ObservableEmitter<QvResult<QvSearchMedia>> e, SubChannel channel, int streamType, int recordType,
                                         Date startDate, Date endDate, int stream) {
        // IoT channels always use stream 1; otherwise -1 falls back to the channel's playback
        // stream. For example, a non-IoT channel with playback stream 2 and a given stream of -1
        // resolves to 2.
        stream = channel.isIotDevice() ? 1 : (stream == -1 ? channel.getPlaybackStream() : stream);

        // Copied into a final local because stream is reassigned and so cannot be captured by the
        // callback lambda.
        int finalStream = stream;
        // -1 queries all streams
        int finalStream2 = (streamType == 2
                || !channel.getDevice().getDeviceAbility().isPlaybackStreamSwitch()) ? stream : -1;

        LogUtil.i("dealSearchMediaFileList finalStream = " + finalStream + " ,query: " + finalStream2);

        // Start and end dates are converted with DateUtil.convertToXmlTime before being wrapped in
        // QvDateTime; channel.getId() selects the channel on the device identified by
        // channel.getCid().
        QvSearchParam param = new QvSearchParam(streamType, recordType, finalStream2,
                channel.getId(), new QvDateTime(DateUtil.convertToXmlTime(startDate)),
                new QvDateTime(DateUtil.convertToXmlTime(endDate)));
        // The result is emitted whether or not it succeeded, so callers must check retSuccess
        // themselves; this path never emits an error.
        QvDeviceSDK.getInstance().getRecord(channel.getCid(), param, qvResult -> {
            if (qvResult.retSuccess()) {
                // all streams were queried: keep the file list of the selected stream
                if (finalStream2 == -1) {
                    QvSearchMedia media = qvResult.getResult();
                    // Resolved stream 2 selects the sub-stream list and every other value selects
                    // the main list, with null replaced by an empty list. Continuing the example
                    // above, resolved stream 2 queried as -1 ends with the sub-stream files.
                    if (finalStream == 2) {
                        media.setFileList(media.getSubStreamFileList() != null ? media.getSubStreamFileList() : new ArrayList<>());
                    } else {
                        media.setFileList(media.getMainStreamFileList() != null ? media.getMainStreamFileList() : new ArrayList<>());
                    }
                }
            }
            e.onNext(qvResult);
            e.onComplete();
        });
    }

    @NonNull
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(final SubChannel channel, final Video video) {
        return Observable.create((ObservableOnSubscribe<QvResult<QvSearchMedia>>) emitter -> dealVideoFileSearch(channel, video, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<QvSearchMedia>> searchPictureFileList(final SubChannel channel,
                                                                     final Picture picture) {
        return Observable.create((ObservableOnSubscribe<QvResult<QvSearchMedia>>) emitter -> dealPictureFileSearch(channel, picture, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Searches with stream type 1 and the video's own stream, record type and time range.
     */
    private void dealVideoFileSearch(SubChannel channel, Video video, ObservableEmitter<QvResult<QvSearchMedia>> e) throws Exception {
        if (channel == null || video == null) {
            LogUtil.e("searchVideoFileList param == null");
            e.onError(new NullPointerException());
            return;
        }
        dealSearchMediaFileList(e, channel, 1, video.getRecordType(), video.getStartDate(), video.getEndDate(), video.getStream());
    }

    private void dealPictureFileSearch(SubChannel channel, Picture picture, ObservableEmitter<QvResult<QvSearchMedia>> e) throws Exception {
        if (channel == null || picture == null) {
            LogUtil.e("searchPlaybackPictureFileList param == null");
            e.onError(new NullPointerException());
            return;
        }
        // Uses stream type 2 and record type 255. Because the stream type is 2, the query goes to
        // the channel's resolved stream and never to -1.
        dealSearchMediaFileList(e, channel, 2, 255, picture.getStartDateTime(), picture.getEndDateTime());
    }

    @Override
    @NonNull
    public Observable<String> addDevice(@NonNull final DeviceCard deviceCard) {
        // addDevice and the device query, delete and modify methods below hand their arguments
        // straight to QvSdkApi and return its Observable unchanged.
        return getSdkApi().addDevice(deviceCard);
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceList() {
        return getSdkApi().queryDeviceList();
    }

    @Override
    public Observable<SdkComResult<List<Device>>> queryDeviceListOnlineState(
            @NonNull final List<Device> deviceList) {
        return getSdkApi().queryDevListOnlineState(deviceList);
    }

    @Override
    @NonNull
    public Observable<Integer> queryDevOnlineState(@NonNull final String deviceId) {
        return getSdkApi().queryDevOnlineState(deviceId);
    }

    @Override
    @NonNull
    public Observable<Integer> queryDevBindState(@NonNull final String deviceId, boolean needCheckPwd) {
        return getSdkApi().queryDevBindState(deviceId, needCheckPwd);
    }

    public Observable<List<DeviceLanSearchInfo>> getHsLanOnlineDevList() {
        // Wraps fetchHsLanDeviceList; the emitted list is never null but is empty on SDK failure.
        return Observable.create((ObservableOnSubscribe<List<DeviceLanSearchInfo>>) e -> fetchHsLanDeviceList(e)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard) {
        return getSdkApi().queryDevAbilityAndChannelNum(deviceCard);
    }

    @Override
    public Observable<SdkComResult> deleteDevice(@NonNull String deviceId, boolean isDetailAdd) {
        return getSdkApi().deleteDevice(deviceId, isDetailAdd);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isIP, String modifyValue) {
        return getSdkApi().modifyDeviceCgiPort(device, isIP, modifyValue);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceName(Device device, String newDeviceName) {
        return getSdkApi().modifyDeviceName(device, newDeviceName);
    }

    @Override
    public Observable<SdkComResult> modifyDevicePort(Device device, String newPort) {
        return getSdkApi().modifyDevicePort(device, newPort);
    }

    @Override
    public Observable<SdkComResult> modifyDeviceAll(Device device) {
        return null;
    }

    @Override
    public Observable<SdkComResult<QvDevice>> modifyDeviceIp(Device device, String newIp) {
        return getSdkApi().modifyDeviceIP(device, newIp);
    }

    public Observable<QvResult<List<DeviceLanSearchInfo>>> getItemLanOnlineDeviceList(int isAll,
                                                                                      Set<String> oemIds,
                                                                                      QvLoadListener<DeviceLanSearchInfo> qvLoadListener) {
        // Emits the QvResult built by emitItemLanDeviceList, whose code follows the per-item rules
        // described there.
        return Observable.create((ObservableOnSubscribe<QvResult<List<DeviceLanSearchInfo>>>) e -> fetchItemLanDeviceInfo(isAll, oemIds, e)).subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<List<DeviceLanSearchInfo>>> getLanOnlineDeviceList() {
        // Emits the QvResult built by emitLanDeviceList, which is coded 0 whenever at least one
        // device was accepted.
        return Observable.create((ObservableOnSubscribe<QvResult<List<DeviceLanSearchInfo>>>) e -> fetchLanDeviceInfo(e)).subscribeOn(Schedulers.io());
    }

    /**
     * Drops everything from the last colon on; null or empty input gives "". For example, "Cam:3"
     * becomes "Cam", "a:b:c" becomes "a:b", and "Cam" is returned unchanged.
     */
    public String parseDeviceName(String deviceName) {
        String filterName = "";
        if (!TextUtils.isEmpty(deviceName)) {
            try {
                int index = deviceName.lastIndexOf(":");
                if (index >= 0) {
                    filterName = deviceName.substring(0, index);
                } else {
                    filterName = deviceName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterName;
    }

    @Override
    public Observable<Integer> getChannelType(String umid, int channelId) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            QvDeviceSDK.getInstance().getChannelType(umid, channelId, qvResult -> {
                // 3 is the fallback emitted when the SDK code is non-zero, so the Observable never
                // errors.
                int type = 3;
                if (qvResult.getCode() == 0) {
                    type = qvResult.getResult();
                }
                emitter.onNext(type);
                emitter.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setNetworkWatch() {
        // Binds the listener only once; any later call returns immediately because the field is no
        // longer null.
        if (isNetworkWatch != null) return;
        isNetworkWatch = true;
        LogUtil.i("setNetworkWatch");
        QvNetUtil.bindNetState(QvBaseApp.getInstance(), isNetWork -> onNetworkStateChanged(isNetWork));
    }

    private void onNetworkStateChanged(boolean isNetWork) {
        LogUtil.i("network state: " + isNetWork);
        if (isNetWork) {
            // The port server is reset only on a transition from lost to connected. The first
            // callback after binding finds true and skips the reset.
            if (!isNetworkWatch) {
                // reset the port server once the network comes back
                RxJavaUtils.Wait(0, () -> {
                    LogUtil.i("ResetNetPortServer");
                    QvJniApi.ResetNetPortServer();
                });
            }
            isNetworkWatch = true;
        } else {
            isNetworkWatch = false;
            // Port records are cleared on loss so they are rebuilt after reconnecting.
            NetworkPortUtil.clearAllPort();
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, with thread safety
     * provided by class initialisation.
     */
    public static QvDeviceCoreApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way in; it fetches the QvSdkApi instance eagerly.
     */
    private QvDeviceCoreApi() {
        getSdkApi();
    }

    private static class SingletonInstance {
        private static final QvDeviceCoreApi INSTANCE = new QvDeviceCoreApi();
    }
}
