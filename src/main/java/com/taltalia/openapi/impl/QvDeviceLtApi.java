/*
 * Singleton device API that answers AP Wi-Fi setup with ERR_NOT_SUPPORT, fills a time sync from
 * the phone clock, and runs a firmware upgrade as one Rx chain: a start request, then a progress
 * poll routed to a callback on the main thread.
 */
package com.taltalia.openapi.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The device API for LT devices: the same CGI commands as QvDeviceApi, plus their own time sync
 * and firmware upgrade.
 */
public class QvDeviceLtApi extends QvDeviceApi {

    private QvDeviceLtApi() {
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so concurrent callers
     * get the same instance.
     */
    private static class SingletonHolder {
        private static final QvDeviceLtApi instance = new QvDeviceLtApi();
    }

    public static QvDeviceLtApi getInstance() {
        return SingletonHolder.instance;
    }

    public void configWifiByApEx(String wifiSSID, String wifiPWD, String token, String customData,
                                 LoadListener<QvSetWifiRetInfo> listener) {
        // Reports ERR_NOT_SUPPORT at once; no request is sent and the arguments are ignored.
        listener.onResult(new QvResult<>(ERR_NOT_SUPPORT));
    }

    /**
     * Sends the phone's time zone and time.
     */
    public void timeSync(QvDevice device, SimpleLoadListener listener) {
        setTimeZone(device, QvTimeZone.getCurrentTimeZone(),
                new QvDateTime(System.currentTimeMillis()).parseXml(), listener);
    }

    /**
     * Starts the upgrade and polls its progress every second: progress 0..100, -2 when done
     * (success); a failure, or 30 s without progress, ends it.
     */
    public void startLtUpgrade(QvDevice device, long startTime, QvObservable qvObservable,
                               QvProgressCallBack callBack) {
        // The start call's result is ignored. takeUntil passes the ending value on before
        // completing, and distinctUntilChanged drops repeats, so a stalled value (40, 40, 40…)
        // emits nothing until the timeout errors into onFail. The disposable is kept so the caller
        // can cancel polling.
        qvObservable.setDisposable(http.setDeviceUpgrade(device)
                .flatMap(code -> Observable.interval(1, TimeUnit.SECONDS)
                        .map(i -> http.getDeviceUpgradeDirectProcess(device)))
                .takeUntil(progress -> progress < 0 || progress > 100)
                .distinctUntilChanged()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    // Only an out-of-range value ends the poll, so -2 is the last item; any other
                    // out-of-range value reaches onFail.
                    if (progress == -2) {
                        callBack.onSuccess();
                    } else if (progress >= 0 && progress <= 100) {
                        callBack.onProgress(progress);
                    } else {
                        callBack.onFail(progress);
                    }
                }, e -> callBack.onFail(toCode(e))));
    }
}
