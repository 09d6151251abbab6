/*
 * Two jars, each made on first request and backed by its own preferences file ("qv_cookies_auth"
 * and "qv_cookies_alarm"), hold cookies in memory keyed by name, domain and path. A new jar
 * reloads the stored lines and keeps only those that parse and have not yet expired. Responses
 * then add, replace or drop cookies, and each request gets the unexpired cookies that match its
 * URL. Clearing empties one jar's memory and file, and creates the jar first from
 * SDKVariates.applicationContext if it was never requested.
 */
package com.taltalia.qvweb.persistentcookiejar;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.publico.common.SDKVariates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jars of the cloud clients: one for the auth channels, one for the alarm server. The
 * session cookies of the cloud are the login state of each, so each jar can be cleared on its own.
 * Cookies with an expiry are also kept in the preferences and outlive the process.
 */
public class CookieHelper {

    /**
     * The jar name is appended, giving one preferences file per jar.
     */
    private static final String SP_NAME = "qv_cookies_";

    private PersistentCookieJar authCookieJar;
    private PersistentCookieJar alarmCookieJar;

    private CookieHelper() {
    }

    private static class SingletonHolder {
        private static final CookieHelper instance = new CookieHelper();
    }

    public static CookieHelper getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized CookieJar getAuthCookieJar(Context context) {
        if (authCookieJar == null) {
            authCookieJar = new PersistentCookieJar(context, "auth");
        }
        return authCookieJar;
    }

    public synchronized CookieJar getAlarmCookieJar(Context context) {
        if (alarmCookieJar == null) {
            alarmCookieJar = new PersistentCookieJar(context, "alarm");
        }
        return alarmCookieJar;
    }

    public void clearAuthCookie() {
        clearCookieJar(true);
    }

    public void clearAlarmCookie() {
        clearCookieJar(false);
    }

    /**
     * If the jar was never made and no application context is set, there is nothing to clear and
     * the call does nothing.
     */
    private synchronized void clearCookieJar(boolean auth) {
        PersistentCookieJar jar = auth ? authCookieJar : alarmCookieJar;
        if (jar == null && SDKVariates.applicationContext != null) {
            // The cast holds because the two getters only ever create PersistentCookieJar
            // instances.
            jar = (PersistentCookieJar) (auth ? getAuthCookieJar(SDKVariates.applicationContext)
                    : getAlarmCookieJar(SDKVariates.applicationContext));
        }
        if (jar != null) {
            jar.clear();
        }
    }

    /**
     * Keeps cookies per name, domain and path, drops expired ones, and writes the ones with an
     * expiry to the preferences as "url\tcookie".
     */
    private static class PersistentCookieJar implements CookieJar {
        /**
         * LinkedHashMap returns cookies in the order they were first stored; replacing a cookie
         * under an existing key keeps its place.
         */
        private final Map<String, Cookie> cookies = new LinkedHashMap<>();
        private final SharedPreferences sp;

        PersistentCookieJar(Context context, String name) {
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME + name, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                // The limit of 2 keeps any later tab inside the cookie part. A stored value with
                // no tab splits into one part and is skipped.
                String[] value = String.valueOf(entry.getValue()).split("\t", 2);
                HttpUrl url = value.length == 2 ? HttpUrl.parse(value[0]) : null;
                Cookie cookie = url != null ? Cookie.parse(url, value[1]) : null;
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.put(entry.getKey(), cookie);
                }
            }
        }

        private static String key(Cookie cookie) {
            return cookie.name() + "@" + cookie.domain() + cookie.path();
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            SharedPreferences.Editor editor = sp.edit();
            for (Cookie cookie : list) {
                String key = key(cookie);
                // A server deletes a cookie by sending it already expired, so the entry is removed
                // from both memory and file.
                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                    cookies.remove(key);
                    editor.remove(key);
                    continue;
                }
                cookies.put(key, cookie);
                if (cookie.persistent()) {
                    editor.putString(key, url.scheme() + "://" + url.host() + ":" + url.port() + "/\t" + cookie);
                } else {
                    // A session cookie that replaces a persistent one under the same key must not
                    // come back after a restart, so its stored line is removed.
                    editor.remove(key);
                }
            }
            // All edits from one response are committed with a single apply.
            editor.apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Cookie> entry = it.next();
                // Expired cookies are pruned lazily on each request, from memory and file. The
                // iterator's remove keeps the loop valid while the map shrinks.
                if (entry.getValue().expiresAt() <= now) {
                    it.remove();
                    sp.edit().remove(entry.getKey()).apply();
                } else if (entry.getValue().matches(url)) {
                    result.add(entry.getValue());
                }
            }
            return result;
        }

        synchronized void clear() {
            cookies.clear();
            // Only this jar's own preferences file is wiped; the other jar keeps its cookies.
            sp.edit().clear().apply();
        }
    }
}
