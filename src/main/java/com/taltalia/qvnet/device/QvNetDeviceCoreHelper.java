/*
 * Wraps native face-library and alarm-event CGI calls on a device as RxJava Observables. Each
 * public method builds an Observable that, once subscribed on the io scheduler, runs a private
 * emitter method. That method calls a sync method, which first runs checkDevCgiParamValid and then
 * a QvJniFunc function against a URL built from the device. The check writes the resolved port and
 * parsed IP back into the device, and the URL builders read them, so the check must come before
 * the URL is built. Face search instead delivers its result through a shared static listener.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.jni.QvJniFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance with no instance fields. Per-call state lives in the QvDevice passed in and
 * in the static search listener.
 */
public class QvNetDeviceCoreHelper {

    /**
     * Holds the single pending face-search callback. Because it is static, each
     * searchFaceCaptureBySample call replaces whatever listener an earlier call stored, whichever
     * emitter that listener belonged to.
     */
    public static OnSearchFaceCaptureListener sJniSearchFaceCaptureListener;

    /**
     * Returns the holder's instance. The JVM creates it once, when SingletonInstance is first
     * loaded on the first call here.
     */
    public static QvNetDeviceCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvNetDeviceCoreHelper() {

    }

    /**
     * Receives the outcome of a face search by sample. It is invoked with the result list wrapped
     * in a QvResult, and searchFaceCaptureBySample forwards it unchanged to its emitter.
     */
    public interface OnSearchFaceCaptureListener {
        void onComplete(QvResult<List<QvFaceSearchPictureInfoEx>> result);
    }

    public static OnSearchFaceCaptureListener getOnSearchFaceCaptureListener() {
        return sJniSearchFaceCaptureListener;
    }

    public static void setOnSearchFaceCaptureListener(OnSearchFaceCaptureListener l) {
        sJniSearchFaceCaptureListener = l;
    }

    private static class SingletonInstance {
        private static QvNetDeviceCoreHelper INSTANCE = new QvNetDeviceCoreHelper();
    }


    //----------------------------AI人脸 API 开始--------------------------------

    public Observable<Integer> addFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDb) {
        // Observable.create defers all work until subscription, and subscribeOn moves the blocking
        // check and native call to an io thread. The stream emits exactly one code and then
        // completes, even when that code reports a failure.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> addFaceDatabase(device, faceDb, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> addFaceInfo(@NonNull QvDevice device, int ruleId, byte[] picData, QvFaceInfo faceInfo) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> addFaceInfo(device, ruleId, picData, faceInfo, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> deleteFaceDatabase(@NonNull QvDevice device, int ruleId) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> deleteFaceDatabase(device, ruleId, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> deleteFaceInfo(@NonNull QvDevice device, int faceId) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> deleteFaceInfo(device, faceId, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> modifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDb) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> modifyFaceDatabase(device, faceDb, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> modifyFaceInfo(@NonNull QvDevice device, int ruleId, QvFaceInfo faceInfo) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> modifyFaceInfo(device, ruleId, faceInfo, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits a QvResult rather than a bare code, so a missing picture arrives as a value with code
     * -1, not as an onError.
     */
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(@NonNull QvDevice device, QvFaceSearchPictureInfoEx picInfo) {
        return Observable.create((ObservableOnSubscribe<QvResult<byte[]>>) emitter -> queryFaceCapturePicture(device, picInfo, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(@NonNull QvDevice device) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceDatabase>>>) emitter -> queryFaceDatabaseList(device, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(@NonNull QvDevice device, int ruleId) {
        return Observable.create((ObservableOnSubscribe<QvResult<byte[]>>) emitter -> queryFaceDatabasePicture(device, ruleId, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The faceDatabaseParam is handed to native code as is, together with an empty list that
     * native code fills.
     */
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int ruleId, QvFaceDatabaseParam faceDatabaseParam) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>) emitter -> queryFaceInfoList(device, ruleId, faceDatabaseParam, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other face calls, the emitted value does not come from a native return value. The
     * stream stays open until the static listener stored during subscription is called.
     */
    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> searchFaceCaptureBySample(QvDevice device, QvFaceSearchPictureParam facePictureParam) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceSearchPictureInfoEx>>>) emitter -> searchFaceCaptureBySample(device, facePictureParam, emitter))
                .subscribeOn(Schedulers.io());
    }

    private void addFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase, ObservableEmitter<Integer> emitter) throws Exception {
        // Any exception thrown while building the value is routed by Observable.create to onError,
        // so onNext and onComplete are then skipped.
        emitter.onNext(syncAddFaceDatabase(device, faceDatabase));
        emitter.onComplete();
    }

    private void addFaceInfo(QvDevice device, int ruleId, byte[] picData, QvFaceInfo faceInfo, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(syncAddFaceInfo(device, ruleId, picData, faceInfo));
        emitter.onComplete();
    }

    private void deleteFaceDatabase(QvDevice device, int ruleId, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(syncDeleteFaceDatabase(device, ruleId));
        emitter.onComplete();
    }

    private void deleteFaceInfo(QvDevice device, int faceId, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(syncDeleteFaceInfo(device, faceId));
        emitter.onComplete();
    }

    private void modifyFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(syncModifyFaceDatabase(device, faceDatabase));
        emitter.onComplete();
    }

    private void modifyFaceInfo(QvDevice device, int ruleId, QvFaceInfo faceInfo, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(syncModifyFaceInfo(device, ruleId, faceInfo));
        emitter.onComplete();
    }

    private void queryFaceCapturePicture(QvDevice device, QvFaceSearchPictureInfoEx picInfo, ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
        emitter.onNext(syncQueryFaceCapturePicture(device, picInfo));
        emitter.onComplete();
    }

    private void queryFaceDatabaseList(QvDevice device, ObservableEmitter<QvResult<List<QvFaceDatabase>>> emitter) throws Exception {
        emitter.onNext(syncQueryFaceDatabaseList(device));
        emitter.onComplete();
    }

    private void queryFaceDatabasePicture(QvDevice device, int ruleId, ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
        emitter.onNext(syncQueryFaceDatabasePicture(device, ruleId));
        emitter.onComplete();
    }

    private void queryFaceInfoList(QvDevice device, int ruleId, QvFaceDatabaseParam faceDatabaseParam, ObservableEmitter<QvResult<List<QvFaceInfo>>> emitter) throws Exception {
        emitter.onNext(syncQueryFaceInfoList(device, ruleId, faceDatabaseParam));
        emitter.onComplete();
    }

    private void searchFaceCaptureBySample(QvDevice device, QvFaceSearchPictureParam facePictureParam, ObservableEmitter<QvResult<List<QvFaceSearchPictureInfoEx>>> emitter) throws Exception {
        // A failing check is emitted as a normal result carrying the raw check code, for example
        // -34 when the IP does not resolve. In that case no listener is stored and no search
        // starts.
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            emitter.onNext(new QvResult<>(ret));
            emitter.onComplete();
            return;
        }
        // 测试设备用的接口
        setOnSearchFaceCaptureListener(result -> {
            // The lambda captures this call's emitter. The incoming result is forwarded unchanged
            // and the stream completes after the first callback.
            emitter.onNext(result);
            emitter.onComplete();
        });
        // The listener is stored before the native call, so any call to it that arises from this
        // search reaches the emitter created for this subscription.
        QvJniFunc.searchFaceCaptureBySample(getTempTestDevCgiUrl(device), facePictureParam);
    }

    private int syncAddFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase database) {
        int ret = checkDevCgiParamValid(device);
        // Check codes (-4, -10007, -34) and native results are returned as they are, with no
        // convertCgiError mapping. The same holds for every face sync method.
        if (ret != 0) return ret;
        // 测试设备用的接口
        return QvJniFunc.addFaceDatabase(getTempTestDevCgiUrl(device), database);
    }

    private int syncAddFaceInfo(@NonNull QvDevice device, int databaseId, byte[] picData, QvFaceInfo faceInfo) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return ret;
        // 测试设备用的接口
        return QvJniFunc.addFaceInfo(getTempTestDevCgiUrl(device), databaseId, picData, faceInfo);
    }

    private int syncDeleteFaceDatabase(QvDevice device, int databaseId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return ret;
        return QvJniFunc.deleteFaceDatabase(getTempTestDevCgiUrl(device), databaseId);
    }

    private int syncDeleteFaceInfo(@NonNull QvDevice device, int faceId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return ret;
        return QvJniFunc.deleteFaceInfo(getTempTestDevCgiUrl(device), faceId);
    }

    private int syncModifyFaceDatabase(QvDevice device, QvFaceDatabase database) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return ret;
        return QvJniFunc.modifyFaceDatabase(getTempTestDevCgiUrl(device), database);
    }

    private int syncModifyFaceInfo(@NonNull QvDevice device, int databaseId, QvFaceInfo faceInfo) {
        int ret = checkDevCgiParamValid(device);
        // Same flow as the other face sync methods, written as a positive test: the native call
        // runs only when the check returns 0.
        if (ret == 0) {
            return QvJniFunc.modifyFaceInfo(getTempTestDevCgiUrl(device), databaseId, faceInfo);
        }
        return ret;
    }

    private QvResult<byte[]> syncQueryFaceCapturePicture(@NonNull QvDevice device, QvFaceSearchPictureInfoEx picInfo) {
        int ret = checkDevCgiParamValid(device);
        // Here a failed check is reported as -1 instead of the check's own code. A null picture
        // from native code also becomes -1, so both failures look alike to the caller.
        if (ret != 0) return new QvResult<>(-1);
        byte[] pic = QvJniFunc.queryFaceCapturePicture(getTempTestDevCgiUrl(device), picInfo);
        if (pic == null) return new QvResult<>(-1);
        return new QvResult<>(pic);
    }

    private QvResult<List<QvFaceDatabase>> syncQueryFaceDatabaseList(@NonNull QvDevice device) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return new QvResult<>(ret);
        // Native code fills this list in place. It is wrapped in the result only when the native
        // call returns 0, and otherwise only the raw code is returned.
        ArrayList<QvFaceDatabase> faceDatabaseList = new ArrayList<>();
        ret = QvJniFunc.queryFaceDatabaseList(getTempTestDevCgiUrl(device), faceDatabaseList);
        if (ret != 0) return new QvResult<>(ret);
        return new QvResult<>(faceDatabaseList);
    }

    private QvResult<byte[]> syncQueryFaceDatabasePicture(@NonNull QvDevice device, int ruleId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return new QvResult<>(ret);
        byte[] pic = QvJniFunc.queryFaceDatabasePicture(getTempTestDevCgiUrl(device), ruleId);
        // Unlike the capture-picture query, check failures keep their own code here, and only a
        // null picture is turned into -1.
        if (pic == null) return new QvResult<>(-1);
        return new QvResult<>(pic);
    }

    private QvResult<List<QvFaceInfo>> syncQueryFaceInfoList(@NonNull QvDevice device, int ruleId, QvFaceDatabaseParam faceDatabaseParam) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) return new QvResult<>(ret);
        ArrayList<QvFaceInfo> faceInfoList = new ArrayList<>();
        // The result list is filled by native code, and a non-zero code discards whatever may
        // already have been added.
        ret = QvJniFunc.queryFaceInfoList(getTempTestDevCgiUrl(device), ruleId, faceDatabaseParam, faceInfoList);
        if (ret != 0) return new QvResult<>(ret);
        return new QvResult<>(faceInfoList);
    }

    /**
     * Builds the same URL as getDevCgiUrl and differs only in logging at debug instead of info
     * level. It relies on checkDevCgiParamValid having set the port and parsed IP.
     */
    @Deprecated
    private String getTempTestDevCgiUrl(@NonNull QvDevice device) {
        // The parsed IP replaces the raw IP whenever it is non-empty. After a successful check the
        // host part is therefore the resolved address, not the stored name.
        String deviceIp = device.getIp();
        if (!TextUtils.isEmpty(device.getParsedIp())) {
            deviceIp = device.getParsedIp();
        }
        // Username and configuration password go into the userinfo part of the URL, and the CGI
        // path is fixed. With the port unset, the URL would carry whatever getCgiPort returns.
        String cgiUrl = "https://" + device.getUsername() + ":" + device.getDeviceConfigPassword() + "@"
                + deviceIp + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中不输出密码
        LogUtil.d("getDevCgiUrl = https://" + device.getUsername() + ":***@"
                + deviceIp + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption");
        return cgiUrl;
    }

    //----------------------------AI人脸 API 结束--------------------------------


    //----------------------------报警事件 API 开始--------------------------------

    public Observable<List<QvAlarmEvent>> getAlarmEventList(@NonNull QvDevice device, int channel) {
        // Overload keyed by QvDevice and a CGI URL. The overload below works from a native device
        // handle and runs no device check at all.
        return Observable.create((ObservableOnSubscribe<List<QvAlarmEvent>>) emitter -> emitAlarmEventList(device, channel, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<List<QvAlarmEvent>>> getAlarmEventList(long devHandle, int channelNum, boolean isEvent) {
        // Handle-based variant: there is no URL and no checkDevCgiParamValid, and failures come
        // back as converted codes inside the QvResult rather than through onError.
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>) emitter -> {
            int ret;
            List<QvAlarmEvent> events = new ArrayList<>();
            // Both arrays are indexed by event type, with one slot for each of the
            // QV_MAX_ALARM_ABILITY types. Native code fills them by position.
            byte[] isSupportEvent = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            byte[] isOpenEvent = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            if (isEvent) {
                ret = QvJniFunc.getAlarmEventEnableByCGI(devHandle, channelNum, isSupportEvent, isOpenEvent);
            } else {
                // The ability query fills only the support array, so isOpenEvent stays all zero
                // and every supported event comes back with isOpen false.
                ret = QvJniFunc.getAlarmEventAbilityByCGI(devHandle, channelNum, isSupportEvent);
            }
            QvResult<List<QvAlarmEvent>> result = new QvResult<>();
            if (ret != 0) {
                // A non-zero native code is mapped, for example -3 becomes -30. The result list is
                // left unset in that case.
                result.setCode(convertCgiError(ret));
            } else {
                for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                    // Only the byte value 1 marks a type as supported or open, and any other value
                    // counts as no. Example: support {0,1,1} with open {0,1,0} yields events (1,
                    // true) and (2, false).
                    if (isSupportEvent[i] != 1) continue;
                    boolean isOpen = true;
                    if (isOpenEvent[i] != 1) {
                        isOpen = false;
                    }
                    events.add(new QvAlarmEvent(i, isOpen));
                }
                result.setCode(0);
                result.setResult(events);
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Integer> setQvAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> events) {
        // Emits the raw code returned by the set call, including unconverted check and native
        // failures.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitSetQvAlarmEventList(device, channel, events, emitter))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvResult<List<QvAlarmEvent>>> queryQvAlarmEventList(@NonNull QvDevice device, int channel, boolean isEnable) {
        // isEnable selects between the enable query, which reports on/off state, and the ability
        // query, which reports support only.
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>) emitter -> emitQueryQvAlarmEventList(device, channel, isEnable, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like the other alarm calls, this runs checkDevCgiParamValid first. The URL uses the port
     * and parsed IP set there. A failing check or native code goes to EmitterUtils.onError
     * unconverted instead of being emitted as a value.
     */
    private void emitAlarmEventList(QvDevice device, final int channel, ObservableEmitter<List<QvAlarmEvent>> emitter) throws Exception {
        byte[] supportBytes = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        byte[] isOpenBytes = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            EmitterUtils.onError(emitter, ret);
            return;
        }
        String cgiUrl = getDevCgiUrl(device);
        // The channel is passed unchanged here, as in the query path. Only the set path subtracts
        // one.
        int res = QvJniFunc.queryAlarmEventEnableByCGI(cgiUrl, channel, supportBytes, isOpenBytes);

        if (res != 0) {
            EmitterUtils.onError(emitter, res);
            return;
        }

        List<QvAlarmEvent> eventList = new ArrayList<>();

        for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
            // Same byte rule as the other alarm readers: a slot counts only when its value is
            // exactly 1.
            if (supportBytes[i] != 1) {
                continue;
            }
            boolean isOpen = true;
            if (isOpenBytes[i] != 1) {
                isOpen = false;
            }
            QvAlarmEvent event = new QvAlarmEvent(i, isOpen);
            eventList.add(event);
        }

        emitter.onNext(eventList);
        emitter.onComplete();
    }

    private void emitSetQvAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> eventList, ObservableEmitter<Integer> emitter) throws Exception {
        int res = syncSetQvAlarmEventList(device, channel, eventList);
        // The code is emitted even when it is non-zero, so subscribers must inspect the value
        // because the stream does not error.
        emitter.onNext(res);
        emitter.onComplete();
    }

    private void emitQueryQvAlarmEventList(QvDevice device, int channel, boolean isEnable, ObservableEmitter<QvResult<List<QvAlarmEvent>>> emitter) throws Exception {
        // Check and native failures arrive inside the QvResult code, and native codes are already
        // converted there.
        QvResult<List<QvAlarmEvent>> res = syncQueryQvAlarmEventList(device, channel, isEnable);
        emitter.onNext(res);
        emitter.onComplete();
    }

    /**
     * Must follow a successful checkDevCgiParamValid, which supplies the port and the parsed IP.
     * The alarm paths use this copy, which logs at info level.
     */
    private String getDevCgiUrl(@NonNull QvDevice device) {
        String deviceIp = device.getIp();
        if (!TextUtils.isEmpty(device.getParsedIp())) {
            deviceIp = device.getParsedIp();
        }
        String cgiUrl = "https://" + device.getUsername() + ":" + device.getDeviceConfigPassword() + "@"
                + deviceIp + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中不输出密码
        LogUtil.i("getDevCgiUrl = https://" + device.getUsername() + ":***@"
                + deviceIp + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption");
        return cgiUrl;
    }

    private int syncSetQvAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> eventList) {
        int res = checkDevCgiParamValid(device);
        if (res != 0) {
            return res;
        }
        // Starts all zero, so any event type missing from the list, or present but disabled, is
        // sent as off.
        byte[] isOpenBytes = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        // Each event's type is used directly as an array index and must lie in
        // 0..QV_MAX_ALARM_ABILITY-1, or the write throws. Duplicates only set a slot to 1, so one
        // enabled entry wins over any disabled one.
        for (QvAlarmEvent event : eventList) {
            if (event.isEnable()) {
                isOpenBytes[event.getEventType()] = 1;
            }
        }
        String cgiUrl = getDevCgiUrl(device);
        // The channel is shifted down by one here, unlike the query calls: a caller's channel 1
        // reaches native code as 0.
        res = QvJniFunc.setAlarmEventEnableByCGI(cgiUrl, channel - 1, isOpenBytes);
        return res;
    }

    private QvResult<List<QvAlarmEvent>> syncQueryQvAlarmEventList(@NonNull QvDevice device, int channel, boolean isEnable) {
        int res = checkDevCgiParamValid(device);
        // Logs the check code before branching, so a failed check is visible in the log even
        // though only the code is returned.
        LogUtil.i("queryQvAlarmEventList checkDevCgiParamValid ret = " + res);
        if (res != 0) {
            return new QvResult<>(res);
        }

        List<QvAlarmEvent> eventList = new ArrayList<>();
        byte[] supportBytes = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        byte[] isOpenBytes = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        String cgiUrl = getDevCgiUrl(device);
        if (isEnable) {
            res = QvJniFunc.queryAlarmEventEnableByCGI(cgiUrl, channel, supportBytes, isOpenBytes);
        } else {
            // The ability query leaves isOpenBytes all zero, so every supported event in the list
            // below reports as disabled.
            res = QvJniFunc.queryAlarmEventAbilityByCGI(cgiUrl, channel, supportBytes);
        }
        if (res != 0) {
            // Native failures are mapped through convertCgiError, while the check's own codes
            // above are returned unmapped.
            return new QvResult<>(convertCgiError(res));
        }

        for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
            if (supportBytes[i] != 1) continue;
            boolean isOpen = true;
            if (isOpenBytes[i] != 1) {
                isOpen = false;
            }
            QvAlarmEvent event = new QvAlarmEvent(i, isOpen);
            eventList.add(event);
        }
        return new QvResult<>(eventList);
    }

    //----------------------------报警事件 API 结束--------------------------------


    //----------------------------帮助类 开始--------------------------------

    private int checkDevCgiParamValid(QvDevice device) {
        // Returns -4 for a null device, an empty username or an empty IP. The password is not
        // checked, so an empty one still passes.
        if (device == null || TextUtils.isEmpty(device.getUsername()) || TextUtils.isEmpty(device.getIp())) {
            return -4; // CGI 用户名和 IP 不能为空
        }

        // The port lookup runs first, and a valid port is stored on the device even if the name
        // resolution below then fails.
        int port = QvDeviceSDK.getInstance().queryDevicePort(device, false);
        if (port <= 0) {
            return -10007;
        }
        device.setCgiPort(port);

        // Resolves the raw IP field, not the previously parsed one. An empty or null result gives
        // -34, and parsedIp keeps its old value.
        String parsedIp = QvDeviceSDK.getInstance().queryDomainParsedIp(device.getIp());
        if (TextUtils.isEmpty(parsedIp)) {
            return -34; // 域名解析失败
        }

        // Stored for the URL builders, which prefer it over the raw IP.
        device.setParsedIp(parsedIp);
        return 0;
    }

    /**
     * Maps native CGI codes to SDK codes: 13 known values, for example 1 becomes -10 and -6
     * becomes -400, while -45 and -46 pass through unchanged. Any other value, such as 2 or -9,
     * becomes -1. It is public and static, and the alarm query paths in this class use it.
     */
    public static int convertCgiError(int cgiErr) {
        int sdkErr;

        switch (cgiErr) {
            case 0:
                sdkErr = 0;
                break;
            case 1:
                sdkErr = -10;
                break;
            case -2:
                sdkErr = -33;
                break;
            case -3:
                sdkErr = -30;
                break;
            case -4:
                sdkErr = -29;
                break;
            case -5:
                sdkErr = -31;
                break;
            case -6:
                sdkErr = -400;
                break;
            case -7:
                sdkErr = -401;
                break;
            case -8:
                sdkErr = -35;
                break;
            case -10:
                sdkErr = -402;
                break;
            case -12:
                sdkErr = -403;
                break;
            case -45:
                sdkErr = -45;
                break;
            case -46:
                sdkErr = -46;
                break;
            default:
                sdkErr = -1;
                break;
        }

        // Logs every conversion, including the successful 0 to 0 case.
        LogUtil.i("convertCgiError cgiErr = " + cgiErr + ", sdkErr = " + sdkErr);
        return sdkErr;
    }

    //----------------------------帮助类 结束--------------------------------
}
