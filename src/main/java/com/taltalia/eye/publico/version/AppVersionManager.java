package com.taltalia.eye.publico.version;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.report.QvReportManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the app-info service (its address comes from QvReportManager.getAppInfoUrl) for the newest
 * version of this app: GET {url}app/version?appId=&package=&versionCode=, answered with
 * {"result":0,"versionCode":n,"versionName":"…","message":"…","force":false}. A newer versionCode
 * than the installed one means an update.
 */
public class AppVersionManager {

    public interface OnCheckListener {
        /**
         * @param needUpdate  a newer version is out
         * @param versionName its name
         * @param message     the server's update note, may be empty
         * @param force       the server asks that the update be installed
         */
        void onResult(boolean needUpdate, String versionName, String message, boolean force);
    }

    private static class VersionResp {
        int result = -1;
        int versionCode;
        String versionName;
        String message;
        boolean force;
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private AppVersionManager() {
    }

    public static AppVersionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Refreshes the stored update state (SpUtil needVersionUpdate and versionName). */
    public void getVersion() {
        checkNewVersion((needUpdate, versionName, message, force) -> {
            SpUtil.getInstance().setNeedVersionUpdate(needUpdate);
            if (needUpdate) {
                SpUtil.getInstance().setVersionName(versionName);
            }
        });
    }

    /** The listener hears on the main thread; it is not called when the service cannot be asked. */
    public void checkNewVersion(OnCheckListener listener) {
        QvReportManager.getInstance().getAppInfoUrl(result -> {
            String url = result.getResult();
            Observable.fromCallable(() -> requestVersion(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        boolean needUpdate = resp.result == 0 && resp.versionCode > getInstalledVersionCode();
                        listener.onResult(needUpdate, resp.versionName, resp.message, resp.force);
                    }, e -> LogUtil.e("version check failed: " + e));
        });
    }

    /** Opens this app's page in the app store. */
    public void upgradeWithPlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app store: " + e);
        }
    }

    private VersionResp requestVersion(String baseUrl) throws Exception {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            throw new IllegalArgumentException("no app info url: " + baseUrl);
        }
        Context context = QvBaseApp.getInstance();
        HttpUrl url = base.newBuilder()
                .addPathSegments("app/version")
                .addQueryParameter("appId", AppConfig.QV_APP_ID)
                .addQueryParameter("package", context.getPackageName())
                .addQueryParameter("versionCode", String.valueOf(getInstalledVersionCode()))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("version request: HTTP " + response.code());
            }
            VersionResp resp = gson.fromJson(response.body().string(), VersionResp.class);
            if (resp == null) {
                throw new IllegalStateException("version request: empty reply");
            }
            return resp;
        }
    }

    @SuppressWarnings("deprecation")
    private static int getInstalledVersionCode() {
        Context context = QvBaseApp.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static class SingletonHolder {
        private static final AppVersionManager INSTANCE = new AppVersionManager();
    }
}
