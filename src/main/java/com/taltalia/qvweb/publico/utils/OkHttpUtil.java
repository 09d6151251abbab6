package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The OkHttp clients of the cloud channels. The auth clients share the auth cookie jar, which
 * holds the session of the down and up channels.
 */
public class OkHttpUtil {

    /**
     * Longer than the time the cloud holds a down-channel GET open before it answers empty.
     */
    private static final int DOWN_CHANNEL_READ_TIMEOUT = 90;
    private static final int TIMEOUT = 15;

    private static OkHttpClient authClient;
    private static OkHttpClient authUpClient;
    private static OkHttpClient alarmClient;
    private static OkHttpClient client;

    /**
     * The client of the long-polling down channel.
     */
    public static synchronized OkHttpClient getAuthInstanceWithCookie(Context context) {
        if (authClient == null) {
            authClient = new OkHttpClient.Builder()
                    .cookieJar(CookieHelper.getInstance().getAuthCookieJar(context))
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DOWN_CHANNEL_READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return authClient;
    }

    /**
     * The client of the up channel: same cookies as the down channel, and a failed HTTP status
     * fails the call with the status code as its message (QvAuthManager reads "404" from it).
     */
    static synchronized OkHttpClient getAuthUpInstance(Context context) {
        if (authUpClient == null) {
            authUpClient = getAuthInstanceWithCookie(context).newBuilder()
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException(String.valueOf(response.code()));
                        }
                        return response;
                    })
                    .build();
        }
        return authUpClient;
    }

    static synchronized OkHttpClient getAlarmInstance(Context context) {
        if (alarmClient == null) {
            alarmClient = new OkHttpClient.Builder()
                    .cookieJar(CookieHelper.getInstance().getAlarmCookieJar(context))
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return alarmClient;
    }

    /**
     * A plain client without cookies.
     */
    static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
