package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;

/**
 * Per-device data the SDK caches across runs: a fish-eye device's OSD settings, and the stream
 * data of a device reached by IP, keyed by its address and encoded password.
 */
public class QvCacheSpUtil {

    private static final String SP_NAME = "qv_sdk_cache";
    private static final String KEY_FISH_EYE_OSD = "fish_eye_osd_";
    private static final String KEY_IP_DATA = "ip_data_";

    private SharedPreferences sp;

    private QvCacheSpUtil() {
    }

    private static class SingletonHolder {
        private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    }

    public static QvCacheSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private synchronized SharedPreferences sp() {
        if (sp == null) {
            sp = SDKVariates.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public void setFishEyeOsd(String uid, Object osdInfo) {
        sp().edit().putString(KEY_FISH_EYE_OSD + uid, new Gson().toJson(osdInfo)).apply();
    }

    public void removeFishEyeOsd(String uid) {
        sp().edit().remove(KEY_FISH_EYE_OSD + uid).apply();
    }

    public void removeAppDeviceIpDataCache(String ip, String encodedPassword) {
        sp().edit().remove(KEY_IP_DATA + ip + "_" + encodedPassword).apply();
    }
}
