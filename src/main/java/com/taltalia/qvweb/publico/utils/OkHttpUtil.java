package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The OkHttp clients of the cloud channels and of the device CGI. The auth clients share the auth
 * cookie jar, which holds the session of the down and up channels.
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
    private static OkHttpClient deviceClient;
    private static OkHttpClient deviceLongClient;
    /**
     * A device's record search answers only when the device has searched its storage.
     */
    private static final int DEVICE_LONG_READ_TIMEOUT = 60;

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

    /**
     * The client of the device CGI. Devices answer https with a certificate of their own, which
     * no authority signs, so any certificate is taken there.
     */
    static synchronized OkHttpClient getDeviceInstance(boolean longTimeout) {
        if (deviceClient == null) {
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .hostnameVerifier((hostname, session) -> true);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                LogUtil.e(e.toString());
            }
            deviceClient = builder.build();
            deviceLongClient = deviceClient.newBuilder().readTimeout(DEVICE_LONG_READ_TIMEOUT, TimeUnit.SECONDS).build();
        }
        return longTimeout ? deviceLongClient : deviceClient;
    }
}
