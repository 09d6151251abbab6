/*
 * Builds and caches Retrofit clients for the log-report service, then uses them to check whether
 * an upload is allowed and to upload a log file. When SDKConfig.isP2PV2() is true, the endpoint
 * comes from QvLocationManager service type 7. Otherwise it is the base URL given to init; a
 * failed lookup also falls back to it. getReportStatus goes through getApi and fetchReportStatus,
 * reports a boolean or an error code on the main thread, and stores logDemandId. uploadFile goes
 * through getFileApi and sends that stored logDemandId with the file, so it depends on an earlier
 * successful status check. App-info URLs are resolved the same way through service type 3, falling
 * back to the URL given to initAppInfo.
 */
package com.taltalia.qvweb.report;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.report.api.QvReportApi;
import com.taltalia.qvweb.report.bean.GetReportStatus;
import com.taltalia.qvweb.report.bean.QvReportCommonResp;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QvReportManager {
    // 定义日志相关的基础URL，包括应用信息和日志URL
    private String baseAppInfoUrl;
    private String baseUrl;

    /**
     * Cache key for api: createApi builds a new client only when the resolved URL differs from
     * this value.
     */
    private String currentUrl; // 当前通用API的URL

    /**
     * Cache key for apiFile, kept apart from currentUrl because the file client is built by a
     * different Retrofit factory.
     */
    private String currentFileUrl; // 当前文件API的URL

    private QvReportApi api; // 通用API接口

    private QvReportApi apiFile; // 文件传输API接口

    private String clientId; // 客户端ID

    /**
     * Filled by a successful getReportStatus response and sent as a form field by
     * uploadFileRequest.
     */
    private String logDemandId; // 日志需求ID

    /**
     * 创建通用API接口实例
     *
     * @param url     新的URL地址
     * @param emitter 用于通知结果的ObservableEmitter
     */
    private void createApi(String url, ObservableEmitter<QvReportApi> emitter) throws Exception {
        // currentUrl is updated only after create succeeds, so a URL whose client failed to build
        // is tried again on the next call.
        if (!Objects.equals(currentUrl, url)) {
            try {
                api = RetrofitUtil.getJsonRetrofit(url).create(QvReportApi.class);
                currentUrl = url;
            } catch (Exception e) {
                LogUtil.e(e.toString());
                api = null;
            }
        }

        // Emits exactly one instance and completes, or fails the stream with code -1, so the outer
        // flatMap sees a single value or an error.
        if (api != null) {
            emitter.onNext(api);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, -1);
        }
    }

    /**
     * 获取通用API的Observable，确保在需要时创建API实例
     *
     * @return Observable<QvReportApi>，用于异步获取API实例
     */
    private Observable<QvReportApi> getApi() {
        return getLogUrl().flatMap(this::lazyApi);
    }

    /**
     * 获取文件API的Observable，确保在需要时创建文件API实例
     *
     * @return Observable<QvReportApi>，用于异步获取文件API实例
     */
    private Observable<QvReportApi> getFileApi() {
        return getLogUrl().flatMap(this::lazyFileApi);
    }

    /**
     * 获取日志URL的Observable，用于异步获取可用的日志URL地址
     *
     * @return Observable<String>，用于异步获取日志URL地址
     */
    private Observable<String> getLogUrl() {
        // Replaced with "" because RxJava 2 rejects null items, and emitLogUrl may also emit
        // baseUrl.
        if (baseUrl == null) {
            baseUrl = "";
        }

        // 检查是否支持P2P V2协议
        if (SDKConfig.isP2PV2()) {
            // The lookup is asynchronous, so the URL is produced inside Observable.create once
            // QvLocationManager calls back.
            return Observable.create(this::requestLogUrl).subscribeOn(Schedulers.io());
        }

        // 如果不支持P2P V2协议，直接返回基础URL
        return Observable.just(baseUrl).subscribeOn(Schedulers.io());
    }

    /**
     * 直接获取应用信息URL，查询结果为空时返回基础应用信息URL
     *
     * @return 应用信息URL地址
     */
    public String directGetAppInfoUrl() {
        if (SDKConfig.isP2PV2()) {
            // Synchronous lookup of service type 3, the type registered in initAppInfo; an empty
            // answer falls back to baseAppInfoUrl.
            String url = QvLocationManager.getInstance().getCurrentUrl(3);
            if (TextUtils.isEmpty(url)) {
                return baseAppInfoUrl;
            }
            return url;
        } else {
            return baseAppInfoUrl;
        }
    }

    /**
     * 获取应用信息URL
     */
    public void getAppInfoUrl(LoadListener<String> listener) {
        if (SDKConfig.isP2PV2()) {
            // Asynchronous version of directGetAppInfoUrl; handleAppInfoResult picks the result or
            // the fallback.
            QvLocationManager.getInstance().getCurrentService(3,
                    result -> handleAppInfoResult(listener, result));
        } else {
            listener.onResult(new QvResult<>(baseAppInfoUrl));
        }
    }

    private void handleAppInfoResult(LoadListener<String> listener, QvResult<String> result) {
        LogUtil.i("result: " + result.getCode());
        // Any failure is turned into a result carrying baseAppInfoUrl, so the listener never sees
        // the lookup's error code.
        if (result.retSuccess()) {
            listener.onResult(result);
        } else {
            listener.onResult(new QvResult<>(baseAppInfoUrl));
        }
    }

    /**
     * 创建文件传输API接口实例
     *
     * @param url     新的URL地址
     * @param emitter 用于通知结果的ObservableEmitter
     */
    private void createFileApi(String url, ObservableEmitter<QvReportApi> emitter) throws Exception {
        // Same caching and error rules as createApi, but keyed on currentFileUrl and built with
        // getFileTransRetrofit.
        if (!Objects.equals(currentFileUrl, url)) {
            try {
                apiFile = RetrofitUtil.getFileTransRetrofit(url).create(QvReportApi.class);
                currentFileUrl = url;
            } catch (Exception e) {
                LogUtil.e(e.toString());
                apiFile = null;
            }
        }

        if (apiFile != null) {
            emitter.onNext(apiFile);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, -1);
        }
    }

    /**
     * 获取QvReportManager的单例实例
     *
     * @return QvReportManager的单例实例
     */
    public static QvReportManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 延迟创建API接口实例
     *
     * @param url 新的URL地址
     * @return ObservableSource，用于异步获取新创建的或已存在的API实例
     */
    private ObservableSource lazyApi(String url) throws Exception {
        // Observable.create defers building the client until flatMap subscribes, so the cache
        // check sees the freshly resolved URL.
        return Observable.<QvReportApi>create(emitter -> createApi(url, emitter));
    }

    /**
     * 延迟创建文件API接口实例
     *
     * @param url 新的URL地址
     * @return ObservableSource，用于异步获取新创建的或已存在的文件API实例
     */
    private ObservableSource lazyFileApi(String url) throws Exception {
        return Observable.<QvReportApi>create(emitter -> createFileApi(url, emitter));
    }

    /**
     * 处理日志URL结果并发送到Emitter
     *
     * @param emitter 用于发送结果的ObservableEmitter
     * @param result  服务查询结果
     */
    private void emitLogUrl(ObservableEmitter<String> emitter, QvResult<String> result) {
        LogUtil.i("result: " + result.getCode());
        // On failure the base URL is emitted instead of an error, so a failed address lookup still
        // lets the request go out.
        if (result.retSuccess()) {
            emitter.onNext(result.getResult());
        } else {
            emitter.onNext(baseUrl);
        }
        emitter.onComplete();
    }

    /**
     * 请求日志URL
     *
     * @param emitter 用于发送日志URL的ObservableEmitter
     */
    private void requestLogUrl(ObservableEmitter<String> emitter) throws Exception {
        // Type 7 is the service type registered by init for the log endpoint.
        QvLocationManager.getInstance().getCurrentService(7, result -> {
            emitLogUrl(emitter, result);
        });
    }

    /**
     * 构建获取报告状态的请求
     *
     * @param qvReportApi 请求接口实例
     * @return ObservableSource，用于异步获取日志上传状态
     */
    @NonNull
    private ObservableSource fetchReportStatus(@NonNull QvReportApi qvReportApi) throws Exception {
        // Queries status for clientId, which getReportStatus has replaced with a default when it
        // was empty.
        return qvReportApi.getReportStatus(clientId);
    }

    /**
     * 初始化基础应用信息URL和服务类型
     *
     * @param url 基础应用信息URL
     */
    public void initAppInfo(String url) {
        this.baseAppInfoUrl = url;
        // Registers service type 3 with QvLocationManager so later lookups for app-info addresses
        // can succeed.
        QvLocationManager.getInstance().addQueryServiceType(3, true);
    }

    /**
     * 初始化基础URL和查询服务类型
     *
     * @param baseUrl 基础URL
     */
    public void init(String baseUrl) {
        this.baseUrl = baseUrl;
        // Registers service type 7, which getLogUrl asks for when P2P V2 is on.
        QvLocationManager.getInstance().addQueryServiceType(7, true);
    }

    /**
     * 设置客户端ID
     *
     * @param id 客户端ID
     */
    public void setClientId(String id) {
        clientId = id;
    }

    /**
     * 构建文件上传请求
     *
     * @param file        待上传的文件
     * @param qvReportApi 文件上传接口实例
     * @return ObservableSource，用于异步执行上传操作
     */
    @NonNull
    private ObservableSource uploadFileRequest(File file, @NonNull QvReportApi qvReportApi) throws Exception {
        // The file goes in a part named "file" under its own name, and logDemandId goes in a
        // separate form body.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RequestBody logDemandIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), logDemandId);
        return qvReportApi.uploadFile(logDemandIdBody, filePart);
    }

    /**
     * 检查日志上传状态是否满足条件
     *
     * @param listener 加载监听器，用于返回结果
     */
    public void getReportStatus(LoadListener<Boolean> listener) {
        // An unset or empty client ID falls back to SDKVariates.ALARM_CLIENT_ID before the request
        // is built.
        if (TextUtils.isEmpty(clientId)) {
            clientId = SDKVariates.ALARM_CLIENT_ID;
        }

        // 构建请求并处理响应
        getApi()
                .flatMap(this::fetchReportStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvReportCommonResp<GetReportStatus>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull QvReportCommonResp<GetReportStatus> qvReportCommonResp) {
                        // Success needs code 0 and non-null data. Only status 1 gives true, so
                        // status 2 or a null status gives QvResult(false). Code 5, for example, is
                        // passed on as QvResult(5).
                        if (qvReportCommonResp.getCode() == 0 && qvReportCommonResp.getData() != null) {
                            logDemandId = qvReportCommonResp.getData().getLogDemandId();
                            Integer status = qvReportCommonResp.getData().getStatus();
                            boolean allowed = status != null && status == 1;
                            listener.onResult(new QvResult<>(allowed));
                        } else {
                            int code = qvReportCommonResp.getCode();
                            listener.onResult(new QvResult<>(code));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e(e.toString());
                        // Errors from address lookup, client creation or the request itself all
                        // reach the listener as code -1.
                        listener.onResult(new QvResult<>(-1));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 上传文件并处理上传结果
     *
     * @param file     待上传的文件
     * @param listener 上传结果监听器
     */
    public void uploadFile(File file, SimpleLoadListener listener) {
        getFileApi()
                .flatMap((Function<QvReportApi, ObservableSource<QvReportCommonResp<Object>>>) qvReportApi -> uploadFileRequest(file, qvReportApi))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvReportCommonResp<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull QvReportCommonResp<Object> qvReportCommonResp) {
                        // The server's code is passed straight through; the response data is not
                        // inspected.
                        listener.onResult(qvReportCommonResp.getCode());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        listener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * SingletonHolder 是一个静态内部类，用于延迟实例化 QvReportManager。
     * 类初始化由 JVM 保证线程安全，因此无需显式同步。
     */
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static final QvReportManager instance = new QvReportManager();
    }

    /**
     * 私有构造函数，防止外部实例化。
     */
    private QvReportManager() {
    }
}
