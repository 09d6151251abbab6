package com.taltalia.core;

import android.app.Application;

import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The SDK core: keeps the server and file settings, starts the address query and the auth down
 * channel, reports when the channel is ready, and polls the online state of the queried devices.
 */
public class QvCore implements DownChannelManager.onDownChannelInitListener {

    private static final long STATE_POLL_SECONDS = 3;

    public interface InitListener {
        void onComplete();
    }

    private InitListener initListener;
    private final List<QvOnlineDeviceHelper.DeviceOnlineStatusListener> onlineListeners = new CopyOnWriteArrayList<>();
    // queried device id -> last state seen
    private final Map<String, Integer> queryStates = new ConcurrentHashMap<>();
    private Disposable statePoll;

    private QvCore() {
    }

    private static class SingletonHolder {
        private static final QvCore instance = new QvCore();
    }

    public static QvCore getInstance() {
        return SingletonHolder.instance;
    }

    public void initParams(Application app, String serviceAddress, int servicePort, String productId, int productTypeCode,
                           String addressImg, String addressVideo, String addressThumbnailDir) {
        SDKVariates.applicationContext = app;
        SDKVariates.APP_ID = productId;
        LogUtil.i("core params: " + serviceAddress + ":" + servicePort + " product " + productId + "/" + productTypeCode);
        QvLocationManager.getInstance().setServer(serviceAddress, servicePort);
    }

    /**
     * Starts the auth session: the down channel listener, then the address query, which points
     * the channel at the auth service.
     */
    public void start() {
        if (SDKConfig.AUTH_MANAGER_V2) {
            QvAuthManager.getInstance().init();
        }
        DownChannelManager.getInstance().setDownChannelInitListener(this);
        QvLocationManager.getInstance().start();
        startStatePoll();
    }

    public void release() {
        DownChannelManager.getInstance().release();
        if (statePoll != null) {
            statePoll.dispose();
            statePoll = null;
        }
        queryStates.clear();
    }

    /**
     * Reconnects the down channel and asks again for the state of every queried device.
     */
    public void resetConnect() {
        DownChannelManager.getInstance().restart();
        for (String uid : queryStates.keySet()) {
            queryStates.put(uid, -1);
        }
    }

    public void clearLocalServerAddress() {
        QvLocationManager.getInstance().clear();
    }

    public void setAesKey(byte[] key) {
        EncryptUtil.initAesKey(key);
    }

    public void setAuthVersionCode(int authVersionCode) {
        SDKVariates.AUTH_VERSION_CODE = authVersionCode;
    }

    public void setLogShown(boolean show) {
        SDKConfig.DEBUG = show;
    }

    public void setAudioParam(boolean aecm, boolean agc, boolean ns) {
        SDKVariates.STATE_AUDIO_AECM = aecm;
        SDKVariates.STATE_AUDIO_AGC = agc;
        SDKVariates.STATE_AUDIO_NS = ns;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    @Override
    public void initComplete() {
        InitListener listener = initListener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        onlineListeners.add(listener);
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        onlineListeners.remove(listener);
    }

    /**
     * A device new to the query is asked at once, not only at the next poll.
     */
    public void addQuery(String uid) {
        if (queryStates.putIfAbsent(uid, -1) == null && statePoll != null) {
            Schedulers.io().scheduleDirect(this::pollStates);
        }
    }

    /** Asks the device's state anew, at once: it is reported even if unchanged. */
    public void requery(String uid) {
        queryStates.put(uid, -1);
        if (statePoll != null) {
            Schedulers.io().scheduleDirect(this::pollStates);
        }
    }

    public void addQueryList(List<String> uids) {
        for (String uid : uids) {
            addQuery(uid);
        }
    }

    public void removeQuery(String uid) {
        queryStates.remove(uid);
    }

    public void clearDevStateQuery() {
        queryStates.clear();
    }

    private void startStatePoll() {
        if (statePoll != null) {
            return;
        }
        statePoll = Observable.interval(0, STATE_POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(tick -> pollStates(), e -> LogUtil.e("state poll: " + e));
    }

    private synchronized void pollStates() {
        for (Map.Entry<String, Integer> entry : queryStates.entrySet()) {
            int state = devState(entry.getKey());
            if (state != entry.getValue()) {
                entry.setValue(state);
                QvDeviceOnlineStatus status = new QvDeviceOnlineStatus(entry.getKey(), state);
                RxJavaUtils.RunOnMainThread(() -> {
                    // what the LAN search knows of the device by now, as the list load's status has it
                    QvOnlineDeviceHelper.getInstance().setLanInfo(status);
                    for (QvOnlineDeviceHelper.DeviceOnlineStatusListener listener : onlineListeners) {
                        listener.onChange(status);
                    }
                });
            }
        }
    }

    /**
     * An HS platform device's state comes from that platform's status query, any other's from P2P;
     * one added by IP (local mode, its uid the address) is not the platform's and goes by P2P too.
     */
    private static int devState(String uid) {
        QvDevice device = QvVariates.getDirectDevice(uid);
        return device != null && device.isHsDevice() && !device.isLocalMode() && SDKVariates.isCompatDevice()
                ? SDKVariates.getCompatManager().getDirectDeviceStatus(uid) : QvJniApi.getDevState(uid);
    }
}
