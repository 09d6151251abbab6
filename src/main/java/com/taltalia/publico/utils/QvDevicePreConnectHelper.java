package com.taltalia.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Opens the P2P tunnels of the devices connected to last ahead of time: each connection is
 * recorded (the most recent few, kept across runs), and shortly after the SDK starts the recorded
 * devices get their ports, so that their first view starts without the wait.
 */
public class QvDevicePreConnectHelper {

    private static final String SP_NAME = "qv_pre_connect";
    private static final String KEY_RECORDS = "records";
    private static final int MAX_RECORDS = 4;
    /** Seconds after start, when the device list is loaded. */
    private static final int PRE_CONNECT_DELAY = 3;

    private static final QvDevicePreConnectHelper INSTANCE = new QvDevicePreConnectHelper();

    private final LinkedList<String> records = new LinkedList<>();
    private Disposable disposable;

    public static QvDevicePreConnectHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        records.clear();
        String saved = sp().getString(KEY_RECORDS, "");
        if (!TextUtils.isEmpty(saved)) {
            records.addAll(Arrays.asList(saved.split(",")));
        }
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.timer(PRE_CONNECT_DELAY, TimeUnit.SECONDS, Schedulers.io())
                .map(new DevicePreConnectFunction(this, new ArrayList<>(records)))
                .subscribe();
    }

    /**
     * Called by DevicePreConnectFunction when the start delay is over.
     */
    void handleDeviceList(List list, Long tick) {
        for (Object uid : list) {
            preConnect((String) uid);
        }
    }

    /**
     * Asks for the stream and CGI ports of the device's tunnels in the background; devices
     * reached by their address have none.
     */
    public void preConnect(String uid) {
        QvDevice device = QvVariates.getDirectDevice(uid);
        if (device == null || device.isLocalMode()) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            NetworkPortUtil.getDevicePort(uid, true);
            NetworkPortUtil.getDevCgiPort(uid, true);
        });
    }

    public synchronized void saveConnectRecord(String uid) {
        records.remove(uid);
        records.addFirst(uid);
        while (records.size() > MAX_RECORDS) {
            records.removeLast();
        }
        sp().edit().putString(KEY_RECORDS, TextUtils.join(",", records)).apply();
    }

    public synchronized void clean() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        records.clear();
        sp().edit().remove(KEY_RECORDS).apply();
    }

    private SharedPreferences sp() {
        return SDKVariates.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
