package com.taltalia.qvweb.publico.utils;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One-off HTTP GETs whose JSON reply is parsed into a bean.
 */
public class OkHttpRequestUtil {

    /**
     * GETs url with the query parameters and headers (either may be null) and hands the parsed
     * reply to the listener on the main thread: -1 when the request fails, the HTTP status when it
     * is not 2xx. Stopping the returned handle drops the reply.
     */
    public static <T> QvObservable get(String url, Map<String, String> params, Map<String, String> headers,
                                       Class<T> type, LoadListener<T> listener) {
        QvObservable observable = new QvObservable();
        observable.setDisposable(Observable.fromCallable(() -> request(url, params, headers, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!observable.isStop()) {
                        listener.onResult(result);
                    }
                }, e -> {
                    LogUtil.printStackTrace(e);
                    if (!observable.isStop()) {
                        listener.onResult(new QvResult<>(-1));
                    }
                }));
        return observable;
    }

    private static <T> QvResult<T> request(String url, Map<String, String> params, Map<String, String> headers,
                                           Class<T> type) throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        try (Response response = OkHttpUtil.getInstance().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return new QvResult<>(response.code());
            }
            return new QvResult<>(new Gson().fromJson(response.body().string(), type));
        }
    }
}
