/*
 * Adds a device either over the LAN or through the online service, and polls the device's
 * connection state during the add. bindDeviceWithP2P first learns whether the device supports weak
 * binding, and fetches a reset code when it does. It then calls bindDevice, which retries until
 * binding returns code 0. Every retry re-enters the same methods. The caller's QvObservable stop
 * flag, checked at each attempt, is the only way these loops end without success.
 * queryDeviceOnlineStatus resets the shared isAlwaysOnline and onlineStatus fields and returns an
 * Observable that polls on an IO thread.
 */
package com.taltalia.eye.publico.helper;

import android.text.TextUtils;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class DeviceAddHelper {

    private static class SingletonHolder {
        private static final DeviceAddHelper instance = new DeviceAddHelper();
    }

    public static DeviceAddHelper getInstance() {
        return SingletonHolder.instance;
    }

    private DeviceAddHelper() {
    }


    public static final int ADD_ONLINE = 0;
    public static final int ADD_LAN = 1;

    private boolean isAlwaysOnline;
    private int onlineStatus;

    /**
     * LAN binding makes one call with no retry loop, and time sync is started right after it for
     * the same uid.
     */
    public void bindDeviceWithLan(DeviceAddInfo entity) {
        DeviceHelper.getInstance().bindDeviceOnLan(entity);
        DeviceHelper.getInstance().initTimeSync(entity.getUid());
    }

    public static final int WEAK_BIND_UNKNOWN = 0;
    public static final int WEAK_BIND_SUPPORT = 1;
    public static final int WEAK_BIND_NOT_SUPPORT = 2;

    /**
     * Once the weak-bind flag is known, the method calls itself, and the second pass takes the
     * else branch. A failed query, or a null flag after a successful one, leads to a delayed retry
     * rather than immediate recursion.
     */
    public void bindDeviceWithP2P(final DeviceAddInfo entity, final QvObservable observable, final SimpleLoadListener listener) {
        LogUtil.i("bindDeviceWithP2P: " + entity.toString());
        if (observable.isStop()) return;
        // A null flag means the status has not been fetched yet, and the query result fills it in
        // before the method is entered again.
        if (entity.getSupportWeakBind() == null) {
            QvOpenSDK.getInstance().getDeviceBindStatusEx(entity.getUid(), false, result -> {
                if (result.retSuccess()) {
                    QvDeviceBindInfo qvDeviceBindInfo = result.getResult();
                    entity.setSupportWeakBind(qvDeviceBindInfo.getSupportWeakBind());
                }
                if (entity.getSupportWeakBind() == null || !result.retSuccess()) {
                    RxJavaUtils.Wait(3, () -> retryBindWithP2P(entity, observable, listener));
                } else {
                    bindDeviceWithP2P(entity, observable, listener);
                }
            });
        } else {
            if (entity.isSupportWeakBind()) {
                // A reset code already on the entity is reused, skipping the getResetInfo round
                // trip. Otherwise the fetched code is stored on the entity, so a later retry also
                // skips it.
                if(!TextUtils.isEmpty(entity.getResetCode())){
                    bindDevice(entity, observable, listener);
                } else {
                    QvDeviceSDK.getInstance().getResetInfo(entity.getUid(), entity.getAuthCode(), result -> {
                        if (result.retSuccess()) {
                            QvResetInfo qvResetInfo = result.getResult();
                            entity.setResetCode(qvResetInfo.getCode());
                            bindDevice(entity, observable, listener);
                        } else {
                            RxJavaUtils.Wait(3, () -> retryBindWithP2PAfterReset(entity, observable, listener));
                        }
                    });
                }
            } else {
                bindDevice(entity, observable, listener);
            }
        }
    }

    private void retryBindWithP2P(DeviceAddInfo entity, QvObservable observable, SimpleLoadListener listener) {
        bindDeviceWithP2P(entity, observable, listener);
    }

    private void retryBindWithP2PAfterReset(DeviceAddInfo entity, QvObservable observable, SimpleLoadListener listener) {
        bindDeviceWithP2P(entity, observable, listener);
    }

    /**
     * Sets the LAN search time to 0, replacing the 150 set by queryDeviceOnlineStatus, before each
     * bind attempt, including every retry.
     */
    private void bindDevice(DeviceAddInfo entity, QvObservable observable, SimpleLoadListener listener) {
        LogUtil.i("bindDevice");
        if (observable.isStop()) return;
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
        DeviceHelper.getInstance().bindDevice(entity, 0, result -> {
            // The stop flag is checked again inside the callback because the flow may have been
            // stopped while the request was in flight. A stopped flow gets no listener call at
            // all.
            if (observable.isStop()) return;
            if (result.getCode() != 0) {
                QvRxJavaUtils.Wait(5, () -> retryBindDevice(entity, observable, listener));
            } else {
                DeviceHelper.getInstance().initTimeSync(entity.getUid());
                // Only a zero result reaches this branch, so the listener is only ever given 0,
                // and only after time sync has been started.
                listener.onResult(result.getCode());
            }
        });
    }

    private void retryBindDevice(DeviceAddInfo entity, QvObservable observable, SimpleLoadListener listener) {
        bindDevice(entity, observable, listener);
    }

    public static final int STATUS_LAN_ONLINE = 100;

    public boolean isAlwaysOnline() {
        return isAlwaysOnline;
    }

    public Observable<Integer> queryDeviceOnlineStatus(DeviceAddInfo entity) {
        // The flag starts true whenever the config default is anything other than 1, and polling
        // clears it once a state of 0 or 2 is seen.
        isAlwaysOnline = entity.getDeviceConfigInfo().getConfigDefault() != 1;
        onlineStatus = -1;
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
        // Registers the uid for status queries, then clears the LAN search results and the cached
        // local devices so entries left from earlier searches do not count as the device being
        // present.
        DeviceHelper.getInstance().addQuery(entity.getUid());
        QvJniApi.lanSearchClear();
        QvOnlineDeviceHelper.getInstance().clearLocalDevice();
        return Observable.<Integer>create(emitter -> {
            // Polls every 2 seconds until disposed. An interrupted sleep breaks the loop without
            // calling onComplete or onError, so subscribers then receive no further events.
            while (!emitter.isDisposed()) {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    break;
                }
                int state = DeviceHelper.getInstance().getDirectDeviceStatus(entity.getUid()).getStatus();
                LogUtil.i("state = " + state);
                onlineStatus = state;

                if (state == 0 || state == 2) {
                    isAlwaysOnline = false;
                }

                // the device is visible on the LAN in these states
                if (!emitter.isDisposed() && (state == 2
                        || state == 1
                        || state == 4)) {
                    // STATUS_LAN_ONLINE (100) differs from ADD_ONLINE (0) and ADD_LAN (1), so
                    // subscribers can tell a LAN sighting from the final online result. It can be
                    // emitted again on every poll.
                    emitter.onNext(STATUS_LAN_ONLINE);
                }

                // If P2P reports online while isAlwaysOnline is still true, polling continues. For
                // example, with config default 0 and states 1, 1, 2, the stream emits 100 on each
                // of the three polls. At state 2 the flag clears, and if checkP2POnline(2) is
                // true, the stream also emits 0 and completes.
                if (DeviceHelper.getInstance().checkP2POnline(state)) {
                    if(!isAlwaysOnline && !emitter.isDisposed()) {
                        emitter.onNext(ADD_ONLINE);
                        emitter.onComplete();
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
