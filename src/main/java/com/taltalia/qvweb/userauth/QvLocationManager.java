package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Address query service: asks the configured server for the base URL of each service type
 * (0 auth, 1 alarm, 3 app info, 4 OAuth, 7 log report, 10 SSO page) in a region group, caches the
 * answers per group, and points the auth down channel at the type 0 address of the group in use.
 * <p>
 * Query: GET http://&lt;host&gt;:&lt;port&gt;/address/query?type=&lt;t&gt;&amp;region=&lt;r&gt;&amp;oem=&lt;oem&gt;
 * (region -1 asks for the region of the caller); reply JSON
 * {"result":0,"regionId":r,"ipRegionId":r0,"url":"http://…/"}.
 */
public class QvLocationManager {

    private static final int TYPE_AUTH = 0;
    private static final int TYPE_ALARM = 1;
    private static final int NO_REGION = -1;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final Set<Integer> queryTypes = new CopyOnWriteArraySet<>();

    private String host;
    private int port;
    // region of this client as the address service sees it
    private volatile int ipRegionId = NO_REGION;
    // region group whose addresses are in use
    private volatile int currentRegionId = NO_REGION;

    private QvLocationManager() {
        queryTypes.add(TYPE_AUTH);
        queryTypes.add(TYPE_ALARM);
    }

    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    public static QvLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setServer(String host, int port) {
        if (!TextUtils.equals(this.host, host) || this.port != port) {
            clear();
        }
        this.host = host;
        this.port = port;
    }

    /**
     * Service types queried, besides auth and alarm, whenever a group is switched to.
     */
    public void addQueryServiceType(int type, boolean query) {
        if (query) {
            queryTypes.add(type);
        } else {
            queryTypes.remove(type);
        }
    }

    public int getCurrentRegionId() {
        return currentRegionId;
    }

    public int getCurrentIpRegionId() {
        return ipRegionId;
    }

    /**
     * Forgets every address, as after a change of server.
     */
    public void clear() {
        cache.clear();
        ipRegionId = NO_REGION;
        currentRegionId = NO_REGION;
        DownChannelManager.getInstance().clearService();
    }

    /**
     * Queries the services of the caller's own region and connects the down channel there.
     */
    public void start() {
        switchToCurrent();
    }

    /**
     * Uses the group of the caller's own region (the one the address service reports).
     */
    public void switchToCurrent() {
        switchToTargetGroup(ipRegionId);
    }

    /**
     * Uses the given region group: its addresses are queried and the down channel moves to its auth
     * address.
     */
    public void switchToTargetGroup(int regionId) {
        LogUtil.i("switch to group " + regionId);
        queryTargetService(regionId, TYPE_AUTH)
                .subscribeOn(Schedulers.io())
                .subscribe(url -> {
                    for (Integer type : queryTypes) {
                        if (type != TYPE_AUTH) {
                            queryTargetService(currentRegionId, type).onErrorReturnItem("").subscribe();
                        }
                    }
                }, e -> LogUtil.e("address query failed: " + e.getMessage()));
    }

    /**
     * Drops the cached address of a type in the group in use and queries it again; for the auth type
     * the down channel follows the new address.
     */
    public void researchCurrentService(int type) {
        setCacheFail(currentRegionId, type);
        queryTargetService(currentRegionId, type)
                .subscribeOn(Schedulers.io())
                .subscribe(url -> LogUtil.i("research " + type + ": " + url),
                        e -> LogUtil.e("research " + type + " failed: " + e.getMessage()));
    }

    public void setCacheFail(int regionId, int type) {
        cache.remove(key(regionId, type));
    }

    /**
     * The cached address of a type in the group in use, or "" when none is known yet.
     */
    public String getCurrentUrl(int type) {
        String url = cache.get(key(currentRegionId, type));
        return url == null ? "" : url;
    }

    public Observable<String> getCurrentService(int type) {
        return queryTargetService(currentRegionId, type);
    }

    public void getCurrentService(int type, LoadListener<String> listener) {
        getCurrentService(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> listener.onResult(new QvResult<>(url)),
                        e -> listener.onResult(new QvResult<>(-1)));
    }

    /**
     * The address of a type in a region group, from the cache or from the address service. Asking
     * for the auth type makes that group the one in use.
     */
    public Observable<String> queryTargetService(int regionId, int type) {
        return Observable.fromCallable(() -> {
            String url = cache.get(key(regionId, type));
            int region = regionId;
            if (url == null) {
                JsonObject reply = query(regionId, type);
                region = reply.get("regionId").getAsInt();
                ipRegionId = reply.get("ipRegionId").getAsInt();
                url = reply.get("url").getAsString();
                cache.put(key(region, type), url);
                cache.put(key(regionId, type), url);
            }
            if (type == TYPE_AUTH) {
                currentRegionId = region;
                SpUtil.getInstance().setAddressGroupId(region);
                DownChannelManager.getInstance().changeService(url, region);
            }
            return url;
        });
    }

    private JsonObject query(int regionId, int type) throws Exception {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalStateException("no address server");
        }
        HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).port(port)
                .addPathSegments("address/query")
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("region", String.valueOf(regionId))
                .addQueryParameter("oem", SDKVariates.OEM_ID)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException(String.valueOf(response.code()));
            }
            JsonObject reply = gson.fromJson(response.body().string(), JsonObject.class);
            int result = reply.get("result").getAsInt();
            if (result != 0) {
                throw new IllegalStateException(String.valueOf(result));
            }
            LogUtil.i("address " + type + "@" + regionId + ": " + reply);
            return reply;
        }
    }

    private static String key(int regionId, int type) {
        return regionId + ":" + type;
    }
}
