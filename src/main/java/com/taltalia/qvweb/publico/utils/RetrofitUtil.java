package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The Retrofit services of the cloud: the auth up channel on the address of the down channel, the
 * alarm server on the address the caller resolved, and plain JSON and file-upload services; and
 * the CGI of a device, on the address and port its connection found.
 */
public class RetrofitUtil {

    /**
     * The alarm service last built by getAlarmTestApi, kept until the alarm session is cleared.
     */
    public static AlarmApi alarmTestApi;

    private static String userUrl;
    private static UserApi userApi;
    private static UserJsonApi userJsonApi;
    private static String alarmUrl;
    private static AlarmApi alarmApi;
    private static final Map<String, DeviceApi> deviceApis = new HashMap<>();

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Both auth services follow the address of the down channel; without one the call fails with
     * -10016.
     */
    private static synchronized void checkUserApi(String url) {
        if (!url.equals(userUrl)) {
            Retrofit retrofit = build(url, OkHttpUtil.getAuthUpInstance(SDKVariates.applicationContext));
            userApi = retrofit.create(UserApi.class);
            userJsonApi = retrofit.create(UserJsonApi.class);
            userUrl = url;
        }
    }

    public static Observable<UserApi> getUserApi() {
        return Observable.defer(() -> {
            String url = DownChannelManager.getInstance().getRequestUrl();
            if (TextUtils.isEmpty(url)) {
                return Observable.error(new Throwable(String.valueOf(-10016)));
            }
            checkUserApi(url);
            return Observable.just(userApi);
        });
    }

    public static Observable<UserJsonApi> getUserJsonApi() {
        return Observable.defer(() -> {
            String url = DownChannelManager.getInstance().getRequestUrl();
            if (TextUtils.isEmpty(url)) {
                return Observable.error(new Throwable(String.valueOf(-10016)));
            }
            checkUserApi(url);
            return Observable.just(userJsonApi);
        });
    }

    /**
     * The alarm service at url, with the alarm session cookies; it is rebuilt only when url
     * changes.
     */
    public static Observable<AlarmApi> getAlarmApi(String url) {
        return Observable.defer(() -> {
            if (TextUtils.isEmpty(url)) {
                return Observable.error(new Throwable(String.valueOf(-10016)));
            }
            synchronized (RetrofitUtil.class) {
                if (!url.equals(alarmUrl)) {
                    alarmApi = getDirectAlarmApi(url);
                    alarmUrl = url;
                }
                return Observable.just(alarmApi);
            }
        });
    }

    /**
     * A new alarm service at url (with the alarm cookies), or null without an address.
     */
    public static AlarmApi getDirectAlarmApi(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return build(url, OkHttpUtil.getAlarmInstance(SDKVariates.applicationContext)).create(AlarmApi.class);
    }

    public static Observable<AlarmApi> getAlarmTestApi(String url) {
        return Observable.defer(() -> {
            if (alarmTestApi == null) {
                alarmTestApi = getDirectAlarmApi(url);
            }
            if (alarmTestApi == null) {
                return Observable.error(new Throwable(String.valueOf(-10016)));
            }
            return Observable.just(alarmTestApi);
        });
    }

    public static Retrofit getJsonRetrofit(String url) {
        return build(url, OkHttpUtil.getInstance());
    }

    /**
     * For uploads: longer write and read timeouts than the JSON services.
     */
    public static Retrofit getFileTransRetrofit(String url) {
        return build(url, OkHttpUtil.getInstance().newBuilder()
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build());
    }

    public static Observable<DeviceApi> getDeviceApi(QvDevice device) {
        return getDeviceApi(device, false);
    }

    /**
     * The CGI of the device, built when subscribed, so that it takes the address and port the
     * connection set on the device just before.
     *
     * @param longTimeout for a search the device runs before it answers (the record search)
     */
    public static Observable<DeviceApi> getDeviceApi(QvDevice device, boolean longTimeout) {
        return Observable.fromCallable(() -> getDirectDeviceApi(device, longTimeout));
    }

    public static DeviceApi getDirectDeviceApi(QvDevice device) {
        return getDirectDeviceApi(device, false);
    }

    /**
     * The CGI at http(s)://ip:cgiPort/ of the device (https for CGI scheme 1; an IP-added device
     * by its resolved address when there is one). Replies are read as XML beans, or handed on as
     * the raw body.
     */
    public static synchronized DeviceApi getDirectDeviceApi(QvDevice device, boolean longTimeout) {
        String host = device.isLocalMode() && !TextUtils.isEmpty(device.getParsedIp()) ? device.getParsedIp() : device.getIp();
        String url = (device.getCgiScheme() == 1 ? "https://" : "http://") + host + ":" + device.getCgiPort() + "/";
        String key = url + longTimeout;
        DeviceApi api = deviceApis.get(key);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(OkHttpUtil.getDeviceInstance(longTimeout))
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DeviceApi.class);
            deviceApis.put(key, api);
        }
        return api;
    }
}
