/*
 * Keeps the values in one private SharedPreferences file. The file is opened lazily on first
 * access from SDKVariates.applicationContext, which must be set before any getter or setter runs.
 * Auth entries are keyed per client id, while the UST server and the service address are single
 * entries. Reading a key that is absent gives an empty string or 0.
 */
package com.taltalia.compaths;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.publico.common.SDKVariates;

/**
 * What the HS platform's address query returned, kept across runs: the auth server per client id,
 * the UST (P2P) server, and the service address it came from.
 */
public class HsCacheUtil {
    private static final String SP_NAME = "hs_cache";
    private static final String KEY_AUTH_IP = "auth_ip_";
    private static final String KEY_AUTH_PORT = "auth_port_";
    private static final String KEY_UST_IP = "ust_ip";
    private static final String KEY_UST_PORT = "ust_port";
    private static final String KEY_SERVICE = "service";

    private SharedPreferences sp;

    private static class SingletonHolder {
        /**
         * Built once, when getInstance first loads the holder class.
         */
        private static final HsCacheUtil instance = new HsCacheUtil();
    }

    public static HsCacheUtil getInstance() {
        return SingletonHolder.instance;
    }

    private HsCacheUtil() {
    }

    private SharedPreferences getSp() {
        if (sp == null) {
            sp = SDKVariates.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public String getAuthIp(String id) {
        // The key joins prefix and id, so id "42" is read from "auth_ip_42".
        return getSp().getString(KEY_AUTH_IP + id, "");
    }

    public void setAuthInfo(String id, String ip, int port) {
        // Writing ip and port through one editor commits them together; apply updates memory at
        // once and the file later.
        getSp().edit().putString(KEY_AUTH_IP + id, ip).putInt(KEY_AUTH_PORT + id, port).apply();
    }

    public String getUstIp() {
        return getSp().getString(KEY_UST_IP, "");
    }

    public int getUstPort() {
        return getSp().getInt(KEY_UST_PORT, 0);
    }

    public void setUstInfo(String ip, int port) {
        getSp().edit().putString(KEY_UST_IP, ip).putInt(KEY_UST_PORT, port).apply();
    }

    public String getService() {
        return getSp().getString(KEY_SERVICE, "");
    }

    public void setService(String service) {
        getSp().edit().putString(KEY_SERVICE, service).apply();
    }
}
