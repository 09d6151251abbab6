package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.report.QvReportManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The device model table: what each device type (the model string of its QR code) is. The table
 * comes from the app-info service (its address from QvReportManager.getAppInfoUrl): GET
 * {url}app/device-config?appId=, answered with {"result":0,"list":[{"model":0,"category":6,
 * "type":"…","alias":"…","configDefault":0}, …]}; the last table fetched is kept for the next start.
 */
public class DeviceTypeUtil {
    private static final String SP_NAME = "eye_device_type";
    private static final String KEY_CONFIG_LIST = "device_config_list";

    private static class ConfigListResp {
        int result = -1;
        List<DeviceConfigInfo> list;
    }

    private final SharedPreferences sp;
    private final Gson gson = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    private volatile List<DeviceConfigInfo> configList;

    private DeviceTypeUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        List<DeviceConfigInfo> stored = gson.fromJson(sp.getString(KEY_CONFIG_LIST, "[]"),
                new TypeToken<List<DeviceConfigInfo>>() {
                }.getType());
        configList = stored == null ? new ArrayList<>() : stored;
    }

    public static DeviceTypeUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Fetches the model table; the listener hears on the main thread with 0 or -1. */
    public void getDeviceConfigListInfo(LoadListener<List<DeviceConfigInfo>> listener) {
        QvReportManager.getInstance().getAppInfoUrl(result -> Observable.fromCallable(() -> requestConfigList(result.getResult()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    configList = list;
                    sp.edit().putString(KEY_CONFIG_LIST, gson.toJson(list)).apply();
                    listener.onResult(new QvResult<>(0, list));
                }, e -> {
                    LogUtil.e("device config list: " + e);
                    listener.onResult(new QvResult<>(-1));
                }));
    }

    /** The table's entry of that device type, as a copy, or null when the table has none. */
    public DeviceConfigInfo getDeviceConfigInfo(String type) {
        if (type == null) {
            return null;
        }
        for (DeviceConfigInfo info : configList) {
            if (type.equals(info.getType())) {
                return gson.fromJson(gson.toJson(info), DeviceConfigInfo.class);
            }
        }
        return null;
    }

    /**
     * A new entry for a device category: IoT categories (0, 1, 3, 4) are model 2 set up by voice
     * (config way 2), recorders and cameras of the VSU line (5 to 11) model 3 that need no network
     * set-up (-1), others model 1.
     */
    public DeviceConfigInfo getDeviceConfigInfo(int category) {
        switch (category) {
            case 0:
            case 1:
            case 3:
            case 4:
                return new DeviceConfigInfo(2, category, "", "", "", 2);
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return new DeviceConfigInfo(3, category, "", "", "", -1);
            default:
                return new DeviceConfigInfo(1, category, "", "", "", 0);
        }
    }

    /** An IoT camera added through its own hotspot (stand-alone mode). */
    public DeviceConfigInfo getStandaloneIotDeviceConfigInfo() {
        return getDeviceConfigInfo(0);
    }

    private List<DeviceConfigInfo> requestConfigList(String baseUrl) throws Exception {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            throw new IllegalArgumentException("no app info url: " + baseUrl);
        }
        HttpUrl url = base.newBuilder()
                .addPathSegments("app/device-config")
                .addQueryParameter("appId", AppConfig.QV_APP_ID)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            ConfigListResp resp = gson.fromJson(response.body().string(), ConfigListResp.class);
            if (resp == null || resp.result != 0 || resp.list == null) {
                throw new IllegalStateException("result " + (resp == null ? "empty" : resp.result));
            }
            return resp.list;
        }
    }

    private static class SingletonHolder {
        private static final DeviceTypeUtil INSTANCE = new DeviceTypeUtil(QvBaseApp.getInstance());
    }
}
