/*
 * Keeps a long-poll HTTP "down channel" to the auth server open and forwards each response body to
 * OnDownChannelListener on the main thread. start runs readDownChannel on a new thread, where a
 * loop calls the login-mode URL while isRunning is true. Socket timeouts are retried by
 * shouldRetry while enough max-age remains. On other errors the channel either resets the address
 * service and restarts after 3 s, or on HTTP 404 clears the auth cookie and restarts after 1 s.
 * The flags isRunning, isConnected and notInit are shared by the worker thread, the main-thread
 * handler and callers; stop resets all three and clears the auth cookie. checkConnect lets callers
 * wait, polling each second, until an address exists and the channel has initialized. init must
 * come first so the context and listener are set.
 */
package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownChannelManager {

    /**
     * Message code for handing a response body to MyHandler.
     */
    private static final int DOWN_CHANNEL_HANDLE = 1;

    /**
     * Message code sent once after the first successful response, to notify the init listeners.
     */
    private static final int DOWN_CHANNEL_INIT_COMPLETE = 2;
    // 初始化下连管理类监听器
    private OnDownChannelListener downChannelListener;
    // 下连管理类初始化完成监听器集合
    private final HashSet<onDownChannelInitListener> downChannelInitListenerSet = new HashSet<>();

    private DownChannelManager() {
    }

    /**
     * 下连管理类初始化完成监听器
     */
    public interface onDownChannelInitListener {
        void initComplete();
    }


    /**
     * 下连的数据回调
     */
    public interface OnDownChannelListener {
        // 收到数据
        void onReceiveMessage(ResponseBody responseBody);

        // cookie被清除时回调
        void onCookieClear();
    }

    /**
     * 单例
     *
     * @return DownChannelManager instance
     */
    public static DownChannelManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例持有类
     */
    private static class SingletonHolder {
        private static final DownChannelManager instance = new DownChannelManager();
    }


    // 下连认证相关请求地址
    private String requestUrl;
    // 存放订阅的disposable
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    // 是否正在运行
    private boolean isRunning = false;
    // 最大存活时间（秒）
    public int maxAge;
    // 上次请求成功的时间
    public long lastRequestSucceedTime;
    // 是否未完成初始化
    private boolean notInit = true;
    // 网关的 groupid
    private int mGroupId = 0;
    // 当前是否是链接状体
    private boolean isConnected = false;

    private Context mContext;

    //获取登录状态
    public interface OnCheckLoginListener {
        boolean isLogin();
    }

    //校验前段保持通道的连接情况
    public Observable<Long> checkConnect(boolean checkLogin, OnCheckLoginListener listener) {
        // Runs on the io scheduler because waitForConnection blocks with SystemClock.sleep.
        return Observable.<Long>create(emitter -> waitForConnection(listener, checkLogin, emitter)).subscribeOn(Schedulers.io());
    }

    private void waitForConnection(OnCheckLoginListener listener, boolean checkLogin,
                                   ObservableEmitter<? super Long> observableEmitter) throws Exception {
        // The inner wait of up to 5 one-second sleeps runs at most once per call. It runs only
        // while the channel is initialized but not yet connected, since it breaks at once when not
        // initialized.
        boolean waitReported = false;
        // 最多等待 WAIT_AUTH_CONNECT_TIME_OUT 秒
        for (int i = 0; i < SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
            int checkTime = 5;
            if (!waitReported && !isConnected()) { // 校验下连通道是否已经连接
                for (int j = 0; j < checkTime; j++) {
                    if (!isInit() || isConnected()) { // 连通或异常时不等待
                        break;
                    }
                    LogUtil.i("wait connect: " + j);
                    SystemClock.sleep(1000);
                }
                waitReported = true;
            }

            boolean ipFailed = TextUtils.isEmpty(requestUrl); // 下连地址是否有效
            boolean notInit = !isInit();
            boolean idxNotLogin = !listener.isLogin();
            if (ipFailed) {
                // On the fifth pass with no address (i == 4), the address query service is reset
                // once.
                if (i == 4) {
                    //地址查询服务复位
                    QvLocationManager.getInstance().researchCurrentService(0);
                }
            }
            // With checkLogin set, the caller's login state must also be true before the channel
            // counts as ready.
            if (checkLogin) {
                if (ipFailed || notInit || idxNotLogin) {
                    LogUtil.i("wait login " + (i + 1) + " : " + ipFailed + " " + notInit + " " + idxNotLogin);
                    SystemClock.sleep(1000);
                    continue;
                }
            } else {
                if (ipFailed || notInit) {
                    LogUtil.i("wait down channel " + (i + 1) + " : " + ipFailed + " " + notInit);
                    SystemClock.sleep(1000);
                    continue;
                }
            }

            // Starts the channel if needed and then emits 0 and completes. Nothing is emitted if
            // the subscriber has already disposed.
            if (!this.isRunning()) { //如果未启动，则启动
                DownChannelManager.this.start();
            }
            if (observableEmitter.isDisposed())
                return;
            observableEmitter.onNext(0L);
            observableEmitter.onComplete();
            return;
        }
        EmitterUtils.onError(observableEmitter, -999);
    }


    private void startAfterResearch() {
        LogUtil.i("researchLocal, start");
        DownChannelManager.this.start();
    }


    private void readDownChannel(ObservableEmitter<? super ResponseBody> observableEmitter) throws Exception {
        // The client carries cookies. Mode 1 uses the no-login path, mode 3 the delegation path,
        // and mode 2 or any other mode the user path.
        OkHttpClient client = OkHttpUtil.getAuthInstanceWithCookie(mContext);
        Request.Builder builder = new Request.Builder();

        switch (SDKConfig.getLoginMode()) {
            case 1://无登录模式
                builder.url(requestUrl + "auth/nologin;jus_duplex=down");
                break;
            case 2://正常登录模式
                builder.url(requestUrl + "auth/user;jus_duplex=down");
                break;
            case 3://授权委托模式
                builder.url(requestUrl + "auth/user/deli;jus_duplex=down");
                break;
            default:
                builder.url(requestUrl + "auth/user;jus_duplex=down");
                break;
        }

        Request request = builder.build();

        // call.execute blocks until the server answers or times out. stop clears isRunning, so the
        // loop ends once the current call returns.
        while (isRunning) {
            Call call = client.newCall(request);
            Response response;
            //超时异常交由 retry 判断是否重新发起请求
            try {
                response = call.execute();
            } catch (Exception e) {
                LogUtil.e(e.toString());
                // keep alive 超时
                if (e instanceof SocketTimeoutException) {
                    // A SocketTimeoutException is passed through unchanged so shouldRetry can
                    // recognize it; other failures become code -1.
                    observableEmitter.tryOnError(e);
                } else {
                    EmitterUtils.onError(observableEmitter, -1);
                }
                return;
            }

            // Checked after the blocking call returns, because disposal cannot interrupt it; the
            // unread response is closed.
            if (observableEmitter.isDisposed()) {
                LogUtil.e("Down Channel stop");
                response.close();
                return;
            }

            int code = response.code();
            // Any non-200 code ends the loop with that code as the error, and start's onError
            // treats 404 specially.
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.i("ret: code = " + code);
                response.close();
                EmitterUtils.onError(observableEmitter, code);
                return;
            }
            Message message = Message.obtain();
            message.what = DOWN_CHANNEL_HANDLE;
            // The body is not closed here; it is passed to the listener through the main-thread
            // handler.
            message.obj = response.body();
            myHandler.sendMessage(message);
            isConnected = true;
            // Only the first successful response posts the init-complete message, because notInit
            // is cleared right after.
            if (notInit) {
                LogUtil.i("down channel init complete");
                myHandler.sendEmptyMessage(DOWN_CHANNEL_INIT_COMPLETE); // 完成初始化
                notInit = false;
            }
        }
    }

    private boolean shouldRetry(Throwable throwable) throws Exception {
        LogUtil.printStackTrace(throwable);
        boolean result = false;
        //只有超时返回时，才进行重访问请求
        boolean isTimeOutErr = throwable instanceof SocketTimeoutException;
        // 距上次成功请求的 max age 剩余时间是否超过 40 秒
        boolean isTimeExceedMaxAge = (maxAge * 1000L - (System.currentTimeMillis() - lastRequestSucceedTime)) > 40000;
        if (isTimeOutErr && isTimeExceedMaxAge) {
            result = true;
        }
        LogUtil.i("retry:" + isTimeOutErr + " can retry: " + isTimeExceedMaxAge + " maxAge:" + maxAge);
        return result;
    }


    private void startAfterWait() {
        LogUtil.i("waitAndStart, start");
        DownChannelManager.this.start();
    }

    private void researchLocal() {
        LogUtil.i("researchLocal");
        //地址查询服务复位
        QvLocationManager.getInstance().researchCurrentService(0);
        // Resets the address query service, then calls start after 3000 ms. The timer is added to
        // compositeDisposable, so stop or start cancels a pending restart.
        RxJavaUtils.WaitEx2(3000, this::startAfterResearch).attachCompositeDisposable(compositeDisposable);
    }

    private void waitAndStart() {
        LogUtil.i("retry");
        // Restarts after 1000 ms; the timer goes into compositeDisposable like the one in
        // researchLocal.
        RxJavaUtils.WaitEx2(1000, this::startAfterWait).attachCompositeDisposable(compositeDisposable);
    }


    private final MyHandler myHandler = new MyHandler(Looper.getMainLooper(), this);

    private static class MyHandler extends Handler {

        /**
         * Held weakly so the main-looper handler does not keep the manager reachable.
         */
        private final WeakReference<DownChannelManager> weakReference;

        public MyHandler(Looper mainLooper, DownChannelManager downChannelManager) {
            super(mainLooper);
            weakReference = new WeakReference<>(downChannelManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownChannelManager downChannelManager = weakReference.get();
            if (downChannelManager == null)
                return;
            switch (msg.what) {
                case DOWN_CHANNEL_HANDLE:
                    // Runs on the main thread; downChannelListener must already be set through
                    // init.
                    downChannelManager.downChannelListener.onReceiveMessage((ResponseBody) msg.obj);
                    break;
                case DOWN_CHANNEL_INIT_COMPLETE:
                    for (onDownChannelInitListener downChannelInitListener : downChannelManager.downChannelInitListenerSet) {
                        if (downChannelInitListener != null) {
                            downChannelInitListener.initComplete();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //切换网关地址重新连接下连通道
    public void changeService(String requestUrl, int mGroupId) {
        LogUtil.i("changeService: " + requestUrl + " , " + mGroupId);
        // Acts only when the address or the group ID changes.
        if (!Objects.equals(this.requestUrl, requestUrl) ||
                !Objects.equals(this.mGroupId, mGroupId)) {
            //同一网关下地址变化且当前连接正常时，忽略
            if (mGroupId == this.mGroupId && !TextUtils.isEmpty(this.requestUrl) && !Objects.equals(this.requestUrl, requestUrl) && isConnected()) {
                LogUtil.i("current connect normal");
                return;
            }
            // stop also clears the auth cookie, so the new address starts with a fresh
            // authentication.
            stop();
            this.requestUrl = requestUrl;
            this.mGroupId = mGroupId;
            start();
        }
    }


    /**
     * Clears only the stored address; a running loop keeps its built request, but later start or
     * checkConnect calls see no address.
     */
    public void clearService() {
        this.requestUrl = "";
        this.mGroupId = 0;
    }

    //404 时清除认证cookie后重新启动下连
    public void dealWithNotFound() {
        // Clears the cookie, notifies the listener, marks the channel uninitialized and restarts
        // after 1 s, so the next successful response raises init-complete again.
        CookieHelper.getInstance().clearAuthCookie();
        downChannelListener.onCookieClear();
        notInit = true;
        waitAndStart();
    }


    //返回当前的requestUrl
    public String getRequestUrl() {
        return requestUrl;
    }


    //初始化
    public void init(Context context, OnDownChannelListener onDownChannelListener) {
        mContext = context;
        // Resetting notInit means init-complete listeners are notified again after the next
        // successful response.
        notInit = true;
        downChannelListener = onDownChannelListener;
    }

    // 关联下连管理类初始化完成监听器
    public void setDownChannelInitListener(onDownChannelInitListener onDownChannelInitListener) {
        downChannelInitListenerSet.add(onDownChannelInitListener);
        LogUtil.i("set size = " + downChannelInitListenerSet.size());
    }

    //下连通道是否连接正常
    public boolean isConnected() {
        return isConnected;
    }

    //下连是否初始化
    public boolean isInit() {
        return !notInit;
    }

    //下连是否运行中
    public boolean isRunning() {
        return isRunning;
    }

    //释放
    public void release() {
        LogUtil.i("release down channel");
        // Listeners are removed before stopping, so no init-complete reaches them afterwards.
        downChannelInitListenerSet.clear();
        stop();
    }

    //重启下连
    public void restart() {
        // stop already clears the auth cookie; the listener is then told through onCookieClear
        // before the channel starts again.
        stop();
        //清cookie
        downChannelListener.onCookieClear();
        notInit = true;
        isConnected = false;
        start();
    }

    //启动下连
    public void start() {
        // Disposes any earlier subscription and pending delayed restart before starting a new
        // loop.
        compositeDisposable.clear();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtil.e("auth url is null!");
            return;
        }
        isRunning = true;
        // Runs on its own thread because readDownChannel blocks for the life of the connection;
        // retry decides whether a failure resubscribes.
        Observable.create(this::readDownChannel)
                .subscribeOn(Schedulers.newThread())
                .retry(this::shouldRetry)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("connect error : " + e.getMessage());
                        isConnected = false;
                        //关闭连接
                        compositeDisposable.clear();
                        // A numeric message is treated as an HTTP code: 404 goes to
                        // dealWithNotFound, and any other number or non-numeric message goes to
                        // researchLocal.
                        if (TextUtils.isDigitsOnly(e.getMessage())) {
                            if (Integer.parseInt(e.getMessage()) != HttpURLConnection.HTTP_NOT_FOUND) {
                                researchLocal();
                            } else {
                                dealWithNotFound();
                            }
                        } else {
                            researchLocal();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 停止
    public void stop() {
        // Clearing isRunning ends the read loop after its current call, and the dispose stops any
        // further emissions.
        notInit = true;
        isConnected = false;
        isRunning = false;
        compositeDisposable.clear();
        CookieHelper.getInstance().clearAuthCookie();
    }
}
