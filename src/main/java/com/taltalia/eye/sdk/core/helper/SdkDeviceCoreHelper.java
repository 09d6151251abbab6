/*
 * Singleton front for the device SDK API that keeps the local device store in DeviceManager in
 * step with it. Each modify or delete call forwards to the API from getApi, switches to the main
 * thread, and applies the same change to DeviceManager only when the SDK result reports success,
 * then converts that result to an AppComResult. queryDeviceList chains up to three stages: the
 * local store, the remote list and the online state. initDeviceList counts the results those
 * stages emit to tell a listener when loading is done.
 */
package com.taltalia.eye.sdk.core.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.base.api.IDeviceCoreApi;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.core.dispatcher.SdkDeviceCoreDispatcher;
import com.taltalia.eye.sdk.core.util.SdkLocalRetUtil;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SdkDeviceCoreHelper {
    private static final String TAG = "SDK_";

    public static SdkDeviceCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonInstance {
        private static final SdkDeviceCoreHelper INSTANCE = new SdkDeviceCoreHelper();
    }

    private SdkDeviceCoreHelper(){
    }

    @NonNull
    private IDeviceCoreApi getApiByProtocol(int protocol) {
        // The protocol argument is not read; every call gets the QvDeviceCoreApi instance.
        return QvDeviceCoreApi.getInstance();
    }

    private static Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }

    private SdkDeviceCoreDispatcher mDispatcher;

    private SdkDeviceCoreDispatcher getDispatcher(){
        if (mDispatcher==null) {
            mDispatcher = SdkDeviceCoreDispatcher.getInstance();
        }
        return mDispatcher;
    }

    private IDeviceCoreApi  getApi() {
        return getApiByProtocol(0);
    }

    /**
     * 查询设备列表<br/>
     * 先取本地数据，再取远程数据<br/>
     *
     * @param withOnlineState 是否再取在线状态数据
     * @return 设备列表
     */
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean withOnlineState) {
        // Always starts from local data, so the caller first sees the stored list before the
        // remote result.
        return queryDeviceList(true, withOnlineState);
    }

    /**
     * 添加设备
     *
     * @param card 添加设备参数
     * @return 添加设备结果
     */
    public Observable<String> addDevice(@NonNull DeviceCard card) {
        return getApi().addDevice(card);
    }

    /**
     * 删除设备
     *
     * @param card 删除设备参数
     * @return 成功，失败结果
     */
    public Observable<AppComResult> deleteDevice(@NonNull DeviceCard card) {
        // The local record is removed only after the SDK confirms the delete, and that happens on
        // the main thread; a failed result still reaches the caller as an AppComResult.
        return getApi().deleteDevice(card.getuId(), card.isIpAdd())
                .observeOn(AndroidSchedulers.mainThread()).map(result -> {
                    if(result.bRetSuccess()) {
                        DeviceManager.deleteDevice(card.getuId());
                    }
                    return result.convertToAppComResult();
                });
    }

    public void initDeviceList(boolean bWaitGetOnlineState, SimpleLoadListener listener) {
        queryDeviceList(true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppComResult<List<Device>>>() {
                    // Counts the results received; onError sets it to -1 so that onNext ignores
                    // anything after a failure.
                    int count = 0;
                    // Limit is the number of stages to wait for: 2 is local plus remote, and 3
                    // also waits for the online-state stage. queryDeviceList is called with the
                    // online state included either way, so up to three results arrive.
                    final int limit = bWaitGetOnlineState?3:2; //考虑是否需要等待在线状态

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull AppComResult<List<Device>> listAppComResult) {
                        if (count<0){
                            return;
                        }
                        count++;
                        LogUtil.d("count = " + count);
                        // Equality makes the listener fire once: with limit 2, the second result
                        // reports 0 and the third raises count to 3 without firing again.
                        if (count == limit) {
                            listener.onResult(0);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Success may already have been reported before a later stage fails; the
                        // listener then keeps that result and is not given -1 as well.
                        if (count >= limit) {
                            return;
                        }
                        count = -1;
                        listener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新设备信息到SDK与数据库<br/>
     *
     * @param param 修改设备信息参数
     * @return 更新设备信息结果
     */
    public Observable<AppComResult> modifyDeviceAll(Device param) {
        return getApi().modifyDeviceAll(param)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // The store is updated only on success, so a rejected change leaves local data
                    // as it was.
                    if (result.bRetSuccess()) {
                        DeviceManager.modifyDeviceAll(param);
                    }
                    return result.convertToAppComResult();
                });
    }

    /**
     * 更新设备WAN端口号到SDK与数据库
     *
     * @param enable 是否启动设备WAN端口
     * @param port   WAN端口
     * @return 更新设备信息结果
     */
    public Observable<AppComResult> modifyDeviceCgiPort(Device param, boolean enable, String port) {
        return getApi().modifyDeviceCgiPort(param, enable, port)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.bRetSuccess()) {
                        // The store is keyed by the device's cid, and the same enable flag and
                        // port sent to the SDK are written there.
                        DeviceManager.modifyDeviceCgiPort(param.getCid(), enable, port);
                    }
                    return result.convertToAppComResult();
                });
    }

    /**
     * 更新设备IP到SDK与数据库<br/>
     *
     * @param param 设备
     * @param IP    新设备IP
     * @return 更新IP后的设备信息
     */
    public Observable<AppComResult> modifyDeviceIp(Device param, String IP) {
        return getApi().modifyDeviceIp(param, IP)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.bRetSuccess()) {
                        // The key is read before the IP update so the sort entry can be moved from
                        // this old key to whatever param.getKey() returns afterwards.
                        String oldKey = param.getKey();
                        QvDevice callbackDevice = result.getRespData();
                        // The new identifier stored is the umid of the device the SDK returned,
                        // not the IP string passed in.
                        DeviceManager.modifyDeviceIP(param.getCid(), callbackDevice.getUmid());
                        DeviceHelper.getInstance().modifySortDevId(oldKey, param.getKey(), null);
                        // Copies the remaining details from the SDK's returned device into the
                        // stored device.
                        DeviceManager.updateDeviceFromDeviceInfoChange(param, callbackDevice);
                    }
                    return result.convertToAppComResult();
                });
    }

    /**
     * 更新设备名称到SDK与数据库<br/>
     *
     * @param param   设备
     * @param newName 新设备名称
     * @return 更新设备名称结果
     */
    public Observable<AppComResult> modifyDeviceName(Device param, String newName) {
        return getApi().modifyDeviceName(param, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.bRetSuccess()) {
                        // The name is written locally only after the SDK accepts it.
                        DeviceManager.modifyDeviceName(param.getCid(), newName);
                    }
                    return result.convertToAppComResult();
                });
    }

    /**
     * 更新设备端口到SDK与数据库<br/>
     *
     * @param param   设备
     * @param newPort 新端口号
     * @return 修改设备端口结果
     */
    public Observable<AppComResult> modifyDevicePort(Device param, String newPort) {
        return getApi().modifyDevicePort(param, newPort)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.bRetSuccess()) {
                        // The port string goes to the store unchanged, just as it was sent to the
                        // SDK.
                        DeviceManager.modifyDevicePort(param.getCid(), newPort);
                    }
                    return result.convertToAppComResult();
                });
    }

    /**
     * 查询设备能力集与通道数<br/>
     *
     * @return 设备能力集与通道数
     */
    public Observable<DeviceCard> queryDevAbilityAndChannelNum(@NonNull DeviceCard param) {
        // Passed straight through; no local store update happens here.
        return getApi().queryDevAbilityAndChannelNum(param);
    }

    /**
     * 获取设备绑定状态<br/>
     *
     * @param devId umid或ip
     * @param isIP  id是否是ip
     * @return 绑定设备信息
     */
    @Deprecated
    public Observable<Integer> queryDevBindState(@NonNull String devId, boolean isIP) {
        return getApi().queryDevBindState(devId, isIP);
    }

    /**
     * 获取单个设备在线状态<br/>
     *
     * @param devId 设备ID
     * @return 单个设备状态
     */
    public Observable<Integer> queryDevOnlineState(@NonNull String devId) {
        // Passed straight through; the online state is not written to DeviceManager here, unlike
        // in the list query.
        return getApi().queryDevOnlineState(devId);
    }

    /**
     * 查询设备列表
     *
     * @param fromLocal       是否先取本地数据
     * @param withOnlineState 是否再取在线状态
     * @return 设备列表
     */
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean fromLocal,
                                                                  boolean withOnlineState) {
        // Local stage: emits code 200011 with the stored list when it has devices, otherwise
        // -200011 with no list, then completes. For example, an empty store yields a single result
        // with code -200011.
        Observable localObservable = Observable.create(emitter -> {
            List deviceList = DeviceManager.getDeviceList();
            LogUtil.i("show device local device: " + deviceList.size());
            if (deviceList.size() > 0) {
                emitter.onNext(new AppComResult<>(200011, deviceList));
            } else {
                emitter.onNext(new AppComResult<>(-200011));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
        // Remote stage: fetches the list from the SDK and hands its data and success flag to
        // DeviceManager.updateDeviceListFromSdk. The observable that call returns becomes this
        // stage's output.
        Observable remoteObservable = getApi().queryDeviceList().subscribeOn(Schedulers.io())
                .flatMap(result -> DeviceManager.updateDeviceListFromSdk(result.getRespData(), result.bRetSuccess()));
        // Deferred, so the list is read after the remote stage has updated the store.
        Observable onlineStateObservable = Observable.defer(() -> getApi().queryDeviceListOnlineState(DeviceManager.getDeviceList()))
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Saves the online states, then re-reads the whole list so the emitted result
                    // carries the updated devices. The message is derived from the SDK's local
                    // return code and its error response.
                    DeviceManager.updateDeviceListOnlineState(result.getRespData());
                    AppComResult listResult = new AppComResult<>(result.getLocalRet(), DeviceManager.getDeviceList());
                    listResult.setRetMsg(SdkLocalRetUtil.getRetMsgFromSdkComResult(result.getLocalRet(), result.getErrorResp()));
                    return listResult;
                });
        // concat subscribes each stage only after the one before it completes, so the online-state
        // query sees the list the remote stage left. An error in any stage ends the sequence and
        // later stages never run.
        if (fromLocal) {
            return withOnlineState ? Observable.concat(localObservable, remoteObservable, onlineStateObservable)
                    : Observable.concat(localObservable, remoteObservable);
        }
        // Without local data the caller gets either the remote stage alone or the remote stage
        // followed by the online state.
        return withOnlineState ? Observable.concat(remoteObservable, onlineStateObservable) : remoteObservable;
    }
}
