/*
 * Keeps the LAN login of each local-mode device in a private preferences file. The device's LAN id
 * is the key, and the address and code are stored under it as one JSON object. A single shared
 * instance is built from QvBaseApp's application the first time getInstance is called.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.qvlib.base.QvBaseApp;

/**
 * The LAN login of local-mode devices (address and verification code), kept by the device's LAN id.
 */
public class SpLanCacheUtil {
    private static final String SP_NAME = "eye_lan_cache";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SpLanCacheUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpLanCacheUtil getInstance() {
        return SpUtilHolder.INSTANCE;
    }

    /**
     * A second call with the same lanModeId replaces the earlier entry. Gson writes the fields by
     * name, for example {"ip":"…","authCode":"…"}, and leaves out null fields. apply updates
     * memory at once and writes to disk in the background.
     */
    public void setLanAuthInfo(String lanModeId, String ip, String authCode) {
        sp.edit().putString(lanModeId, gson.toJson(new LanAuthInfo(ip, authCode))).apply();
    }

    private static class LanAuthInfo {
        final String ip;
        final String authCode;

        LanAuthInfo(String ip, String authCode) {
            this.ip = ip;
            this.authCode = authCode;
        }
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates INSTANCE exactly once even when threads race.
     */
    private static class SpUtilHolder {
        private static final SpLanCacheUtil INSTANCE = new SpLanCacheUtil(QvBaseApp.getInstance());
    }
}
