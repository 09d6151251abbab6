/*
 * Sends account and device requests to a user-auth server and delivers each asynchronous reply to
 * the request that caused it. Each request becomes a task that is registered and posted over an up
 * channel, whose HTTP reply is discarded. The real answer arrives later on a long-lived down
 * channel and is matched back to its task by its sequence number. Replies are parsed as JSON or
 * XML, routed to the task's listeners, and a not-logged-in result triggers a re-login and resend.
 * Login replies update the shared session, the user, the account region and the alarm login, and
 * device dynamic-password replies are merged into the device registry. init must run first so
 * down-channel messages reach this singleton, whose stored user and login flag are shared by all
 * calls.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvAuthXmlParsing;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Singleton that is the up-channel sender and also the listener for down-channel login checks and
 * down-channel init completion.
 */
public class QvAuthManager extends UpChannelManager implements DownChannelManager.OnCheckLoginListener, DownChannelManager.onDownChannelInitListener {

    /**
     * Current account: set on a successful login or by setRetryUser, cleared by cleanQvUser. While
     * it is null, reLogin reports -1 and initComplete skips re-login.
     */
    private QvUser qvUser;
    /**
     * Cleared at the start of every login attempt and on a not-logged-in reply. Set to true only
     * when dealWithLoginResp sees header result 0.
     */
    private boolean isLogin;
    /**
     * Receives device data from dynamic-password messages pushed without a request; may be null.
     */
    private QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener;
    /**
     * Called when a re-login forced by a not-logged-in reply ends with one of the listed account
     * codes.
     */
    private QvOpenSDK.OnCheckAccountDeletedListener onCheckAccountDeletedListener;

    /**
     * Parsers are kept per thread because replies are parsed on the io thread or the main thread,
     * so one instance is never shared between threads.
     */
    private final ThreadLocal<Persister> threadLocalXml = new ThreadLocal<>();
    private final ThreadLocal<Gson> threadLocalJson = new ThreadLocal<>();

    /**
     * Token login replies go through the same handling as password logins.
     */
    private void onTokenLoginResult(QvUser qvUser, LoadListener<QvUser> listener, QvResult<UserLoginResp> result) {
        dealWithLoginResp(qvUser, result.getResult(), listener);
    }

    /**
     * Adapts a SimpleLoadListener to the generic checkResult below, passing on only the failure
     * code.
     */
    private <V extends UserAuthComResp> boolean checkResult(QvResult<V> result, SimpleLoadListener listener) {
        return checkResult(result, (LoadListener<Object>) ret -> listener.onResult(ret.getCode()));
    }

    /**
     * Builds a response listener that reports one int. On a transport failure it passes the result
     * code. Otherwise it passes the reply header result, for example 5 when the header says 5, and
     * -1 if reading the header throws.
     */
    private <T extends UserAuthComResp> LoadListener<T> dealWithComResp(SimpleLoadListener listener) {
        return result -> {
            if (!result.retSuccess()) {
                listener.onResult(result.getCode());
                return;
            }
            try {
                listener.onResult(result.getResult().getHeader().getResult());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                listener.onResult(-1);
            }
        };
    }

    /**
     * Builds a fresh device from the reply content and merges it into the device registry. The new
     * device, not the stored one, is reported to loadListener, and a reply without content reports
     * -1.
     */
    private void dealWithDynamicPwd(DevDynamicPwdResp resp, LoadListener<QvDevice> loadListener) {
        DevDynamicPwdResp.Content content = resp.getContent();
        if (content != null) {
            LogUtil.i("DevDynamicPwdResp:" + content.toString());
            QvDevice dataEncodeKeyDevice = new QvDevice();
            dataEncodeKeyDevice.setUmid(content.getDeviceid());
            dataEncodeKeyDevice.setDataEncodeKey(content.getDataEncodeKey());
            //刷新通讯密码过期时间
            dataEncodeKeyDevice.setPwdExpiredTime(content.getPwdExpired());
            //设置扩展信息
            dataEncodeKeyDevice.setTransparentBasedata(content.getTransparentBasedata());
            dataEncodeKeyDevice.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
            dataEncodeKeyDevice.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
            dataEncodeKeyDevice.setPowers(content.getPowers());
            dataEncodeKeyDevice.setWeekdays(content.getWeekdays());
            dataEncodeKeyDevice.setPeriods(content.getPeriods());

            dataEncodeKeyDevice.setAuthCode(content.getAuthCode());

            // Sharing fields are copied only when the config flag allows it. fromShare is copied
            // only when present, so the device default is otherwise kept.
            if (SDKConfig.ACCEPT_SUB_SHARE) {
                if (content.getFromShare() != null) {
                    dataEncodeKeyDevice.setFromShare(content.getFromShare());
                }
                dataEncodeKeyDevice.setShareMode(content.getShareMode());
            }

            // The stored device is read before any merge. It supplies the fallback cloud type and
            // the old key and password for the comparison below.
            QvDevice oldDevice = QvVariates.getDirectDevice(content.getDeviceid());
            // A cloud-type flag in the reply wins. Without one, the stored device's type is
            // reused, or 1 when the device is unknown.
            if (content.getIsHsDevice() != null) {
                dataEncodeKeyDevice.setDeviceCloudTypeInfo(content.getIsHsDevice());
            } else {
                if (oldDevice == null) {
                    LogUtil.i("old device is null");
                    dataEncodeKeyDevice.setCloudType(1);
                } else {
                    LogUtil.i("old device :" + oldDevice.getCloudType());
                    dataEncodeKeyDevice.setCloudType(oldDevice.getCloudType());
                }
            }
            LogUtil.i("device type:" + dataEncodeKeyDevice.getCloudType());
            boolean needUpdateCache = false;
            // For types 2 and 3 the dynamic password goes to the helper, which fills the device
            // from it. Any other type stores it directly as the password.
            if (dataEncodeKeyDevice.getCloudType() == 2 || dataEncodeKeyDevice.getCloudType() == 3) {
                QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(dataEncodeKeyDevice, content.getDynamicPwd());
            } else {
                dataEncodeKeyDevice.setPassword(content.getDynamicPwd());
            }

            // The cache is refreshed only for a known device whose key or password is missing or
            // has changed. For example, a stored password "a" and a new password "b" set the flag.
            if (oldDevice != null) {
                if (oldDevice.getDataEncodeKey() == null
                        || !oldDevice.getDataEncodeKey().equals(content.getDataEncodeKey())
                        || oldDevice.getPassword() == null
                        || !oldDevice.getPassword().equals(dataEncodeKeyDevice.getPassword())) {
                    needUpdateCache = true;
                }
            }

            // A type-1 device without an expiry time is deleted from the registry. Otherwise a
            // known device is updated in place, and its attachment info is copied onto the
            // returned device. An unknown device with an expiry is neither added nor deleted.
            if (dataEncodeKeyDevice.getCloudType() == 1 && TextUtils.isEmpty(dataEncodeKeyDevice.getPwdExpiredTime())) {
                QvVariates.deleteDevice(dataEncodeKeyDevice);
            } else if (oldDevice != null) {
                QvVariates.updateDevice(oldDevice, dataEncodeKeyDevice, true);
                QvDeviceHelper.getInstance().updateAttachmentInfo(resp);
                dataEncodeKeyDevice.setQvDeviceAttachmentInfo(oldDevice.getQvDeviceAttachmentInfo());
            }

            // needUpdateCache can only be true when oldDevice exists, so its umid is available
            // here. The cached password is replaced only when a cache entry is found.
            if (needUpdateCache) {
                QvDeviceHelper.getInstance().updateDeviceInfo(oldDevice.getUmid());
                QvDeviceCache deviceCache = QvVariates.getDeviceCache(oldDevice.getUmid());
                if (deviceCache != null) {
                    deviceCache.setPassword(dataEncodeKeyDevice.getPassword());
                }
                QvVariates.updateCacheDevice(deviceCache);
            }
            loadListener.onResult(new QvResult<>(dataEncodeKeyDevice));
        } else {
            loadListener.onResult(new QvResult<>(-1));
        }
    }

    /**
     * Applies a login reply and decides the outcome: success, a region redirect or a failure code.
     */
    private void dealWithLoginResp(QvUser qvUser, UserLoginResp resp, LoadListener<QvUser> listener) {
        LogUtil.i(resp.toString());
        // The session id and account id globals are written before the result is checked, so a
        // failed reply that carries them still replaces them.
        if (resp.getHeader().getSession() != null) {
            SDKVariates.SESSION_ID = resp.getHeader().getSession().getId();
        }
        if (resp.getContent() != null) {
            SDKVariates.ACCOUNT_ID = resp.getContent().getAccountId();
        }

        int ret = resp.getHeader().getResult();

        // Result 0: mark logged in, keep this user as the current one and copy the account fields
        // from the reply.
        if (ret == 0) {
            isLogin = true;
            this.qvUser = qvUser;
            qvUser.setId(resp.getContent().getAccountId());
            qvUser.setNick(resp.getContent().getNick());
            // The token and its expiry are replaced only when the reply has a non-empty token, so
            // an earlier token survives a password login that returns none.
            if (!TextUtils.isEmpty(resp.getContent().getToken())) {
                qvUser.setToken(resp.getContent().getToken());
                qvUser.setExpire(resp.getContent().getExpire());
            }

            qvUser.setEmail(resp.getContent().getEmail());
            qvUser.setMobile(resp.getContent().getMobile());

            QvVariates.updateUser(qvUser);
            // The account's region is saved so that the next login() for this account switches to
            // it before sending.
            QvAccountInfo accountInfo = new QvAccountInfo();
            accountInfo.setAccount(qvUser.getAccount());
            accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
            SpUtil.getInstance().setAccountInfo(accountInfo);

            // Alarm state is cleared and the alarm login is started. Its outcome is only logged
            // and never changes the login result.
            QvAlarmCore.getInstance().clear();
            QvAlarmCore.getInstance().loginAlarm()
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.i("报警服务器初始化失败: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Integer respCode) {
                            LogUtil.i("报警服务器初始化成功 " + respCode);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });

            listener.onResult(new QvResult<>(qvUser));
        } else if (ret == 100101000) {
            // account belongs to another region: switch to it and log in again
            int regionId = resp.getContent().getIpRegionId();
            // The redirect region is saved under the account, so the repeated login() switches to
            // it. The same listener receives the final outcome.
            SpUtil.getInstance().setAccountInfo(new QvAccountInfo(qvUser.getAccount(), regionId));
            QvLocationManager.getInstance().switchToTargetGroup(regionId);
            login(qvUser, listener);
        } else {
            // Any other header result is passed on unchanged as the error code.
            listener.onResult(new QvResult<>(ret));
        }
    }

    private void onDynamicPwdResult(LoadListener<QvDevice> listener, QvResult<DevDynamicPwdResp> result) {
        dealWithDynamicPwd(result.getResult(), listener);
    }

    /**
     * Creates a Gson lazily, once per thread.
     */
    private Gson getGson() {
        if (threadLocalJson.get() == null) {
            threadLocalJson.set(new Gson());
        }
        return threadLocalJson.get();
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first used, and the JVM runs
     * class initialisation only once.
     */
    public static QvAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates an XML Persister lazily, once per thread.
     */
    private Persister getPersiter() {
        if (threadLocalXml.get() == null) {
            threadLocalXml.set(new Persister());
        }
        return threadLocalXml.get();
    }

    /**
     * Only successful device results are forwarded, and only when a listener is set.
     */
    private void notifyDeviceInfoChange(QvResult<QvDevice> result) {
        if (result.retSuccess()) {
            if (onDeviceInfoChangeListener != null) {
                onDeviceInfoChangeListener.onChange(result.getResult());
            }
        }
    }

    private static class SingletonHolder {
        private static final QvAuthManager instance = new QvAuthManager();
    }

    /**
     * 授权登录
     *
     * @param listener 加载返回结果
     */

    public void authorizeTokenLogin(QvUser qvUser, LoadListener<QvUser> listener) {
        // Cleared before sending so that isLogin() reports false until the reply arrives.
        isLogin = false;
        Task task = createTask(UserAuthRequestHelper.getAuthorizeTokenLoginReq(qvUser),
                UserLoginResp.class, listener, result -> onTokenLoginResult(qvUser, listener, result));
        // This request is sent with needLogin false, the value later passed to checkConnect,
        // because it is the request that creates the session.
        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * After this call, initComplete and reLogin no longer log in.
     */
    public void cleanQvUser() {
        qvUser = null;
        isLogin = false;
    }

    @Override
    public Class<UserAuthComResp> getComRespClass() {
        return UserAuthComResp.class;
    }

    /**
     * Callers get only a code. Failures reach loadListener as the task's order listener, while a
     * parsed reply is first merged by dealWithDynamicPwd, which then calls loadListener.
     */
    public void getDeviceDynamicPwd(String deviceId, SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(deviceId);
        LoadListener<QvDevice> loadListener = result -> listener.onResult(result.getCode());

        sendData(UserAuthRequestHelper.getDevDynamicPwd(device), DevDynamicPwdResp.class,
                loadListener,
                result -> onDynamicPwdResult(loadListener, result)
        );
    }

    public QvUser getQvUser() {
        return qvUser;
    }

    /**
     * Installs the down-channel callback. Without it, replies are never passed to
     * handleDownChannelResponse. This object is also registered as the init listener, so
     * initComplete runs once the channel is ready.
     */
    public void init() {
        DownChannelManager.getInstance().init(SDKVariates.applicationContext, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onCookieClear() {
                LogUtil.e("onCookieClear");
            }

            @Override
            public void onReceiveMessage(ResponseBody responseBody) {
                // A null body carries no reply and is ignored.
                if (responseBody == null) {
                    LogUtil.i("response is null");
                    return;
                }

                handleDownChannelResponse(responseBody);
            }
        });

        DownChannelManager.getInstance().setDownChannelInitListener(this);
    }

    @Override
    public void initComplete() {
        // Re-logs in only when a user is known. The resulting code decides in scheduleReLogin
        // whether to retry.
        if (qvUser == null) {
            LogUtil.i("no user");
            return;
        }
        LogUtil.i("reLogin");
        reLogin(this::scheduleReLogin);
    }

    /**
     * Matches a down-channel message to its pending task, then parses it fully on the task's
     * thread and routes the result.
     */
    private void handleDownChannelResponse(ResponseBody responseBody) {
        String s;
        boolean isJsonProtocol;
        Task task = null;
        UserAuthComResp resp = null;
        try {
            // The body is read once into a string. Any read or header-parse error is logged and
            // the message is dropped.
            s = responseBody.string();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            LogUtil.i("handleDownChannelResponse");
            // A leading '{' selects JSON; anything else is treated as XML.
            isJsonProtocol = s.startsWith("{");
            if (isJsonProtocol) {
                // This first parse reads only the common header to get the seq used to find the
                // task.
                resp = getGson().fromJson(s, UserAuthComResp.class);
                if (resp != null && resp.getHeader() != null) {
                    task = getTask(resp.getHeader().getSeq());
                } else {
                    LogUtil.i("json resp is null");
                }
            } else {
                // The seq is the text after the 5 characters of "<seq>" up to "</seq>", so
                // "<seq>42</seq>" yields 42.
                int startIndex = s.indexOf("<seq") + 5;
                int endIndex = s.indexOf("</seq>");
                if (startIndex >= 0 && endIndex >= 0) {
                    task = getTask(Integer.parseInt(s.substring(startIndex, endIndex)));
                } else {
                    if (s.contains("<command>get-device-token</command>")) {
                        // pushed device dynamic password without a request seq
                        Persister persister = getPersiter();
                        DevDynamicPwdResp devDynamicPwdResp = persister.read(DevDynamicPwdResp.class, s);
                        // A pushed password has no task, so after merging it goes only to the
                        // device-change listener, and the method returns below.
                        dealWithDynamicPwd(devDynamicPwdResp, this::notifyDeviceInfoChange);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return;
        }

        // The task is removed before dispatch, so a second reply with the same seq finds no task
        // and is dropped.
        if (task != null) {
            removeTask(task);
        } else {
            return;
        }

        // Lambdas need effectively final copies of these locals.
        boolean finalIsJson = isJsonProtocol;
        UserAuthComResp finalResp = resp;
        Task finalTask = task;
        // Full parsing and the callbacks run on the main thread or an io thread, as the task
        // requests.
        Observable.create((ObservableOnSubscribe) emitter -> parseDownChannelResponse(finalIsJson, finalResp, s, finalTask, emitter))
                .subscribeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                .observeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(new Observer<UserAuthComResp>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse error in parseDownChannelResponse ends up here as a -1 failure.
                        LogUtil.e(e.toString());
                        setTaskFail(finalTask, -1);
                    }

                    @Override
                    public void onNext(UserAuthComResp resp) {
                        // A reply without a header cannot be judged, so the task fails with -1.
                        if (resp.getHeader() == null) {
                            setTaskFail(finalTask, -1);
                            return;
                        }

                        int ret = resp.getHeader().getResult();
                        // Results 0 and 100101000 count as success. Result 100100001 starts a
                        // re-login, and any other result fails the task with that code.
                        if (ret != 0 && ret != 100101000) {
                            if (ret == 100100001) {
                                // not logged in: log in again and resend while retries remain
                                isLogin = false;
                                // A retry is used up before the re-login, so each task is resent
                                // at most as many times as its starting count, and only while a
                                // user is stored.
                                if (finalTask.getRetryCount() > 0 && qvUser != null) {
                                    finalTask.setRetryCount(finalTask.getRetryCount() - 1);
                                    reLogin(result -> {
                                        if (result == 0) {
                                            // reSendData gives the task a new id, so the reply to
                                            // the resend is matched under the new seq.
                                            reSendData(finalTask);
                                        } else if (result == 100100002
                                                || result == 100101001
                                                || result == 100101002) {
                                            setTaskFail(finalTask, result);
                                            RxJavaUtils.Wait(0, this::notifyAccountDeleted);
                                        } else {
                                            // Any other re-login failure is reported as the
                                            // not-logged-in code.
                                            setTaskFail(finalTask, 100100001);
                                        }

                                    });
                                } else {
                                    setTaskFail(finalTask, 100100001);
                                }
                            } else {
                                setTaskFail(finalTask, resp.getHeader().getResult());
                            }
                        } else {
                            try {
                                // Tasks with a raw listener get the full reply text. All others
                                // get the typed response, and an exception from either listener
                                // becomes a -1 failure.
                                if (finalTask.getOriginalResponseListener() != null) {
                                    finalTask.getOriginalResponseListener().onResult(new QvResult<>(s));
                                } else {
                                    finalTask.getLoadListener().onResult(new QvResult<>(resp));
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                                setTaskFail(finalTask, -1);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The account-deleted listener is optional.
                    private void notifyAccountDeleted() {
                        if (onCheckAccountDeletedListener != null) {
                            onCheckAccountDeletedListener.onDeleted();
                        }
                    }
                });
    }

    /**
     * Turns the reply text into the object sent to onNext, or emits an error that onError turns
     * into -1.
     */
    private void parseDownChannelResponse(boolean finalIsJson, UserAuthComResp finalResp, String finalS, Task finalTask, ObservableEmitter emitter) throws Exception {
        try {
            if (finalIsJson) {
                // JSON is parsed again into the task's own type only when the header result is 0
                // or 100101000.
                // Otherwise the header-only response is passed on, so onNext sees the error code.
                if (finalResp.getHeader().getResult() == 0 || finalResp.getHeader().getResult() == 100101000) {
                    finalResp = (UserAuthComResp) getGson().fromJson(finalS, finalTask.getType());
                }
            } else {
                // XML tasks with a raw listener need only the common header, because they are
                // given the raw text. Other XML replies are read into the task's own type.
                if (finalTask.getOriginalResponseListener() != null) {
                    finalResp = QvAuthXmlParsing.getCommonResp(finalS);
                } else {
                    finalResp = (UserAuthComResp) getPersiter().read(finalTask.getType(), finalS);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // A parse failure emits an error instead of a value, so onError fails the task.
            EmitterUtils.onError(emitter, -1);
            return;
        }

        emitter.onNext(finalResp);
        emitter.onComplete();
    }

    /**
     * 登录结果
     *
     * @param result    请求结果
     * @param loginUser 用戶
     * @param listener  登录结果回调
     */
    private void onLoginResult(QvUser loginUser, LoadListener<QvUser> listener, QvResult<UserLoginResp> result) {
        // Password login replies share the token-login handling.
        dealWithLoginResp(loginUser, result.getResult(), listener);
    }

    /**
     * Retries only for codes other than 0, -999 and 100100003, once after 5 seconds. For example,
     * code 1 schedules a retry and code 0 does nothing. The retry's own result is ignored, so each
     * call causes at most one extra attempt.
     */
    private void scheduleReLogin(int code) {
        if (code != 0 && code != -999 && code != 100100003) {
            LogUtil.e("try again");
            Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(e.toString());
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The callback is empty, so a failed retry is not retried again.
                            reLogin(ret -> {
                            });
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * The timer value from checkConnect is unused. The body's protocol flag selects JSON or XML
     * posting.
     */
    private ObservableSource<Integer> sendUpChannelRequest(Task finalTask, Long aLong) throws Exception {
        QvRequestBody requestBody = finalTask.getRequestBody();
        if (requestBody.isJsonProtocol()) {
            return sendJsonData(finalTask);
        } else {
            return sendXmlData(finalTask);
        }
    }

    /**
     * Wraps the body in an envelope that carries the task id, later echoed as the seq. The login
     * mode selects the endpoint, and unknown modes use upChannel. The HTTP body is mapped to 0
     * because the real reply arrives on the down channel.
     */
    private Observable<Integer> sendJsonData(Task finalTask) {
        return RetrofitUtil.getUserJsonApi()
                .flatMap(userJsonApi -> {
                    Envelope body = UserAuthJsonRequestHelper.getRequestBody(finalTask.getRequestBody().getRequestBody(), finalTask.getId());
                    switch (SDKConfig.getLoginMode()) {
                        case 1:
                            return userJsonApi.upChannelForFreeLogin(body);
                        case 2:
                            return userJsonApi.upChannelForThird(body);
                        case 3:
                            return userJsonApi.upChannelForDeli(body);
                        default:
                            return userJsonApi.upChannel(body);
                    }
                }).map(responseBody -> 0);
    }

    /**
     * XML counterpart of sendJsonData: same id wrapping, the same mode-based endpoint choice, and
     * the HTTP body is discarded.
     */
    private Observable<Integer> sendXmlData(Task finalTask) {
        return RetrofitUtil.getUserApi()
                .flatMap(userJsonApi -> {
                    RequestBody body = UserAuthRequestHelper.getRequestBody(finalTask.getRequestBody().getRequestBody(), finalTask.getId());
                    switch (SDKConfig.getLoginMode()) {
                        case 1:
                            return userJsonApi.upChannelForFreeLogin(body);
                        case 2:
                            return userJsonApi.upChannelForThird(body);
                        case 3:
                            return userJsonApi.upChannelForDeli(body);
                        default:
                            return userJsonApi.upChannel(body);
                    }
                }).map(responseBody -> 0);
    }

    @Override
    public boolean isLogin() {
        // Reflects only the last login outcome, not whether a user is stored.
        return isLogin;
    }

    /**
     * Before sending, switches to the region saved for this account, if any. The two region values
     * read here are only logged.
     */
    void login(QvUser qvUser, LoadListener<QvUser> listener) {
        isLogin = false;
        QvAccountInfo accountInfo = SpUtil.getInstance().getAccountInfo(qvUser.getAccount());
        if (accountInfo != null) {
            int nowRegion = SpUtil.getInstance().getAddressGroupId();
            int accountRegion = accountInfo.getGroupId();
            LogUtil.i("now group id = " + nowRegion + " , account group id = " + accountRegion);

            QvLocationManager.getInstance().switchToTargetGroup(accountInfo.getGroupId());
        }
        // The parsed reply goes to onLoginResult, which may call login again on a region redirect.
        Task task = createTask(UserAuthRequestHelper.getLoginReq(qvUser),
                UserLoginResp.class, listener, result -> onLoginResult(qvUser, listener, result));

        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * Logs in again with the stored user and reports only the result code. With no user it reports
     * -1 at once.
     */
    public void reLogin(SimpleLoadListener listener) {
        if (qvUser == null) {
            LogUtil.i("no user, not reLogin");
            listener.onResult(-1);
            return;
        }

        LoadListener<QvUser> loadListener = result -> {
            LogUtil.i("reLogin ret = " + result.getCode());
            listener.onResult(result.getCode());
        };

        // Login mode 3 with a stored token uses token login. Every other case uses the password
        // login.
        if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(qvUser.getToken())) {
            authorizeTokenLogin(qvUser, loadListener);
        } else {
            login(qvUser, loadListener);
        }
    }

    <T extends UserAuthComResp, V> void reSendData(Task<T, V> task) {
        // A fresh id is needed because the old one was removed when its reply arrived.
        task.setId(getRequestID());
        sendData(task);
    }

    <T extends UserAuthComResp, V> void sendData(String requestBody,
                                                 Class<T> returnClass, LoadListener<V> listener, LoadListener<T> responseListener) {
        // Default variant: servicePath is true.
        sendData(requestBody, true,
                returnClass, listener, responseListener);
    }

    public void setOnCheckAccountDeletedListener(QvOpenSDK.OnCheckAccountDeletedListener onCheckAccountDeletedListener) {
        this.onCheckAccountDeletedListener = onCheckAccountDeletedListener;
    }

    public void setOnDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener) {
        this.onDeviceInfoChangeListener = onDeviceInfoChangeListener;
    }

    /**
     * Stores a user without logging in, so later reLogin and initComplete calls use it. isLogin is
     * not changed.
     */
    public void setRetryUser(QvUser qvUser) {
        this.qvUser = qvUser;
    }

    protected void setTaskFail(Task task, int error) {
        // The error code is shown through the helper, then the order listener is called through
        // RxJavaUtils.Wait with zero delay.
        QvOpenComHelper.showErrorCodeInfo(error);
        RxJavaUtils.Wait(0, () -> task.getOrderListener().onResult(new QvResult<>(error)));
    }

    /**
     * Returns false and passes the code to the listener on a transport failure, or on a header
     * result other than 0 and 100101000; for example, header 7 gives 7. The listener is not called
     * when it returns true.
     */
    private <T, V extends UserAuthComResp> boolean checkResult(QvResult<V> result, LoadListener<T> listener) {
        if (!result.retSuccess()) {
            listener.onResult(new QvResult<>(result.getCode()));
            return false;
        } else if (result.getResult().getHeader().getResult() != 0) {
            if (result.getResult().getHeader().getResult() != 100101000) {
                listener.onResult(new QvResult<>(result.getResult().getHeader().getResult()));
                return false;
            }
        }
        return true;
    }

    public <T extends UserAuthComResp, V> void sendData(String requestBody, boolean servicePath,
                                                        LoadListener<V> orderListener,
                                                        LoadListener<String> originalListener) {
        // Sends a task with a raw-text listener. Its reply is passed on as unparsed text in
        // onNext.
        sendData(createTask(requestBody, true, servicePath, false, null, orderListener, null, originalListener));
    }

    <T extends UserAuthComResp, V> void sendData(String requestBody, boolean servicePath, Class<T> returnClass,
                                                 LoadListener<V> orderListener,
                                                 LoadListener<T> responseListener) {

        // Creates a typed task: parsed replies go to responseListener and failures to
        // orderListener.
        sendData(createTask(requestBody, returnClass, servicePath, orderListener, responseListener));
    }

    void sendData(String body, SimpleLoadListener loadListener) {
        // Default: no switch to the current region, and login is required.
        sendData(false, true, body, loadListener);
    }

    /**
     * Generic command: a failure reports its code through the order listener, and a reply reports
     * its header result through dealWithComResp.
     */
    void sendData(boolean needCurrentGroup, boolean needLogin, String body, SimpleLoadListener loadListener) {
        Task<UserAuthComResp, Integer> retStateTask = createTask(body, getComRespClass(),
                result -> loadListener.onResult(result.getCode()), dealWithComResp(loadListener));
        retStateTask.setNeedUseCurrentGroup(needCurrentGroup);
        retStateTask.setNeedLogin(needLogin);
        sendData(retStateTask);
    }

    <T extends UserAuthComResp, V> void sendData(Task<T, V> task) {
        // Core send path: optionally switch to the current region, register the task, wait for
        // checkConnect, then post it. Only failures are handled here, because the answer arrives
        // on the down channel.
        LogUtil.d("send data: " + task.getId());

        if (task.isNeedUseCurrentGroup()) {
            QvLocationManager.getInstance().switchToCurrent();
        }

        // The task is registered before posting, so even a reply that arrives quickly finds it.
        addTask(task);
        DownChannelManager.getInstance().checkConnect(task.isNeedLogin(), this)
                .flatMap(aLong -> sendUpChannelRequest(task, aLong))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.printStackTrace(e);
                // If the task is already gone, its reply or an earlier failure was already
                // handled, and calling back again would be a second result.
                if (getTask(task.getId()) == null) {
                    LogUtil.i("task is null");
                    return;
                }
                removeTask(task);
                task.getOrderListener().onResult(new QvResult<>(-1));

                // A numeric error message of "404" also asks the down channel to handle not-found,
                // after the task has already failed with -1.
                if (!TextUtils.isEmpty(e.getMessage()) && TextUtils.isDigitsOnly(e.getMessage())) {
                    if (Integer.parseInt(e.getMessage()) == 404) {
                        LogUtil.i("up channel is 404 ,dealWith down channel");
                        DownChannelManager.getInstance().dealWithNotFound();
                    }
                }
            }

            @Override
            public void onNext(Integer aLong) {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
}
