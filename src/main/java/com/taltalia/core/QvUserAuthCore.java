/*
 * Singleton that sends account, device and friend-sharing requests through HttpUserAuthManager and
 * then matches the answers that arrive later on the DownChannelManager push channel. Each request
 * method stores its caller's callback in a dedicated field, waits for the channel with
 * checkConnect or checkAuthConnect, and only then sends. handleDownChannelResponse picks a handler
 * by searching the raw reply for a command marker, and the handler parses XML with the Simple XML
 * Persister (or JSON with Gson) and reports to the callback in the matching field. Each kind of
 * request owns a single field, so a second call of the same kind replaces the first caller's
 * callback before its answer arrives. The login paths share the logged-in flag, the pending and
 * current user, and the session and account ids written to SDKVariates, and initComplete re-runs
 * login when the channel reports it is ready and a user is held.
 */
package com.taltalia.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleAuthObserver;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.HttpUserAuthManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AccountInfoModifyResp;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceModifyNameResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAuthResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsCancelSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDefaultShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeleteResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceAddShareResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsMemoEditResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceAcceptInvitationResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * 用户权限相关管理
 */
public class QvUserAuthCore implements DownChannelManager.OnCheckLoginListener, DownChannelManager.onDownChannelInitListener {
    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static QvUserAuthCore instance;

    /**
     * Simple XML deserializer reused by every XML reply handler and by readData; each reply is
     * parsed into the response class its handler names.
     */
    private final Persister persister = new Persister();
    /**
     * Gson parser used only by readJsonData, which serves the two replies recognised by a quoted
     * JSON command value: the sub-device list and the sub-device visibility change.
     */
    private final Gson gson = new Gson();

    //当前登录用户
    private QvUser qvUser;
    /**
     * User named by the latest userLogin or authorizeTokenLogin call. getLoginResult copies it
     * into qvUser when a login reply reports result 0, and reuses it for the account and retry
     * when the reply asks for a region redirect.
     */
    private QvUser needLoginUser;
    /**
     * Kept by resetUserPwd so that getPasswordResetResp can send the same reset again, with the
     * auth code it saved in the user's auth type, after the server redirects to another region.
     */
    private QvUser resetUser;
    /**
     * Cleared at the start of every login attempt and set only by a login reply with result 0.
     * isLogin and isLoginSuccess report it, and emitDeviceList checks it before it forces a
     * relogin on a session mismatch.
     */
    private boolean islogined;
    /**
     * Seconds that the Observable-based requests may take, from the wait for the channel to the
     * reply. setTimeOut changes it; userLogin uses timeOutRead instead.
     */
    private int timeOut = 30;

    /**
     * Fixed bound in seconds for userLogin. When it passes, the TimeoutException is reported to
     * the caller as code -10015.
     */
    private int timeOutRead = 15;

    /**
     * Callback shared by accountRegister, passwordModify, sendAuthCodeToPhone,
     * sendLoginMsgAuthCodeToPhone, resetUserPwd and resetUserPwdByPhone. getComResp and
     * getPasswordResetResp report to it, so starting any one of these flows replaces the callback
     * of another flow that is still waiting.
     */
    private CallBack mCallBack;
    private PasswordModifyCallBack mPasswordResetCallBack;
    private PasswordModifyCallBack mPasswordResetByPhoneCallBack;
    /**
     * Pending first-login callback. userLogin installs an emitter-backed one through emitUserLogin
     * and authorizeTokenLogin installs the caller's own; getLoginResult reports to whichever is
     * set.
     */
    private LoginCallBack mLoginCallBack;
    private PasswordModifyCallBack mPasswordModifyCallBack;
    /**
     * One-shot callback for getDevDynamicPwd. getDevDynamicPwdResp calls it and then clears it
     * after a reply that parses.
     */
    private DevDynamicPwdGetCallBack mDevDynamicPwdGetCallBack;
    /**
     * Standing listener set by receiveDevDynamicPwd. getDevDynamicPwdResp never clears it, so it
     * hears every dynamic-password reply, including replies to requests made by other callers.
     */
    private DevDynamicPwdGetCallBack mReceiveDevDynamicPwdGetCallBack;
    /**
     * From here on, each field holds the callback of the one request of its kind that is in
     * flight. The request method stores it, and the handler that handleDownChannelResponse picks
     * for the matching command reads it.
     */
    private DeviceBindCallBack mDeviceBindCallBack;
    private DevUnbindCallBack mDevUnbindCallBack;
    private GetDevListCallBack mGetDevListCallBack;
    private UserFreeRegisterCallBack mUserFreeRegisterCallBack;
    private AccountRegisterCallBack mAccountRegisterCallBack;
    private DevBindingStatusCallBack mDevBindingStatusCallBack;
    /**
     * Pending relogin callback, set by userReLogin. It may be null when a region redirect retries
     * a first login. getLoginResult reports to it next to mLoginCallBack.
     */
    private ReLoginCallBack mReLoginCallBack;
    private UserAuthCallBack mUserAuthCallBack;
    private ResponseCallBack mDeviceModifyNameResponseCallBack;
    private ResponseCallBack mDeviceModifyChannelResponseCallBack;
    private ResponseCallBack mFriendsAddCallBack;
    private ResponseCallBack mFriendsDeleteCallBack;
    private GetFriendsCallBack mGetFriendsListCallBack;
    private FriendsSearchCallBack mFriendsSearchCallBack;
    private GetFriendsListCallBack mGetNewFriendsListCallBack;
    private ResponseCallBack mFriendsMemoEditCallBack;
    private ResponseCallBack mFriendsAuthCallBack;
    private ResponseCallBack mFriendsAddSharedDevicesCallBack;
    private ResponseCallBack mFriendsAddShareCallBack;
    private ResponseCallBack mFriendsDeleteDeviceCallBack;
    private ResponseCallBack mFriendsCancelDeviceShareCallBack;
    /**
     * Receives the list of friends a device is shared with, filled by
     * getFriendsDeviceSharedListResp from the get-friends-share-to reply.
     */
    private GetFriendsListCallBack mFriendsDeviceSharedCallBack;
    private ResponseCallBack mFriendsAuditShareCallBack;
    private ResponseCallBack mFriendsShareTimeCallBack;
    private ResponseCallBack mFriendsDefaultShareTimeCallBack;
    private ResponseCallBack mFriendsDefaultSharePermissionCallBack;
    private ResponseCallBack mFriendsSharePermissionCallBack;
    private DeviceResponseCallBack mFriendsGetDefaultSharePermissionAndTimeCallBack;
    /**
     * Receives the devices shared with one friend, as built by getFriendsSharedDevicesResp.
     */
    private GetDevListCallBack mFriendsGetSharedDevice;
    private ResponseCallBack mFriendsCancelSharedDevicesCallBack;
    private DeviceResponseCallBack mShareDeviceGetInvitationCodeCallBack;
    private ResponseCallBack mShareDeviceAcceptInvitationCallBack;
    private ResponseCallBack mModifyAccountInfoCallBack;
    /**
     * The fields from here down are set by the emit methods behind the Observable-returning
     * requests, and cleared by the matching clear method when that chain errors or times out.
     */
    private NoLoginShareCreateCallBack mNoLoginShareCreateCallBack;
    private DeviceModifyMemoCallBack mDeviceModifyMemoCallBack;
    private NoLoginShareAcceptCallBack mNoLoginShareAcceptCallBack;
    private ThirdJoinRegisterCallBack mThirdJoinRegisterCallBack;
    private NoLoginShareListBack mNoLoginShareListBack;
    private NoLoginShareDeleteCallBack mNoLoginShareDeleteCallBack;
    private NoLoginShareUnbindBack mNoLoginShareUnbindBack;
    private NoLoginShareUpdateCallBack mNoLoginShareUpdateCallBack;
    private NoLoginShareGetLinkCallBack mNoLoginShareGetLinkCallBack;
    /**
     * Set by emitAllDeviceShareTo; getAllDeviceShareToResp hands it the parsed reply, or null when
     * parsing failed.
     */
    private GetAllDeviceShareToCallBack mGetAllDeviceShareToCallBack;
    /**
     * Set by emitSubDeviceList; getSubDeviceListResp hands it the Gson-parsed reply.
     */
    private GetSubDeviceListCallBack mGetSubDeviceListCallBack;
    /**
     * Set by emitSubDeviceVisibility; dealWithCommonJsonResp reports the header result, or -1.
     */
    private SetSubDeviceVisibilityCallBack mSetSubDeviceVisibilityCallback;
    private BindHsDeviceCallBack mBindHsDeviceCallBack;
    private UpdateHsDeviceCallBack mUpdateHsDeviceCallBack;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private QvUserAuthCore() {
    }

    /**
     * Double-checked creation. The unsynchronized test skips the lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static QvUserAuthCore getInstance() {
        if (instance == null) {
            synchronized (QvUserAuthCore.class) {
                if (instance == null) {
                    instance = new QvUserAuthCore();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object as the channel's init listener, whose events arrive at initComplete,
     * then initializes the channel with a listener that feeds each pushed body into
     * handleDownChannelResponse.
     */
    public void initParams(Context context) {
        DownChannelManager.getInstance().setDownChannelInitListener(this);
        DownChannelManager.getInstance().init(context, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onReceiveMessage(ResponseBody response) {
                handleDownChannelResponse(response);
            }

            // A cookie clear on the channel is only logged; no login or callback state changes
            // here.
            @Override
            public void onCookieClear() {
                LogUtil.e("onCookieClear");
            }
        });
    }

    public void start(int level) {
        DownChannelManager.getInstance().start();
    }

    public void stop() {
        DownChannelManager.getInstance().stop();
    }

    /**
     * Reads the pushed body once into a string and dispatches on the first command marker found.
     * XML replies are recognised by their command element and the two sub-device replies by a
     * quoted JSON string. A body whose read throws stays empty and matches no branch, and a body
     * with no known marker is dropped without a callback.
     */
    private void handleDownChannelResponse(ResponseBody response) {
        if (response == null) {
            LogUtil.i("response is null");
            return;
        }

        // Starts empty so that a failed read still leaves a non-null string for the contains tests
        // below.
        String res = "";
        try {
            res = response.string();
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }

        // The plain login reply and the token login reply share one handler, so both userLogin and
        // authorizeTokenLogin, and userReLogin in either mode, complete there.
        if (res.contains("<command>login</command>")) {
            getLoginResult(res);
        } else if (res.contains("<command>auth-login</command>")) {
            getLoginResult(res);
        } else if (res.contains("<command>get-device-list</command>")) {
            getDeviceList(res);
        } else if (res.contains("<command>device-bind</command>")) {
            getBindDevResult(res);
        } else if (res.contains("<command>dev-bind-register</command>")) {
            getUserFreeRegister(res);
        } else if (res.contains("<command>device-bind-check</command>")) {
            queryDevBindingResult(res);
        } else if (res.contains("<command>device-unbind</command>")) {
            getUnbindDevResult(res);
        } else if (res.contains("<command>account-register</command>")) {
            getAccountRegister(res);
        } else if (res.contains("<command>edit-password</command>")) {
            getPasswordModifyResp(res);
        } else if (res.contains("<command>get-device-token</command>")) {
            getDevDynamicPwdResp(res);
        } else if (res.contains("<command>apply-password-reset</command>")) {
            getPasswordResetResp(res);
        } else if (res.contains("<command>send-register-code</command>")) {
            getAuthCodeByPhoneResp(res);
        } else if (res.contains("<command>send-login-code</command>")) {
            getAuthCodeByPhoneResp(res);
        } else if (res.contains("<command>reset-password</command>")) {
            getPasswordResetByPhoneResp(res);
        } else if (res.contains("<command>edit-device-name</command>")) {
            getDeviceModifyNameResp(res);
        } else if (res.contains("<command>edit-channel-name</command>")) {
            getDeviceModifyChannelResp(res);
        } else if (res.contains("<command>friend-apply</command>")) {
            getFriendsAddResp(res);
        } else if (res.contains("<command>friend-audit</command>")) {
            getFriendsAuthResp(res);
        } else if (res.contains("<command>friend-del</command>")) {
            getFriendsDelResp(res);
        } else if (res.contains("<command>get-friend-list</command>")) {
            getFriendsListResp(res);
        } else if (res.contains("<command>edit-friend-memo</command>")) {
            getFriendMemoNameEditResp(res);
        } else if (res.contains("<command>friend-search</command>")) {
            getFriendSearchResp(res);
        } else if (res.contains("<command>get-friend-apply-list</command>")) {
            getFriendsApplyListResp(res);
        } else if (res.contains("<command>add-friend-share</command>")) {
            getFriendAddShareResp(res);
        } else if (res.contains("<command>exit-device-share</command>")) {
            getFriendDeleteDeviceResp(res);
        } else if (res.contains("<command>cancel-friend-share</command>")) {
            getFriendCancelDeviceResp(res);
        } else if (res.contains("<command>get-friends-share-to</command>")) {
            getFriendsDeviceSharedListResp(res);
        } else if (res.contains("<command>edit-account-info</command>")) {
            getAccountInfoModifyResp(res);
        } else if (res.contains("<command>edit-share-time</command>")) {
            getFriendsShareTimeModifyResp(res);
        } else if (res.contains("<command>edit-default-share-time</command>")) {
            getFriendsDefaultShareTimeModifyResp(res);
        } else if (res.contains("<command>edit-default-share-power</command>")) {
            getFriendsDefaultSharePermissionModifyResp(res);
        } else if (res.contains("<command>edit-share-power</command>")) {
            getFriendsSharePermissionModifyResp(res);
        } else if (res.contains("<command>get-device-share-config</command>")) {
            getFriendsDefaultSharePermissionAndTimeResp(res);
        } else if (res.contains("<command>get-devices-shared</command>")) {
            getFriendsSharedDevicesResp(res);
        } else if (res.contains("<command>add-device-share</command>")) {
            getFriendsAddShareDevicesResp(res);
        } else if (res.contains("<command>cancel-device-share</command>")) {
            getFriendsCancelShareDevicesResp(res);
        } else if (res.contains("<command>generate-share-invitation</command>")) {
            getShareDevicesInvitationCodeResp(res);
        } else if (res.contains("command>accept-share-invitation</command>")) {
            getShareDevicesAcceptInvitationResp(res);
        } else if (res.contains("<command>generate-nologin-share-invitation</command>")) {
            getNoLoginShareCreateResp(res);
        } else if (res.contains("<command>accept-nologin-share-invitation</command>")) {
            getNoLoginShareAcceptResp(res);
        } else if (res.contains("<command>update-share-group-config</command>")) {
            dealWithCommonResp(mNoLoginShareUpdateCallBack, res);
        } else if (res.contains("<command>delete-share-group</command>")) {
            dealWithCommonResp(mNoLoginShareDeleteCallBack, res);
        } else if (res.contains("<command>unbind-share-device</command>")) {
            dealWithCommonResp(mNoLoginShareUnbindBack, res);
        } else if (res.contains("<command>get-share-group-list</command>")) {
            getNoLoginShareListResp(res);
        } else if (res.contains("<command>edit-device-memo</command>")) {
            dealWithCommonResp(mDeviceModifyMemoCallBack, res);
        } else if (res.contains("<command>get-share-link</command>")) {
            getNoLoginShareGetLinkResp(res);
        } else if (res.contains("<command>join-register</command>")) {
            getThirdJoinRegisterResp(res);
        } else if (res.contains("<command>share-device-audit</command>")) {
            getFriendAuditShareResp(res);
        } else if (res.contains("<command>get-all-devices-share-to</command>")) {
            getAllDeviceShareToResp(res);
        } else if (res.contains("\"get-subdev-list\"")) {
            getSubDeviceListResp(res);
        } else if (res.contains("\"set-subdev-visibility\"")) {
            dealWithCommonJsonResp(mSetSubDeviceVisibilityCallback, res);
        } else if (res.contains("<command>device-bind-hs</command>")) {
            dealWithCommonResp(mBindHsDeviceCallBack, res);
        } else if (res.contains("<command>device-info-update-hs</command>")) {
            dealWithCommonResp(mUpdateHsDeviceCallBack, res);
        }
    }

    /**
     * Applies to requests built after this call, because each chain reads timeOut when it is
     * assembled. userLogin is not affected.
     */
    public void setTimeOut(int time) {
        this.timeOut = time;
    }

    /**
     * First login. It clears the logged-in flag, remembers the user for getLoginResult, switches
     * to the region stored for this account, waits for the unauthenticated channel, and then sends
     * through createUserLoginSource. The reply completes the emitter behind mLoginCallBack, and
     * the whole chain must finish within timeOutRead seconds.
     */
    public void userLogin(QvUser qvUser, LoginCallBack callBack) {
        LogUtil.i("login status = " + isLoginSuccess());
        // Cleared first so that isLogin reports false for the whole attempt; a device-list session
        // mismatch during this time therefore does not start a second relogin.
        islogined = false;
        this.needLoginUser = qvUser;
        checkLoginAccountInfo(qvUser);

        // The timeout covers the channel wait and the server reply together. doOnError clears
        // mLoginCallBack before the error reaches the observer on the main thread.
        checkConnect().flatMap(tick -> createUserLoginSource(qvUser, callBack, tick))
                .timeout(timeOutRead, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnError(e -> clearLoginCallBack(e))
                .subscribe(new Observer<LoginRet>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull LoginRet loginRet) {
                        // Runs on the main thread because of observeOn; it is reached only after
                        // getLoginResult calls the emitter-backed callback's onSuccess, which
                        // happens for result 0 and also for ordinary non-zero results carried in
                        // the header.
                        callBack.onSuccess(loginRet.header, loginRet.user);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        // Cleared so that a reply arriving after the failure finds no first-login
                        // callback in getLoginResult.
                        mLoginCallBack = null;

                        int result;

                        // Maps the error to a code. A TimeoutException from the 15-second bound
                        // becomes -10015. An error whose message is a decimal number, as produced
                        // for server codes, passes through unchanged; for example, message
                        // "100100003" gives 100100003. A missing or non-numeric message gives -1.
                        if (e instanceof TimeoutException) {
                            LogUtil.i("time out");
                            result = -10015;
                        } else {
                            try {
                                result = Integer.parseInt(e.getMessage());
                            } catch (Exception ex) {
                                LogUtil.e(ex.getMessage());
                                result = -1;
                            }
                        }

                        callBack.onFail(result);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("login on complete");
                    }
                });
    }

    /**
     * Token login. It uses the caller's callback directly as mLoginCallBack, with no Observable
     * and no timeout, and it does not call checkLoginAccountInfo, so the current region is kept. A
     * send failure reports through notifyFail and clears the field; success and server results
     * arrive later through getLoginResult.
     */
    public void authorizeTokenLogin(QvUser qvUser, LoginCallBack callBack) {
        LogUtil.i("login status = " + isLoginSuccess());
        islogined = false;

        this.needLoginUser = qvUser;
        mLoginCallBack = callBack;

        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().authorizeTokenLogin(qvUser, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                // A channel-wait error is turned into a code by parsing its message as an integer.
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mLoginCallBack = null;
            }

            private void notifyFail(LoginCallBack loginCallBack, int result) {
                loginCallBack.onFail(result);
                mLoginCallBack = null;
            }
        });
    }

    /**
     * Relogin used by initComplete, by its retry loop and by the region redirect in
     * getLoginResult. Unlike userLogin it leaves needLoginUser unchanged, so a successful reply
     * promotes whichever user the last userLogin or authorizeTokenLogin named, if any. The
     * callback may be null, which every report path checks.
     */
    public void userReLogin(QvUser qvUser, ReLoginCallBack callBack) {
        LogUtil.i("login status = " + isLoginSuccess());
        islogined = false;
        mReLoginCallBack = callBack;
        checkLoginAccountInfo(qvUser);

        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // Login mode 3 together with a non-empty token selects the token login; any other
                // mode, or a missing token, falls back to the account login.
                if (SDKConfig.getLoginMode() == 3
                        && !TextUtils.isEmpty(qvUser.getToken())) {
                    LogUtil.i("authorize token reLogin");
                    HttpUserAuthManager.getInstance().authorizeTokenLogin(qvUser, result -> notifyTokenRetryLoginFail(callBack, result));
                } else {
                    LogUtil.i("user account relogin");
                    HttpUserAuthManager.getInstance().userLogin(qvUser, result -> notifyAccountRetryLoginFail(callBack, result));
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (callBack != null) {
                    callBack.onFail(Integer.parseInt(e.getMessage()));
                }
                mReLoginCallBack = null;
            }

            private void notifyTokenRetryLoginFail(ReLoginCallBack loginCallBack, int result) {
                if (loginCallBack != null) {
                    loginCallBack.onFail(result);
                }
                mReLoginCallBack = null;
            }

            private void notifyAccountRetryLoginFail(ReLoginCallBack loginCallBack, int result) {
                if (loginCallBack != null) {
                    loginCallBack.onFail(result);
                }
                mReLoginCallBack = null;
            }
        });
    }

    public void accountRegister(QvUser user, int regType, CallBack callBack) {
        // Common shape of the callback-style requests: store the callback, wait for the channel,
        // then send through HttpUserAuthManager. Its failure lambda reports the send error and
        // clears the field. Nothing is reported on a successful send; the answer arrives later
        // through handleDownChannelResponse. This call waits with the unauthenticated check after
        // switching to the current region group.
        mCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // The account-register reply is routed through getAccountRegister to getComResp,
                // which passes the full header to onSuccess even when its result is non-zero.
                HttpUserAuthManager.getInstance().accountRegister(user, regType, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    public void bindDevice(QvDevice dev, DeviceBindCallBack callBack) {
        // Device binding needs the authenticated channel, so it waits with checkAuthConnect. The
        // answer is built by getBindDevResult from the device-bind reply.
        mDeviceBindCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().bindDevice(dev, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceBindCallBack = null;
            }

            private void notifyFail(DeviceBindCallBack callBack, int result) {
                callBack.onFail(result);
                mDeviceBindCallBack = null;
            }
        });
    }

    public void unbindDevice(QvDevice dev, DevUnbindCallBack callback) {
        // The device-unbind reply reaches onUnbindDevice with the server result code, zero or not,
        // through getUnbindDevResult.
        mDevUnbindCallBack = callback;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().unbindDevice(dev, result -> notifyFail(callback, result));
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(Integer.parseInt(e.getMessage()));
                mDevUnbindCallBack = null;
            }

            private void notifyFail(DevUnbindCallBack callback, int result) {
                callback.onFail(result);
                mDevUnbindCallBack = null;
            }
        });
    }

    public void deviceModifyName(String uid, String name, ResponseCallBack callBack) {
        // Same as the four-argument form with isHsDevice left null.
        deviceModifyName(uid, name, null, callBack);
    }

    public void getDevList(GetDevListCallBack callBack) {
        // Lists devices with type and umidType both 0.
        getDevList(0, 0, callBack);
    }

    public void getDevList(int type, GetDevListCallBack callBack) {
        getDevList(type, 0, callBack);
    }

    /**
     * Observable version of the device list. checkAuthConnect's tick starts createDevListSource,
     * whose emitter-backed mGetDevListCallBack is called by getDeviceList once the reply is
     * parsed. The result is delivered on the main thread, and SimpleAuthObserver, given the
     * caller's callback, receives the error and completion events. type and umidType are
     * forwarded, in that order, to HttpUserAuthManager.getDevList.
     */
    public void getDevList(int type, int umidType, GetDevListCallBack callBack) {
        checkAuthConnect().flatMap(tick -> createDevListSource(type, umidType, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnError(e -> clearDevListCallBack(e))
                .subscribe(new SimpleAuthObserver<List<QvDevice>>(callBack) {
                    @Override
                    public void onNext(@NonNull List<QvDevice> devs) {
                        // Cleared before the caller runs, so a later duplicate reply finds no
                        // callback and getDeviceList returns early.
                        mGetDevListCallBack = null;
                        callBack.onGetDevList(devs);
                    }
                });
    }

    public void getDevDynamicPwd(QvDevice dev, DevDynamicPwdGetCallBack callBack) {
        // The version check runs after the callback is stored but before any wait or send. With
        // SDKConfig.AUTH_MANAGER_V2 set, it throws IllegalStateException out of this call.
        mDevDynamicPwdGetCallBack = callBack;
        checkAuthVersion();
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // The reply, get-device-token, is handled by getDevDynamicPwdResp, which also
                // updates the in-memory device.
                HttpUserAuthManager.getInstance().getDevDynamicPwd(dev, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDevDynamicPwdGetCallBack = null;
            }

            private void notifyFail(DevDynamicPwdGetCallBack callBack, int result) {
                callBack.onFail(result);
                mDevDynamicPwdGetCallBack = null;
            }
        });
    }

    /**
     * Registers a standing listener instead of sending. After the version check passes, every
     * later get-device-token reply is handed to it, whoever asked.
     */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack callBack) {
        checkAuthVersion();
        mReceiveDevDynamicPwdGetCallBack = callBack;
    }

    public void queryDevBindingStatus(QvDevice dev, DevBindingStatusCallBack callBack) {
        // The device-bind-check reply reaches queryDevBindingResult, which passes the status from
        // the content when the header result is 0.
        mDevBindingStatusCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().queryDevBindingStatus(dev, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDevBindingStatusCallBack = null;
            }

            private void notifyFail(DevBindingStatusCallBack callBack, int result) {
                callBack.onFail(result);
                mDevBindingStatusCallBack = null;
            }
        });
    }

    public void userFreeRegister(QvDevice dev, String devPasswd, UserFreeRegisterCallBack callBack) {
        // Free registration switches to the current region group and waits for the unauthenticated
        // channel. On a result-0 reply, getUserFreeRegister stores the new account with that
        // region id.
        mUserFreeRegisterCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userFreeRegister(dev, devPasswd, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mUserFreeRegisterCallBack = null;
            }

            private void notifyFail(UserFreeRegisterCallBack callBack, int result) {
                callBack.onFail(result);
                mUserFreeRegisterCallBack = null;
            }
        });
    }

    //修改密码
    public void passwordModify(String oldPasswd, String newPasswd, CallBack callBack) {
        // Password change needs the authenticated channel. Its edit-password reply is routed to
        // getComResp through the shared mCallBack.
        mCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().passwordModify(oldPasswd, newPasswd, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    //发送验证码到手机
    public void sendAuthCodeToPhone(String phone, String codeType, CallBack fail) {
        // The parameter named fail is the full callback; it also receives onSuccess from
        // getComResp. The region group is switched to the current one before waiting, and the
        // reply arrives as send-register-code.
        mCallBack = fail;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userAuthByPhone(phone, codeType, result -> notifyFail(fail, result));
            }

            @Override
            public void onFail(Throwable e) {
                fail.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    //发送登录验证码到手机
    public void sendLoginMsgAuthCodeToPhone(String phone, String codeType, CallBack fail) {
        // Unlike sendAuthCodeToPhone, this keeps the region as it is. The send-login-code reply
        // reaches the same shared handler.
        mCallBack = fail;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().sendLoginMsgAuthCodeToPhone(phone, codeType, result -> notifyFail(fail, result));
            }

            @Override
            public void onFail(Throwable e) {
                fail.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    //利用验证码重置密码
    public void resetUserPwd(QvUser user, String authCode, CallBack callBack) {
        // Saves the user and stores the auth code in its auth type before sending.
        // getPasswordResetResp reads both back to resend the request unchanged after a region
        // redirect.
        mCallBack = callBack;
        this.resetUser = user;
        user.setAuthType(authCode);

        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwd(user, authCode, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    public void resetUserPwdByPhone(String phone, String authCode, String newPasswd, CallBack fail) {
        // The reset-password reply goes through getPasswordResetByPhoneResp to getComResp, so the
        // caller receives the header with whatever result the server gave.
        mCallBack = fail;

        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwdByPhone(phone, authCode, newPasswd, result -> notifyFail(fail, result));
            }

            @Override
            public void onFail(Throwable e) {
                fail.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }

            private void notifyFail(CallBack callBack, int result) {
                callBack.onFail(result);
                mCallBack = null;
            }
        });
    }

    //修改通道名称
    public void deviceModifyChannel(String umid, int chanId, String newChannelName, ResponseCallBack callBack) {
        // Changes one channel's name on a device. The edit-channel-name reply is parsed as a
        // common response, and only its header result reaches onResult.
        mDeviceModifyChannelResponseCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyChannel(umid, chanId, newChannelName, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceModifyChannelResponseCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mDeviceModifyChannelResponseCallBack = null;
            }
        });
    }

    //根据账号添加好友
    public void FriendsAdd(String accountsId, String account, String memoName, String applyMessage, ResponseCallBack callBack) {
        // Sends a friend request by account with a memo and message. getFriendsAddResp passes the
        // friend-apply result code to onResult.
        mFriendsAddCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAdd(accountsId, account, memoName, applyMessage, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsAddCallBack = null;
            }
        });
    }

    //删除好友
    public void FriendsDelete(String accountsId, String account, ResponseCallBack callBack) {
        // The friend-del reply is handled by getFriendsDelResp, which reports the header result or
        // -1 when parsing fails.
        mFriendsDeleteCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance()
                        .FriendsDel(accountsId, account, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDeleteCallBack = null;
            }
        });
    }

    //获取好友列表
    public void getFriendsList(GetFriendsCallBack callBack) {
        // The get-friend-list reply is turned into QvUser objects plus the unread-apply count by
        // getFriendsListResp.
        this.mGetFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getFriendsList(result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mGetFriendsListCallBack = null;
            }

            private void notifyFail(GetFriendsCallBack callBack, int result) {
                callBack.onFail(result);
                mGetFriendsListCallBack = null;
            }
        });
    }

    //搜索好友
    public void FriendsSearch(String account, FriendsSearchCallBack callBack) {
        // getFriendSearchResp answers with a single QvUser, or with null when the reply has no
        // content.
        mFriendsSearchCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSearch(account, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsSearchCallBack = null;
            }

            private void notifyFail(FriendsSearchCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsSearchCallBack = null;
            }
        });
    }

    //获取需要授权的好友列表
    public void getNewFriendsList(GetFriendsListCallBack callBack) {
        // Lists pending friend applications; the get-friend-apply-list reply becomes QvUser
        // objects carrying the apply message and read flag.
        this.mGetNewFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getNewFriendsList(result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mGetNewFriendsListCallBack = null;
            }

            private void notifyFail(GetFriendsListCallBack callBack, int result) {
                callBack.onFail(result);
                mGetNewFriendsListCallBack = null;
            }
        });
    }

    //修改好友备注
    public void FriendsMemoNameEdit(String accountsId, String account, String memoName, ResponseCallBack callBack) {
        // Edits the memo name of a friend; only the header result is reported.
        mFriendsMemoEditCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsMemoEdit(accountsId, account, memoName, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsMemoEditCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsMemoEditCallBack = null;
            }
        });
    }

    //同意或者拒绝添加好友请求
    public void FriendsAuth(String accountId, int autoApprove, ResponseCallBack callBack) {
        // Approves or rejects a friend application with the given flag. The friend-audit reply
        // reaches getFriendsAuthResp, which reports the result code.
        mFriendsAuthCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAuth(accountId, autoApprove, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAuthCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsAuthCallBack = null;
            }
        });
    }

    //添加共享设备
    public void FriendsDeviceAddShare(String uid, List<FriendsDeviceAddShareReqContent.Item> friends, ResponseCallBack callBack) {
        // Adds shares without replacing existing ones (isReplace false) and with isHsDevice left
        // null.
        FriendsDeviceAddShare(uid, false, null, friends, callBack);
    }

    //好友添加分享某设备
    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices, ResponseCallBack callBack) {
        // Same as the five-argument form with condition 0.
        FriendsAddSharedDevices(accountId, account, devices, 0, callBack);
    }

    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices, int condition, ResponseCallBack callBack) {
        // The add-device-share reply reaches getFriendsAddShareDevicesResp through this field.
        mFriendsAddSharedDevicesCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAddSharedDevices(accountId,account,devices,condition, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddSharedDevicesCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsAddSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Shares mFriendsDeleteDeviceCallBack with friendDeleteDevice, so a call to one replaces the
     * other's pending callback. Both are answered by the exit-device-share reply.
     */
    public void FriendsDeleteDevice(List<String> account, ResponseCallBack callBack) {
        mFriendsDeleteDeviceCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeleteDevice(account, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    public void FriendsCancelDeviceShare(String sfmUid, FriendsCancelDeviceShareReqContent.FriendsContent friends, ResponseCallBack callBack) {
        // Same as the four-argument form with isHsDevice left null.
        FriendsCancelDeviceShare(sfmUid, null, friends, callBack);
    }

    public void FriendsCancelDeviceShare(String sfmUid, Integer isHsDevice, FriendsCancelDeviceShareReqContent.FriendsContent friends, ResponseCallBack callBack) {
        // The cancel-friend-share reply is read by getFriendCancelDeviceResp, which only needs its
        // header result.
        mFriendsCancelDeviceShareCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelDeviceShare(sfmUid, isHsDevice, friends, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelDeviceShareCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsCancelDeviceShareCallBack = null;
            }
        });
    }

    //获取设备已分享的好友列表
    public void FriendsDeviceShared(String sfmUid, GetFriendsListCallBack callBack) {
        // Same as the three-argument form with isHsDevice left null.
        FriendsDeviceShared(sfmUid, null, callBack);
    }

    public void FriendsDeviceShared(String sfmUid, Integer isHsDevice, GetFriendsListCallBack callBack) {
        // getFriendsDeviceSharedListResp converts the get-friends-share-to reply into QvUser
        // objects carrying powers, weekdays, periods and share state.
        mFriendsDeviceSharedCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceShared(sfmUid, isHsDevice, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeviceSharedCallBack = null;
            }

            private void notifyFail(GetFriendsListCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDeviceSharedCallBack = null;
            }
        });
    }

    //同意或拒绝设备分享请求
    public void FriendsDeviceAuditShare(String uid, String sfmUid, int action, ResponseCallBack callBack) {
        // Delegates with isHsDevice null. The first argument becomes the five-argument form's
        // sfmUid and the second its accountId.
        FriendsDeviceAuditShare(uid, null, sfmUid, action, callBack);
    }

    //修改设备某天的授权时间段
    public void FriendsShareTimeModify(String accountId, String account, String uid, String weekdays, String periods, ResponseCallBack callBack) {
        // Same as the seven-argument form with isHsDevice left null.
        FriendsShareTimeModify(accountId, account, uid, null, weekdays, periods, callBack);
    }

    //修改设备默认授权时间段
    public void FriendsDefaultShareTimeModify(String uid, String weekdays, String periods, ResponseCallBack callBack) {
        // Same as the five-argument form with isHsDevice left null.
        FriendsDefaultShareTimeModify(uid, null, weekdays, periods, callBack);
    }

    public void FriendsDefaultShareTimeModify(String uid, Integer isHsDevice, String weekdays, String periods, ResponseCallBack callBack) {
        // The edit-default-share-time reply is handled by getFriendsDefaultShareTimeModifyResp,
        // which reports the header result.
        mFriendsDefaultShareTimeCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultShareTimeModify(uid, isHsDevice, weekdays, periods, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDefaultShareTimeCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDefaultShareTimeCallBack = null;
            }
        });
    }

    //修改设备分享权限
    public void FriendsSharePermissionModify(String accountId, String accounts, String uid, String powers, ResponseCallBack callBack) {
        // Delegates with isHsDevice null, inserted as the second argument.
        FriendsSharePermissionModify(accountId, null, accounts, uid, powers, callBack);
    }

    public void FriendsSharePermissionModify(String accountId, Integer isHsDevice, String accounts, String uid, String powers, ResponseCallBack callBack) {
        // The edit-share-power reply is parsed as FriendsShareTimeResp by
        // getFriendsSharePermissionModifyResp; only its header result is used.
        mFriendsSharePermissionCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSharePermissionModify(accountId, isHsDevice, accounts, uid, powers, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsSharePermissionCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsSharePermissionCallBack = null;
            }
        });
    }

    //修改设备默认授权信息权限组
    public void FriendsDefaultSharePermissionModify(String uid, String permissions, ResponseCallBack callBack) {
        // Same as the four-argument form with isHsDevice left null.
        FriendsDefaultSharePermissionModify(uid, null, permissions, callBack);
    }

    public void FriendsDefaultSharePermissionModify(String uid, Integer isHsDevice, String permissions, ResponseCallBack callBack) {
        // The edit-default-share-power reply is handled by
        // getFriendsDefaultSharePermissionModifyResp.
        mFriendsDefaultSharePermissionCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultSharePermissionModify(uid, isHsDevice, permissions, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDefaultSharePermissionCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDefaultSharePermissionCallBack = null;
            }
        });
    }

    //根据设备ID获取该设备的默认授权信息
    public void FriendsGetDefaultSharePermissionAndTime(String uid, DeviceResponseCallBack callBack) {
        // Same as the three-argument form with isHsDevice left null.
        FriendsGetDefaultSharePermissionAndTime(uid, null, callBack);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String uid, Integer isHsDevice, DeviceResponseCallBack callBack) {
        // getFriendsDefaultSharePermissionAndTimeResp fills in the full-week, full-day and
        // all-powers values when the reply leaves any of them empty.
        mFriendsGetDefaultSharePermissionAndTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetDefaultSharePermissionAndTime(uid, isHsDevice, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
            }

            private void notifyFail(DeviceResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
            }
        });
    }


    public void FriendsGetSharedDevices(String sfmUid, String accountId, GetDevListCallBack callBack) {
        // The get-devices-shared reply is turned into a device list by
        // getFriendsSharedDevicesResp.
        mFriendsGetSharedDevice = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetSharedDevices(sfmUid, accountId, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsGetSharedDevice = null;
            }

            private void notifyFail(GetDevListCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsGetSharedDevice = null;
            }
        });
    }

    public void FriendsCancelSharedDevices(String accountId, String accounts, FriendsCancelSharedDevicesContent.Devices devices, ResponseCallBack callBack) {
        // This overload and the next differ only in the type of the devices argument. Both share
        // one callback field and the cancel-device-share reply handler, so they replace each
        // other's pending callback.
        mFriendsCancelSharedDevicesCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, accounts, devices, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    public void FriendsCancelSharedDevices(String accountId, String accounts, FriendsCancelSharedDevicesNewContent.Devices devices, ResponseCallBack callBack) {
        // Overload taking the newer devices content type; it follows the same flow as the one
        // above.
        mFriendsCancelSharedDevicesCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, accounts, devices, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    public void shareDeviceGetInvitationCode(String sfmUid, DeviceResponseCallBack callBack) {
        // Same as the three-argument form with isHsDevice left null.
        shareDeviceGetInvitationCode(sfmUid, null, callBack);
    }

    public void shareDeviceGetInvitationCode(String sfmUid, Integer isHsDevice, DeviceResponseCallBack callBack) {
        // getShareDevicesInvitationCodeResp returns the invite code, page, owner id and expiry
        // minutes packed into a QvDevice.
        mShareDeviceGetInvitationCodeCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceGetInvitationCode(sfmUid, isHsDevice, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mShareDeviceGetInvitationCodeCallBack = null;
            }

            private void notifyFail(DeviceResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mShareDeviceGetInvitationCodeCallBack = null;
            }
        });
    }

    public void shareDeviceAcceptInvitationCode(String uid, String accountId, String invitationCode, String devicePassword, ResponseCallBack callBack) {
        // Same as the six-argument form with isHsDevice left null.
        shareDeviceAcceptInvitationCode(uid, null, accountId, invitationCode, devicePassword, callBack);
    }

    public void shareDeviceAcceptInvitationCode(String uid, Integer isHsDevice, String accountId, String invitationCode, String devicePassword, ResponseCallBack callBack) {
        // The accept-share-invitation reply reaches getShareDevicesAcceptInvitationResp, which
        // reports the result code.
        mShareDeviceAcceptInvitationCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceAcceptInvitationCode(uid, isHsDevice, accountId, invitationCode, devicePassword, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mShareDeviceAcceptInvitationCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mShareDeviceAcceptInvitationCallBack = null;
            }
        });
    }

    public void AccountInfoModify(String nick, ResponseCallBack callBack) {
        // Changes the account nickname; the edit-account-info reply's result code goes to
        // onResult.
        mModifyAccountInfoCallBack = callBack;

        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().AccountInfoModify(nick, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mModifyAccountInfoCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mModifyAccountInfoCallBack = null;
            }
        });
    }

    /**
     * Handles the account-register reply through the shared header handler and mCallBack.
     */
    private void getAccountRegister(String response) {
        getComResp(response);
    }

    /**
     * Handles the edit-password reply through the shared header handler and mCallBack.
     */
    private void getPasswordModifyResp(String response) {
        getComResp(response);
    }

    /**
     * Builds a QvDevice from the dynamic-password reply and refreshes the matching in-memory
     * device. With a non-zero result, or no content, the device stays empty but is still passed to
     * onResult, not onFail. Only a parse or processing exception reports -1, to both the one-shot
     * callback and the standing listener.
     */
    private void getDevDynamicPwdResp(String response) {
        LogUtil.d("getDevDynamicPwdResp");

        try {
            DevDynamicPwdResp okResp = persister.read(DevDynamicPwdResp.class, response);
            QvDevice outDev = new QvDevice();

            if (okResp.getHeader().getResult() == 0) {
                DevDynamicPwdResp.Content content = okResp.getContent();
                if (content != null) {
                    //更新几个重要字段
                    outDev.setUmid(content.getDeviceid());
                    outDev.setDataEncodeKey(content.getDataEncodeKey());
                    outDev.setPwdExpiredTime(content.getPwdExpired());
                    outDev.setTransparentBasedata(content.getTransparentBasedata());
                    outDev.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                    outDev.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
                    outDev.setPowers(content.getPowers());
                    outDev.setWeekdays(content.getWeekdays());
                    outDev.setPeriods(content.getPeriods());
                    outDev.setAuthCode(content.getAuthCode());
                    if (content.getChannelNum() != null) {
                        outDev.setChannelNum(content.getChannelNum());
                    }

                    // The device kept in memory for this id, or null when the device is unknown.
                    // It decides the cloud type when the reply omits it, and it is the object
                    // updated below.
                    QvDevice inDev = QvVariates.getDirectDevice(content.getDeviceid());

                    // The cloud type comes from the reply's isHsDevice when present. Otherwise an
                    // unknown device is treated as cloud type 1, and a known device keeps its own
                    // cloud type.
                    Integer type = content.getIsHsDevice();
                    if (type != null) {
                        outDev.setDeviceCloudTypeInfo(content.getIsHsDevice());
                    } else if (inDev == null) {
                        outDev.setCloudType(1);
                    } else {
                        outDev.setCloudType(inDev.getCloudType());
                    }

                    // For cloud type 1 the dynamic password is used as the device password. For
                    // any other type, QvDeviceHelper derives the device fields from the same value
                    // instead.
                    if (outDev.getCloudType() == 1) {
                        outDev.setPassword(content.getDynamicPwd());
                    } else {
                        QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(
                                outDev, content.getDynamicPwd());
                    }

                    // Marks a change when the stored encode key or password is missing or differs
                    // from the reply. For example, a stored key k1 with password p1 against a
                    // reply with key k1 and password p2 sets it, and the device is then pushed out
                    // through QvDeviceHelper.updateDeviceInfo.
                    boolean isUpdate = false;
                    //匹配的更新内存中的
                    if (inDev != null) {
                        if (inDev.getDataEncodeKey() == null
                                || !inDev.getDataEncodeKey().equals(content.getDataEncodeKey())
                                || inDev.getPassword() == null
                                || !inDev.getPassword().equals(outDev.getPassword())) {
                            isUpdate = true;
                        }

                        //更新到内存中
                        inDev.updateDeviceInfo(content);
                    }

                    // Reached only when inDev was found, because isUpdate can be set only inside
                    // that branch.
                    if (isUpdate) {
                        QvDeviceHelper.getInstance().updateDeviceInfo(inDev.getUmid());
                    }
                }
            }

            // The one-shot callback hears this reply, and so does the standing listener; only the
            // one-shot field is cleared afterwards.
            if (mDevDynamicPwdGetCallBack != null) {
                mDevDynamicPwdGetCallBack.onResult(outDev);
            }

            if (mReceiveDevDynamicPwdGetCallBack != null) {
                mReceiveDevDynamicPwdGetCallBack.onResult(outDev);
            }

            mDevDynamicPwdGetCallBack = null;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);

            if (mDevDynamicPwdGetCallBack != null) {
                mDevDynamicPwdGetCallBack.onFail(-1);
            }

            if (mReceiveDevDynamicPwdGetCallBack != null) {
                mReceiveDevDynamicPwdGetCallBack.onFail(-1);
            }
        }
    }

    //获取绑定设备信息
    private void getBindDevResult(String response) {
        // Replies with no pending bind request are logged and dropped.
        if (mDeviceBindCallBack == null) {
            LogUtil.e("mDeviceBindCallBack is null");
            return;
        }

        try {
            DevBindResp devBindResp = persister.read(DevBindResp.class, response);

            if (devBindResp.getHeader().getResult() == 0) {
                DevBindResp.Content content = devBindResp.getContent();

                // Channel count defaults to 1. The reply's text is used when it parses; for
                // example, "4" gives 4. An empty value keeps 1, and a non-numeric value is logged
                // and also keeps 1.
                int channelNum = 1;

                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
                QvDevBindResp qvDevBindResp = new QvDevBindResp(
                        content.getDynamicPwd(),
                        content.getPwdExpired(),
                        content.getDataEncodeKey(),
                        content.getTransparentBasedata(),
                        content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(),
                        content.getAuthCode(),
                        content.getModel(),
                        content.getType(),
                        channelNum
                );

                mDeviceBindCallBack.onBindDevice(qvDevBindResp);
            } else {
                // A non-zero header result is passed to onFail as the code, while a parse failure
                // below reports -1.
                mDeviceBindCallBack.onFail(devBindResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceBindCallBack.onFail(-1);
        }
    }

    /**
     * Parses the device-list reply on an io thread and reports on the main thread. The callback is
     * checked again at delivery because a timeout in getDevList may have cleared it while parsing
     * ran.
     */
    private void getDeviceList(String response) {
        if (mGetDevListCallBack == null) {
            LogUtil.e("mGetDevListCallBack is null");
            return;
        }

        Observable.<List<QvDevice>>create(emitter -> emitDeviceList(response, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<QvDevice> devs) {
                        if (mGetDevListCallBack != null) {
                            mGetDevListCallBack.onGetDevList(devs);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors whose message is a numeric server code pass that code on;
                        // anything else is logged with its stack trace and reported as -1.
                        Integer ret;

                        try {
                            ret = Integer.parseInt(e.getMessage());
                        } catch (Exception ex) {
                            LogUtil.e(ex.toString());
                            ret = null;
                        }

                        if (ret == null) {
                            LogUtil.printStackTrace(e);
                        }

                        if (mGetDevListCallBack != null) {
                            mGetDevListCallBack.onFail(ret == null ? -1 : ret);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Emits the converted device list for result 0. For any other result it emits an error
     * carrying the code. Result 100100001 is logged as a session mismatch and first triggers
     * reLogin when a login is currently marked successful.
     */
    private void emitDeviceList(String response, ObservableEmitter<List<QvDevice>> emitter) throws Exception {
        DeviceListResp deviceListResp = persister.read(DeviceListResp.class, response);

        if (deviceListResp.getHeader().getResult() != 0) {
            //会话不一致时重新登录
            if (deviceListResp.getHeader().getResult() == 100100001) {
                LogUtil.i("session id not consistency");
                if (isLogin()) {
                    reLogin();
                }
            }
            EmitterUtils.onError(emitter, deviceListResp.getHeader().getResult());
            return;
        }

        // QvDeviceHelper turns the parsed reply into QvDevice objects; completion follows so that
        // the single-item chain in getDevList ends.
        emitter.onNext(QvDeviceHelper.getInstance().getDeviceList(deviceListResp));
        emitter.onComplete();
    }

    /**
     * Parses the device-unbind reply and passes the header result, zero or not, to onUnbindDevice;
     * a parse failure gives onFail(-1).
     */
    private void getUnbindDevResult(String response) {
        if (mDevUnbindCallBack == null) {
            LogUtil.e("mDevUnbindCallBack is null");
            return;
        }

        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mDevUnbindCallBack.onUnbindDevice(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevUnbindCallBack.onFail(-1);
        }
    }

    /**
     * Result 0 with a header passes the content status to onQueryDevBindingStatus. Any other
     * result goes to onFail as its code.
     */
    private void queryDevBindingResult(String response) {
        if (mDevBindingStatusCallBack == null) {
            LogUtil.e("mDevBindingStatusCallBack is null");
            return;
        }

        try {
            DevBindingStatusQueryResp statusQueryResp = persister.read(DevBindingStatusQueryResp.class, response);

            if (statusQueryResp.getHeader() != null && statusQueryResp.getHeader().getResult() == 0) {
                mDevBindingStatusCallBack.onQueryDevBindingStatus(statusQueryResp.getContent().getStatus());
            } else {
                mDevBindingStatusCallBack.onFail(statusQueryResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevBindingStatusCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 the channel count is parsed as in getBindDevResult, defaulting to 1, and the new
     * account is saved with the current region id, so a later checkLoginAccountInfo for it
     * switches back to this region.
     */
    private void getUserFreeRegister(String response) {
        if (mUserFreeRegisterCallBack == null) {
            LogUtil.e("mUserFreeRegisterCallBack is null");
            return;
        }

        try {
            UserFreeRegisterResp userFreeRegisterResp = persister.read(UserFreeRegisterResp.class, response);

            if (userFreeRegisterResp.getHeader().getResult() == 0) {
                UserFreeRegisterResp.Content content = userFreeRegisterResp.getContent();

                int channelNum = 1;

                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }

                QvUserFreeRegisterResp qvUserFreeRegisterResp = new QvUserFreeRegisterResp(
                        content.getAccount(),
                        content.getDynamicPwd(),
                        content.getPwdExpired(),
                        content.getDataEncodeKey(),
                        content.getTransparentbasedata(),
                        content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(),
                        content.getAuthCode(),
                        content.getModel(),
                        content.getType(),
                        channelNum
                );

                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                accountInfo.setAccount(content.getAccount());
                SpUtil.getInstance().setAccountInfo(accountInfo);

                mUserFreeRegisterCallBack.onSuccess(qvUserFreeRegisterResp);
            } else {
                mUserFreeRegisterCallBack.onFail(userFreeRegisterResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mUserFreeRegisterCallBack.onFail(-1);
        }
    }

    //登录回调
    private void getLoginResult(String response) {
        // Returns when neither a first-login nor a relogin callback is waiting; the reply is then
        // ignored entirely, including its session id.
        if (mLoginCallBack == null && mReLoginCallBack == null) {
            LogUtil.e("mLoginCallBack is null");
            return;
        }

        try {
            UserLoginResp userLoginResp = persister.read(UserLoginResp.class, response);
            LogUtil.i(userLoginResp.toString());

            // Session and account ids are copied into SDKVariates before the result is checked, so
            // a failing reply that still carries them updates the shared values.
            if (userLoginResp.getHeader().getSession() != null) {
                SDKVariates.SESSION_ID = userLoginResp.getHeader().getSession().getId();
            }

            if (userLoginResp.getContent() != null) {
                SDKVariates.ACCOUNT_ID = userLoginResp.getContent().getAccountId();
            }

            QvRespHeader qvRespHeader = new QvRespHeader();
            int result = userLoginResp.getHeader().getResult();
            qvRespHeader.setResult(result);
            qvRespHeader.setExtcode(userLoginResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userLoginResp.getHeader().getExtmsg());

            // Success path. It marks the login, promotes needLoginUser to qvUser when set, copies
            // id, nick and any new token and expiry, stores the account with the current region,
            // publishes the user to QvVariates, restarts the alarm login and reports to both
            // pending callbacks.
            if (result == 0) {
                islogined = true;

                if (needLoginUser != null) {
                    qvUser = needLoginUser;
                } else {
                    LogUtil.i("needLoginUser is null");
                }

                qvUser.setId(userLoginResp.getContent().getAccountId());
                qvUser.setNick(userLoginResp.getContent().getNick());

                // The stored token and expiry are replaced only when the reply carries a non-empty
                // token, so an account login reply without one keeps the previous token.
                if (!TextUtils.isEmpty(userLoginResp.getContent().getToken())) {
                    qvUser.setToken(userLoginResp.getContent().getToken());
                    qvUser.setExpire(userLoginResp.getContent().getExpire());
                }

                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setAccount(qvUser.getAccount());
                accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                SpUtil.getInstance().setAccountInfo(accountInfo);

                QvVariates.updateUser(qvUser);

                // The alarm service is cleared and logged in again after every successful login.
                // Its outcome is only logged and never affects the login callbacks.
                QvAlarmCore.getInstance().clear();
                QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        LogUtil.i("报警服务器初始化成功 " + integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        LogUtil.i("报警服务器初始化失败: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

                // Both callbacks are notified if both are set, and neither field is cleared here.
                if (mLoginCallBack != null) {
                    mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                }

                if (mReLoginCallBack != null) {
                    mReLoginCallBack.onSuccess(qvRespHeader, qvUser);
                }
            } else {
                // Region redirect. The region id from the reply's IpRegionId is stored for the
                // pending account, the channel is switched to that group, and the login is sent
                // again through userReLogin. mLoginCallBack is left in place, so the retried reply
                // still reaches a waiting first login within its timeout.
                if (result == 100101000) {
                    int groupId = userLoginResp.getContent().getIpRegionId();

                    SpUtil.getInstance().setAccountInfo(new QvAccountInfo(needLoginUser.getAccount(), groupId));

                    restartDownChannel(3, groupId);
                    userReLogin(needLoginUser, mReLoginCallBack);
                } else {
                    // Other non-zero results reach the first-login callback through onSuccess,
                    // with the code inside the header, while the relogin callback receives onFail
                    // with the code.
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                    }

                    if (mReLoginCallBack != null) {
                        mReLoginCallBack.onFail(result);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);

            // A parse failure or other exception reports -1 to whichever callbacks are pending.
            if (mLoginCallBack != null) {
                mLoginCallBack.onFail(-1);
            }

            if (mReLoginCallBack != null) {
                mReLoginCallBack.onFail(-1);
            }
        }
    }

    /**
     * Handles both code-sending replies through the shared header handler and mCallBack.
     */
    private void getAuthCodeByPhoneResp(String response) {
        getComResp(response);
    }

    /**
     * Handles the reset-password reply through the shared header handler and mCallBack.
     */
    private void getPasswordResetByPhoneResp(String response) {
        getComResp(response);
    }

    /**
     * Result 100101000 switches to the redirect region and resends resetUserPwd with the saved
     * user and auth code. Any other result, zero or not, is handed to onSuccess inside a header
     * for the caller to inspect.
     */
    private void getPasswordResetResp(String response) {
        if (mCallBack == null) {
            return;
        }

        try {
            UserPswResetResp userPswResetResp = persister.read(UserPswResetResp.class, response);

            if (userPswResetResp.getHeader().getResult() == 100101000) {
                int groupId = userPswResetResp.getContent().getRedirectRegionId();

                restartDownChannel(3, groupId);
                resetUserPwd(resetUser, resetUser.getAuthType(), mCallBack);
            } else {
                QvRespHeader qvRespHeader = new QvRespHeader();
                qvRespHeader.setResult(userPswResetResp.getHeader().getResult());
                qvRespHeader.setExtcode(userPswResetResp.getHeader().getExtcode());
                qvRespHeader.setExtmsg(userPswResetResp.getHeader().getExtmsg());

                mCallBack.onSuccess(qvRespHeader);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mCallBack.onFail(-1);
        }
    }

    /**
     * Pattern of the small handlers that follow: return when nothing is waiting, parse the reply,
     * and pass the header result to onResult whether it is zero or not. A parse failure reports
     * onFail(-1), and the callback field is left set.
     */
    private void getDeviceModifyNameResp(String response) {
        if (mDeviceModifyNameResponseCallBack == null) {
            return;
        }

        try {
            DeviceModifyNameResp deviceModifyNameResp = persister.read(DeviceModifyNameResp.class, response);
            mDeviceModifyNameResponseCallBack.onResult(deviceModifyNameResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyNameResponseCallBack.onFail(-1);
        }
    }

    /**
     * Parses the edit-channel-name reply as a common response; only its header result is reported.
     */
    private void getDeviceModifyChannelResp(String response) {
        if (mDeviceModifyChannelResponseCallBack == null) {
            return;
        }

        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mDeviceModifyChannelResponseCallBack.onResult(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyChannelResponseCallBack.onFail(-1);
        }
    }

    private void getFriendsAddResp(String response) {
        if (mFriendsAddCallBack == null) {
            return;
        }

        try {
            FriendsAddResp friendsAddResp = persister.read(FriendsAddResp.class, response);
            mFriendsAddCallBack.onResult(friendsAddResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddCallBack.onFail(-1);
        }
    }

    private void getFriendsDelResp(String response) {
        if (mFriendsDeleteCallBack == null) {
            return;
        }

        try {
            FriendsDeleteResp friendsDeleteResp = persister.read(FriendsDeleteResp.class, response);
            mFriendsDeleteCallBack.onResult(friendsDeleteResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteCallBack.onFail(-1);
        }
    }

    /**
     * Converts each friend item into a QvUser with id, nick, memo name, status and account, and
     * reports it together with the unread-apply count from the same reply. The count stays -1 only
     * when no reply object was read.
     */
    private void getFriendsListResp(String response) {
        if (mGetFriendsListCallBack == null) {
            return;
        }

        try {
            FriendsListResp friendsListResp = persister.read(FriendsListResp.class, response);

            int friendUnreadCount = -1;

            List<FriendsListResp.Item> itemList = new ArrayList<>();

            if (friendsListResp != null) {
                FriendsListResp.Friends friends = friendsListResp.getContent().getFriends();
                friendUnreadCount = friends.getUnreadApply();
                itemList.addAll(friends.getFriendsList());
            }

            List<QvUser> users = new ArrayList<>();

            for (FriendsListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setNick(item.getNick());
                user.setMemoName(item.getMemoName());
                user.setStatus(item.getStatus());
                user.setAccount(item.getAccount());

                users.add(user);
            }

            mGetFriendsListCallBack.onResult(users, friendUnreadCount);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * A reply without content reports onResult(null) before the result is checked. With content,
     * result 0 gives one QvUser with avatar, and any other result goes to onFail.
     */
    private void getFriendSearchResp(String response) {
        if (mFriendsSearchCallBack == null) {
            return;
        }

        try {
            FriendsSearchResp friendsSearchResp = persister.read(FriendsSearchResp.class, response);

            FriendsSearchResp.Content content = friendsSearchResp.getContent();

            if (content == null) {
                mFriendsSearchCallBack.onResult(null);
                return;
            }

            int result = friendsSearchResp.getHeader().getResult();

            if (result == 0) {
                QvUser user = new QvUser();
                user.setNick(content.getNick());
                user.setAccount(content.getAccount());
                user.setAvatar(content.getAvatar());
                user.setId(content.getAccountId());
                user.setMemoName(content.getMemoName());
                user.setStatus(content.getStatus());

                mFriendsSearchCallBack.onResult(user);
            } else {
                mFriendsSearchCallBack.onFail(result);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSearchCallBack.onFail(-1);
        }
    }

    /**
     * Like the friend list, but each QvUser also carries the apply message and read flag, and
     * there is no unread count.
     */
    private void getFriendsApplyListResp(String response) {
        if (mGetNewFriendsListCallBack == null) {
            return;
        }

        try {
            FriendsApplyListResp friendsApplyListResp = persister.read(FriendsApplyListResp.class, response);

            List<FriendsApplyListResp.Item> itemList = new ArrayList<>();

            if (friendsApplyListResp != null) {
                itemList.addAll(friendsApplyListResp.getContent().getFriends().getFriendsList());
            }

            List<QvUser> users = new ArrayList<>();

            for (FriendsApplyListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setNick(item.getNick());
                user.setMemoName(item.getMemoName());
                user.setStatus(item.getStatus());
                user.setAccount(item.getAccount());
                user.setMsg(item.getApplyMessage());
                user.setIsRead(item.getIsRead());

                users.add(user);
            }

            mGetNewFriendsListCallBack.onResult(users);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetNewFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * Reports the friend-audit result code.
     */
    private void getFriendsAuthResp(String response) {
        if (mFriendsAuthCallBack == null) {
            return;
        }

        try {
            FriendsAuthResp friendsAuthResp = persister.read(FriendsAuthResp.class, response);
            mFriendsAuthCallBack.onResult(friendsAuthResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuthCallBack.onFail(-1);
        }
    }

    /**
     * Reports the add-device-share result code.
     */
    private void getFriendsAddShareDevicesResp(String response) {
        if (mFriendsAddSharedDevicesCallBack == null) {
            return;
        }

        try {
            FriendsAddSharedDevicesResp addSharedDevicesResp = persister.read(FriendsAddSharedDevicesResp.class, response);
            mFriendsAddSharedDevicesCallBack.onResult(addSharedDevicesResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddSharedDevicesCallBack.onFail(-1);
        }
    }

    /**
     * Reports the cancel-device-share result code to the callback both FriendsCancelSharedDevices
     * overloads store.
     */
    private void getFriendsCancelShareDevicesResp(String response) {
        if (mFriendsCancelSharedDevicesCallBack == null) {
            return;
        }

        try {
            FriendsCancelSharedDevicesResp cancelSharedDevicesResp = persister.read(FriendsCancelSharedDevicesResp.class, response);
            mFriendsCancelSharedDevicesCallBack.onResult(cancelSharedDevicesResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelSharedDevicesCallBack.onFail(-1);
        }
    }

    /**
     * Reports the add-friend-share result code to the callback FriendsDeviceAddShare stores.
     */
    private void getFriendAddShareResp(String response) {
        if (mFriendsAddShareCallBack == null) {
            return;
        }

        try {
            FriendsDeviceAddShareResp deviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsAddShareCallBack.onResult(deviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddShareCallBack.onFail(-1);
        }
    }

    /**
     * The cancel-friend-share reply is parsed with the add-share response class, which is enough
     * because only the header result is read.
     */
    private void getFriendCancelDeviceResp(String response) {
        if (mFriendsCancelDeviceShareCallBack == null) {
            return;
        }

        try {
            FriendsDeviceAddShareResp deviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsCancelDeviceShareCallBack.onResult(deviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelDeviceShareCallBack.onFail(-1);
        }
    }

    /**
     * The exit-device-share reply also uses the add-share response class; its result goes to
     * whichever of FriendsDeleteDevice or friendDeleteDevice stored the callback last.
     */
    private void getFriendDeleteDeviceResp(String response) {
        if (mFriendsDeleteDeviceCallBack == null) {
            return;
        }

        try {
            FriendsDeviceAddShareResp deviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsDeleteDeviceCallBack.onResult(deviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteDeviceCallBack.onFail(-1);
        }
    }

    /**
     * Maps each shared friend to a QvUser with powers, weekdays and periods. The share state is
     * copied only when present, otherwise the QvUser keeps its own default.
     */
    private void getFriendsDeviceSharedListResp(String response) {
        if (mFriendsDeviceSharedCallBack == null) {
            return;
        }

        try {
            FriendsDeviceSharedListResp deviceSharedListResp = persister.read(FriendsDeviceSharedListResp.class, response);

            List<FriendsDeviceSharedListResp.Item> itemList = new ArrayList<>();

            if (deviceSharedListResp != null) {
                itemList.addAll(deviceSharedListResp.getContent().getFriends().getFriendsList());
            }

            List<QvUser> users = new ArrayList<>();

            for (FriendsDeviceSharedListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setMemoName(item.getMemoName());
                user.setAccount(item.getAccount());
                user.setPowers(item.getPowers());
                user.setWeekdays(item.getWeekdays());
                user.setPeriods(item.getPeriods());
                if (item.getShareState() != null) {
                    user.setShareState(item.getShareState());
                }

                users.add(user);
            }

            mFriendsDeviceSharedCallBack.onResult(users);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeviceSharedCallBack.onFail(-1);
        }
    }

    /**
     * Reports the edit-friend-memo result code.
     */
    private void getFriendMemoNameEditResp(String response) {
        if (mFriendsMemoEditCallBack == null) {
            return;
        }

        try {
            FriendsMemoEditResp memoEditResp = persister.read(FriendsMemoEditResp.class, response);
            mFriendsMemoEditCallBack.onResult(memoEditResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsMemoEditCallBack.onFail(-1);
        }
    }

    /**
     * Reports the share-device-audit result code to the callback FriendsDeviceAuditShare stores.
     */
    private void getFriendAuditShareResp(String response) {
        if (mFriendsAuditShareCallBack == null) {
            return;
        }

        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mFriendsAuditShareCallBack.onResult(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuditShareCallBack.onFail(-1);
        }
    }

    /**
     * Reports the edit-share-time result code.
     */
    private void getFriendsShareTimeModifyResp(String response) {
        if (mFriendsShareTimeCallBack == null) {
            return;
        }

        try {
            FriendsShareTimeResp shareTimeResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsShareTimeCallBack.onResult(shareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the edit-default-share-time result code.
     */
    private void getFriendsDefaultShareTimeModifyResp(String response) {
        if (mFriendsDefaultShareTimeCallBack == null) {
            return;
        }

        try {
            FriendsDefaultShareTimeResp shareTimeResp = persister.read(FriendsDefaultShareTimeResp.class, response);
            mFriendsDefaultShareTimeCallBack.onResult(shareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * The default share-permission reply is parsed with the share-time class; only its header
     * result is used.
     */
    private void getFriendsDefaultSharePermissionModifyResp(String response) {
        if (mFriendsDefaultSharePermissionCallBack == null) {
            return;
        }

        try {
            FriendsShareTimeResp shareTimeResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsDefaultSharePermissionCallBack.onResult(shareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultSharePermissionCallBack.onFail(-1);
        }
    }

    /**
     * The share-permission reply is likewise parsed with the share-time class for its header
     * result.
     */
    private void getFriendsSharePermissionModifyResp(String response) {
        if (mFriendsSharePermissionCallBack == null) {
            return;
        }

        try {
            FriendsShareTimeResp shareTimeResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsSharePermissionCallBack.onResult(shareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSharePermissionCallBack.onFail(-1);
        }
    }

    /**
     * A non-zero result goes to onFail. Otherwise the device id is returned with its default
     * weekdays, periods and powers. Each empty field is replaced by a full default; for example,
     * weekdays "1,3" with no periods or powers gives "1,3", "00:00:00-23:59:59" and "0,1,2,3,4,5".
     */
    private void getFriendsDefaultSharePermissionAndTimeResp(String response) {
        if (mFriendsGetDefaultSharePermissionAndTimeCallBack == null) {
            return;
        }

        try {
            FriendsGetDefaultSharePermissionAndTimeResp friendsGetDefaultSharePermissionAndTimeResp = persister.read(FriendsGetDefaultSharePermissionAndTimeResp.class, response);

            int result = friendsGetDefaultSharePermissionAndTimeResp.getHeader().getResult();

            if (result != 0) {
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(result);
                return;
            }

            FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content = friendsGetDefaultSharePermissionAndTimeResp.getContent();

            QvDevice qvDevice = new QvDevice();

            qvDevice.setUmid(content.getDeviceId());

            if (TextUtils.isEmpty(content.getWeekdays())) {
                qvDevice.setWeekdays("0,1,2,3,4,5,6");
            } else {
                qvDevice.setWeekdays(content.getWeekdays());
            }

            if (TextUtils.isEmpty(content.getPeriods())) {
                qvDevice.setPeriods("00:00:00-23:59:59");
            } else {
                qvDevice.setPeriods(content.getPeriods());
            }

            if (TextUtils.isEmpty(content.getPowers())) {
                qvDevice.setPowers("0,1,2,3,4,5");
            } else {
                qvDevice.setPowers(content.getPowers());
            }

            mFriendsGetDefaultSharePermissionAndTimeCallBack.onResult(qvDevice);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(-1);
        }
    }

    /**
     * A non-zero result goes to onFail. Otherwise each shared device becomes a QvDevice with id,
     * name, schedule, powers and cloud type info, in reply order.
     */
    private void getFriendsSharedDevicesResp(String response) {
        if (mFriendsGetSharedDevice == null) {
            return;
        }

        try {
            FriendsGetSharedDevicesResp friendsGetSharedDevicesResp = persister.read(FriendsGetSharedDevicesResp.class, response);

            int result = friendsGetSharedDevicesResp.getHeader().getResult();

            if (result != 0) {
                mFriendsGetSharedDevice.onFail(result);
                return;
            }

            List<FriendsGetSharedDevicesResp.Item> devicesItemList = friendsGetSharedDevicesResp.getContent().getDevices().getDeviceList();

            List<QvDevice> devices = new ArrayList<>();

            for (FriendsGetSharedDevicesResp.Item item : devicesItemList) {
                QvDevice qvDevice = new QvDevice();
                qvDevice.setUmid(item.getDeviceId());
                qvDevice.setDevName(item.getDeviceName());
                qvDevice.setWeekdays(item.getWeekdays());
                qvDevice.setPeriods(item.getPeriods());
                qvDevice.setPowers(item.getPowers());
                qvDevice.setDeviceCloudTypeInfo(item.getIsHsDevice());
                devices.add(qvDevice);
            }

            mFriendsGetSharedDevice.onGetDevList(devices);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetSharedDevice.onFail(-1);
        }
    }

    /**
     * Reports the edit-account-info result code.
     */
    private void getAccountInfoModifyResp(String response) {
        if (mModifyAccountInfoCallBack == null) {
            return;
        }

        try {
            AccountInfoModifyResp resp = persister.read(AccountInfoModifyResp.class, response);
            mModifyAccountInfoCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mModifyAccountInfoCallBack.onFail(-1);
        }
    }

    /**
     * A non-zero result goes to onFail. Otherwise the invite page, device id, owner id, invite
     * code and expiry minutes are packed into one QvDevice.
     */
    private void getShareDevicesInvitationCodeResp(String response) {
        if (mShareDeviceGetInvitationCodeCallBack == null) {
            return;
        }

        try {
            ShareDeviceGetInvitationCodeResp shareDeviceGetInvitationCodeResp = persister.read(ShareDeviceGetInvitationCodeResp.class, response);

            int result = shareDeviceGetInvitationCodeResp.getHeader().getResult();

            if (result != 0) {
                mShareDeviceGetInvitationCodeCallBack.onFail(result);
                return;
            }

            ShareDeviceGetInvitationCodeResp.Content content = shareDeviceGetInvitationCodeResp.getContent();
            QvDevice qvDevice = new QvDevice();

            qvDevice.setInvitePage(content.getInvitePage());
            qvDevice.setUmid(content.getDeviceId());
            qvDevice.setAccountId(content.getOwnerId());
            qvDevice.setInviteCode(content.getInviteCode());
            qvDevice.setExpireMinutes(content.getExpireMinutes());

            mShareDeviceGetInvitationCodeCallBack.onResult(qvDevice);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceGetInvitationCodeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the accept-share-invitation result code.
     */
    private void getShareDevicesAcceptInvitationResp(String response) {
        if (mShareDeviceAcceptInvitationCallBack == null) {
            return;
        }

        try {
            ShareDeviceAcceptInvitationResp acceptInvitationResp = persister.read(ShareDeviceAcceptInvitationResp.class, response);
            mShareDeviceAcceptInvitationCallBack.onResult(acceptInvitationResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceAcceptInvitationCallBack.onFail(-1);
        }
    }

    /**
     * The no-login handlers that follow report 0 whenever the reply parses and -1 otherwise,
     * without reading the header result, and pass the parsed object or null along.
     */
    private void getNoLoginShareCreateResp(String response) {
        if (mNoLoginShareCreateCallBack == null) return;
        NoLoginShareCreateResp resp = readData(NoLoginShareCreateResp.class, response);
        mNoLoginShareCreateCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareAcceptResp(String response) {
        if (mNoLoginShareAcceptCallBack == null) return;
        NoLoginShareAcceptResp resp = readData(NoLoginShareAcceptResp.class, response);
        mNoLoginShareAcceptCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getThirdJoinRegisterResp(String response) {
        if (mThirdJoinRegisterCallBack == null) return;
        ThirdJoinRegisterResp resp = readData(ThirdJoinRegisterResp.class, response);
        mThirdJoinRegisterCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareListResp(String response) {
        if (mNoLoginShareListBack == null) return;
        NoLoginShareListResp resp = readData(NoLoginShareListResp.class, response);
        mNoLoginShareListBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareGetLinkResp(String response) {
        if (mNoLoginShareGetLinkCallBack == null) return;
        NoLoginShareGetLinkResp resp = readData(NoLoginShareGetLinkResp.class, response);
        mNoLoginShareGetLinkCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Passes the parsed reply, or null on a parse failure, straight to emitAllDeviceShareTo's
     * callback, which checks both cases.
     */
    private void getAllDeviceShareToResp(String response) {
        if (mGetAllDeviceShareToCallBack == null) return;
        AllDeviceShareToResp resp = readData(AllDeviceShareToResp.class, response);
        mGetAllDeviceShareToCallBack.onResult(resp);
    }

    /**
     * The JSON sub-device reply is parsed with Gson and handed on, null included, to
     * emitSubDeviceList's callback.
     */
    private void getSubDeviceListResp(String response) {
        if (mGetSubDeviceListCallBack == null) return;
        GetSubDeviceListResp resp = readJsonData(GetSubDeviceListResp.class, response);
        mGetSubDeviceListCallBack.onResult(resp);
    }

    /**
     * Called by the channel when its initialization completes, and by reLogin. With a held user it
     * starts a relogin whose callback retries every 5 seconds on failure. The retries stop on code
     * -999 or 100100003, or once cleanQvUser has cleared qvUser.
     */
    @Override
    public void initComplete() {
        if (qvUser == null) {
            LogUtil.e("未有账号, 不重新登录");
            return;
        }

        LogUtil.e("重新登录");

        ReLoginCallBack reLoginCallBack = new ReLoginCallBack() {
            // Keeps this anonymous callback itself so that the timer can pass the same instance to
            // the next attempt and the retry loop continues.
            final ReLoginCallBack callBack = this;

            @Override
            public void onFail(int code) {
                LogUtil.e("重新登录失败: " + code);

                if (code == -999 || code == 100100003) {
                    return;
                }

                LogUtil.e("尝试重新登录");

                Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                // qvUser is read again when the timer fires, so a cleanQvUser
                                // during the wait stops the loop and a setRetryUser switches the
                                // user.
                                if (qvUser != null) {
                                    userReLogin(qvUser, callBack);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                LogUtil.e(e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onSuccess(QvRespHeader header, QvUser qvUser) {
                LogUtil.e("重新登录成功");
            }
        };

        userReLogin(qvUser, reLoginCallBack);
    }

    /**
     * Same flow as FriendsDeleteDevice but takes devices. It shares the same callback field and
     * the exit-device-share reply.
     */
    public void friendDeleteDevice(List<QvDevice> devices, ResponseCallBack callBack) {
        mFriendsDeleteDeviceCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().friendDeleteDevice(devices, result -> notifyFail(callBack, result));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }

            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    /**
     * Returns a cold chain that waits for the authenticated channel, sends, and emits the
     * attachment list built by emitSubDeviceList. No observeOn is applied, so the caller chooses
     * the delivery thread, and nothing is sent until it subscribes.
     */
    @Deprecated
    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> umidList) {
        return checkAuthConnect()
                .flatMap(tick -> createSubDeviceListSource(umidList, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearSubDeviceListCallBack(e));
    }

    /**
     * Renames a device. The edit-device-name reply reaches getDeviceModifyNameResp, which reports
     * the header result to this callback.
     */
    public void deviceModifyName(String umid, String name, Integer isHsDevice, ResponseCallBack callBack) {
        mDeviceModifyNameResponseCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mDeviceModifyNameResponseCallBack = null;
            }

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyName(umid, name, isHsDevice, lResult -> notifyFail(callBack, lResult));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceModifyNameResponseCallBack = null;
            }
        });
    }

    /**
     * Approves or rejects a device share request. The share-device-audit reply's result goes to
     * onResult through getFriendAuditShareResp.
     */
    public void FriendsDeviceAuditShare(String sfmUid, Integer isHsDevice, String accountId, int action, ResponseCallBack callBack) {
        mFriendsAuditShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsAuditShareCallBack = null;
            }

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAuditShare(
                        sfmUid, isHsDevice, accountId, action, lResult -> notifyFail(callBack, lResult));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAuditShareCallBack = null;
            }
        });
    }

    /**
     * Changes the share schedule for one friend on one device. The edit-share-time reply is
     * handled by getFriendsShareTimeModifyResp.
     */
    public void FriendsShareTimeModify(String accountId, String account, String uid, Integer isHsDevice, String weekdays, String periods, ResponseCallBack callBack) {
        mFriendsShareTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsShareTimeCallBack = null;
            }

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsShareTimeModify(accountId, account, uid, isHsDevice, weekdays, periods, lResult -> notifyFail(callBack, lResult));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsShareTimeCallBack = null;
            }
        });
    }

    /**
     * Shares a device with the listed friends, replacing existing shares when isReplace is true.
     * The add-friend-share reply reaches getFriendAddShareResp.
     */
    public void FriendsDeviceAddShare(String uid, boolean isReplace, Integer isHsDevice, List<FriendsDeviceAddShareReqContent.Item> friends, ResponseCallBack callBack) {
        mFriendsAddShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            private void notifyFail(ResponseCallBack callBack, int result) {
                callBack.onFail(result);
                mFriendsAddShareCallBack = null;
            }

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAddShare(uid, isReplace, isHsDevice, friends, lResult -> notifyFail(callBack, lResult));
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddShareCallBack = null;
            }
        });
    }

    public Observable<Integer> deviceModifyMemo(String uid, String memo) {
        // Same as the three-argument form with isHsDevice left null.
        return deviceModifyMemo(uid, null, memo);
    }

    /**
     * Emits the header result of the edit-device-memo reply, which may be non-zero, or -1 when it
     * cannot be parsed. Errors arise only from the channel wait, a send failure or the timeout.
     */
    public Observable<Integer> deviceModifyMemo(String uid, Integer isHsDevice, String memo) {
        return checkAuthConnect()
                .flatMap(tick -> createDeviceModifyMemoSource(uid, isHsDevice, memo, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearDeviceModifyMemoCallBack(e));
    }

    /**
     * Emits the parsed create reply. The result passed by getNoLoginShareCreateResp is 0 whenever
     * the reply parses, so a server-side failure shows only inside the returned object's header.
     */
    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String umid, String groupCode, String groupMemo, String deviceMemo) {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareCreateSource(umid, groupCode, groupMemo, deviceMemo, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareCreateCallBack(e));
    }

    /**
     * For groupType other than 0, the region is switched to the current group as soon as this
     * method runs and the chain waits for the unauthenticated channel. For 0 it waits for the
     * authenticated one. The one-item start defers that choice, through selectConnect, until
     * subscription.
     */
    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String groupCode, String groupId, String groupPwd, String accountId, int groupType, String accountName) {
        if (groupType != 0) {
            connectNewGroup();
        }

        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(0);
            emitter.onComplete();
        }).flatMap(integer -> selectConnect(groupType, integer))
                .flatMap(tick -> createNoLoginShareAcceptSource(
                        groupCode, groupId, groupPwd, accountId, groupType, accountName, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareAcceptCallBack(e));
    }

    /**
     * Switches to the current region group as soon as this method runs, then waits for the
     * unauthenticated channel; the reply is the parsed join-register object.
     */
    public Observable<ThirdJoinRegisterResp> thirdJoinRegister(String appkey, String thirdId, String name) {
        connectNewGroup();

        return checkConnect()
                .flatMap(tick -> createThirdJoinRegisterSource(appkey, thirdId, name, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearThirdJoinRegisterCallBack(e));
    }

    /**
     * Emits the delete-share-group header result, which may be non-zero, or -1 when it cannot be
     * parsed.
     */
    public Observable<Integer> noLoginShareInvitationDelete(String groupCode) {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareDeleteSource(groupCode, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareDeleteCallBack(e));
    }

    /**
     * Emits the parsed share group list; as with the other no-login replies, a parse failure
     * becomes error code -1.
     */
    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String accountId) {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareListSource(accountId, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareListBack(e));
    }

    /**
     * Emits the update-share-group-config header result, or -1 when it cannot be parsed.
     */
    public Observable<Integer> noLoginShareInvitationUpdate(String groupId, String groupCode, String accountId) {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareUpdateSource(groupId, groupCode, accountId, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareUpdateCallBack(e));
    }

    /**
     * Emits the unbind-share-device header result, or -1 when it cannot be parsed.
     */
    public Observable<Integer> noLoginShareUnbind(String deviceId) {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareUnbindSource(deviceId, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareUnbindCallBack(e));
    }

    /**
     * Emits the parsed share link reply, or fails with -1 when it cannot be parsed.
     */
    public Observable<NoLoginShareGetLinkResp> noLoginShareGetLink() {
        return checkAuthConnect()
                .flatMap(tick -> createNoLoginShareGetLinkSource(tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearNoLoginShareGetLinkCallBack(e));
    }

    /**
     * Emits the device-info-update-hs header result, or -1 when it cannot be parsed.
     */
    public Observable<Integer> updateHsDevice(QvDevice qvDevice) {
        return checkAuthConnect()
                .flatMap(tick -> createUpdateHsDeviceSource(qvDevice, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearUpdateHsDeviceCallBack(e));
    }

    /**
     * Emits a map from device id to the friends each device is shared with, built by
     * emitAllDeviceShareTo.
     */
    public Observable<Map<String, List<QvUser>>> getAllDeviceShareTo() {
        return checkAuthConnect()
                .flatMap(tick -> createAllDeviceShareToSource(tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearAllDeviceShareToCallBack(e));
    }

    /**
     * Emits the JSON header result of the visibility change, or -1 when it cannot be parsed.
     */
    public Observable<Integer> setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList) {
        return checkAuthConnect()
                .flatMap(tick -> createSubDeviceVisibilitySource(umid, subDeviceList, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearSubDeviceVisibilityCallBack(e));
    }

    /**
     * Emits the device-bind-hs header result, or -1 when it cannot be parsed.
     */
    public Observable<Integer> bindHsDevice(QvDevice qvDevice) {
        return checkAuthConnect()
                .flatMap(tick -> createBindHsDeviceSource(qvDevice, tick))
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(e -> clearBindHsDeviceCallBack(e));
    }

    /**
     * Returns null instead of throwing when the XML cannot be read into the class; callers treat
     * null as code -1.
     */
    private <T> T readData(Class<? extends T> cls, String data) {
        T t;

        try {
            t = persister.read(cls, data);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            t = null;
        }

        return t;
    }

    /**
     * Gson counterpart of readData, also returning null on any parse exception.
     */
    private <T> T readJsonData(Class<? extends T> cls, String data) {
        T t;

        try {
            t = gson.fromJson(data, cls);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            t = null;
        }

        return t;
    }

    /**
     * Copies result, extcode, extmsg and command into a header and reports it through onSuccess
     * for any result. Only a parse failure calls onFail(-1), and mCallBack is not cleared.
     */
    private void getComResp(String response) {
        if (mCallBack == null) {
            LogUtil.e("mCallBack is null");
        } else {
            try {
                UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
                QvRespHeader qvRespHeader = new QvRespHeader();

                qvRespHeader.setResult(userAuthComResp.getHeader().getResult());
                qvRespHeader.setExtcode(userAuthComResp.getHeader().getExtcode());
                qvRespHeader.setExtmsg(userAuthComResp.getHeader().getExtmsg());
                qvRespHeader.setCommand(userAuthComResp.getHeader().getCommand());

                mCallBack.onSuccess(qvRespHeader);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                mCallBack.onFail(-1);
            }
        }
    }

    /**
     * Reports the header result, or -1 when the reply cannot be parsed or has no header; nothing
     * is reported when the callback is null.
     */
    private void dealWithCommonResp(QvUserAuthCommonInterface callback, String response) {
        if (callback == null) return;

        UserAuthComResp response1 = readData(UserAuthComResp.class, response);

        if (response1 != null && response1.getHeader() != null) {
            int result = response1.getHeader().getResult();
            callback.onResult(result);
        } else {
            callback.onResult(-1);
        }
    }

    /**
     * Same as dealWithCommonResp, but for replies parsed from JSON.
     */
    private void dealWithCommonJsonResp(QvUserAuthCommonInterface callback, String response) {
        if (callback == null) return;

        UserAuthComResp response1 = readJsonData(UserAuthComResp.class, response);

        if (response1 != null && response1.getHeader() != null) {
            int result = response1.getHeader().getResult();
            callback.onResult(result);
        } else {
            callback.onResult(-1);
        }
    }

    /**
     * Points the location manager at the current group; the register, code-sending and join flows
     * call it before waiting for the channel.
     */
    public void connectNewGroup() {
        QvLocationManager.getInstance().switchToCurrent();
    }

    /**
     * Runs the same relogin and retry loop that the channel's init-complete event starts.
     */
    void reLogin() {
        initComplete();
    }

    /**
     * Only regionId affects behaviour; the login mode is only logged.
     */
    public void restartDownChannel(int LoginMode, int regionId) {
        LogUtil.i("restartDownChannel: " + LoginMode + " " + regionId);
        QvLocationManager.getInstance().switchToTargetGroup(regionId);
    }

    /**
     * Wait that requires an authenticated session. The channel gets this object to ask isLogin.
     */
    private Observable<Long> checkAuthConnect() {
        return DownChannelManager.getInstance().checkConnect(true, this);
    }

    /**
     * Wait that does not require a login, used by login, register and reset flows.
     */
    private Observable<Long> checkConnect() {
        return DownChannelManager.getInstance().checkConnect(false, this);
    }

    /**
     * Reports success on the first tick of the unauthenticated wait. Any error, including a
     * timeout, goes to onFail on the main thread.
     */
    private void checkConnect(CheckAuthCallBack callBack) {
        checkConnect().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("等待认证服务器重连超时（超时时间：10s）");
                        callBack.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike checkConnect above, success is signalled on completion rather than on a tick, so the
     * request is sent only after the authenticated wait completes.
     */
    private void checkAuthConnect(CheckAuthCallBack callBack) {
        checkAuthConnect().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("等待认证服务器重连超时（超时时间：10)");
                        callBack.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                        callBack.onSuccess();
                    }
                });
    }

    /**
     * Blocks the dynamic-password calls under the second auth manager version by throwing from the
     * calling method.
     */
    private void checkAuthVersion() {
        if (SDKConfig.AUTH_MANAGER_V2) {
            throw new IllegalStateException("auth manager version v2, this function not available");
        }
    }

    /**
     * Forgets both the pending and the current user, which stops initComplete relogins and ends
     * the retry loop at its next timer tick.
     */
    public void cleanQvUser() {
        needLoginUser = null;
        qvUser = null;
    }

    /**
     * Switches to the region saved for this account, if any; with no saved record the current
     * region is kept. The current group id is read only for the log line.
     */
    public void checkLoginAccountInfo(QvUser user) {
        QvAccountInfo accountInfo = SpUtil.getInstance().getAccountInfo(user.getAccount());

        if (accountInfo != null) {
            int regionNow = SpUtil.getInstance().getAddressGroupId();
            int regionId = accountInfo.getGroupId();
            LogUtil.i("now group id = " + regionNow + " , account group id = " + regionId);

            QvLocationManager.getInstance().switchToTargetGroup(regionId);
        }
    }

    /**
     * Resets the saved address group id to 0.
     */
    public void clearCache() {
        SpUtil.getInstance().setAddressGroupId(0);
    }

    public boolean isLoginSuccess() {
        return islogined;
    }

    @Override
    public boolean isLogin() {
        return islogined;
    }

    /**
     * Sets the user that initComplete and its retry loop log in again with.
     */
    public void setRetryUser(QvUser qvUser) {
        this.qvUser = qvUser;
    }

    public QvUser getQvUser() {
        return qvUser;
    }

    /**
     * The tick from the channel wait only triggers creation. The two ints are passed on in order
     * to emitDevList.
     */
    private ObservableSource<List<QvDevice>> createDevListSource(int umidType, int authType, Long tick) throws Exception {
        return Observable.create(emitter -> emitDevList(umidType, authType, emitter));
    }

    /**
     * The callback is installed before the request is sent, so even an immediate reply finds it. A
     * send failure ends the emitter with its code.
     */
    private void emitDevList(int umidType, int authType, ObservableEmitter emitter) throws Exception {
        mGetDevListCallBack = new GetDevListCallBack() {
            @Override
            public void onFail(int code) {
                EmitterUtils.onError(emitter, code);
            }

            @Override
            public void onGetDevList(List<QvDevice> devices) {
                emitter.onNext(devices);
                emitter.onComplete();
            }
        };
        HttpUserAuthManager.getInstance().getDevList(umidType, authType, result -> EmitterUtils.onError(emitter, result));
    }

    /**
     * Runs through doOnError, so a timeout or failure drops the callback and a late reply is
     * ignored by getDeviceList.
     */
    private void clearDevListCallBack(Throwable e) throws Exception {
        mGetDevListCallBack = null;
    }

    /**
     * Builds the login source once the channel wait ticks.
     */
    private ObservableSource<LoginRet> createUserLoginSource(QvUser qvUser, LoginCallBack callback, Long tick) throws Exception {
        return Observable.create(emitter -> emitUserLogin(qvUser, callback, emitter));
    }

    private void emitUserLogin(QvUser qvUser, LoginCallBack callback, ObservableEmitter emitter) throws Exception {
        // Installed before sending, like every emit method, so the reply path in getLoginResult
        // can complete the chain that userLogin subscribed to.
        mLoginCallBack = new LoginCallBack() {
            @Override
            public void onFail(int code) {
                EmitterUtils.onError(emitter, code);
            }

            @Override
            public void onSuccess(QvRespHeader header, QvUser qvUser) {
                emitter.onNext(new LoginRet(qvUser, header));
                emitter.onComplete();
            }
        };
        // A send failure ends the emitter with its code, so the observer in userLogin clears
        // mLoginCallBack and reports it once.
        HttpUserAuthManager.getInstance().userLogin(qvUser, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearLoginCallBack(Throwable e) throws Exception {
        mLoginCallBack = null;
    }

    private ObservableSource<ThirdJoinRegisterResp> createThirdJoinRegisterSource(String appkey, String thirdId, String name, Long tick) throws Exception {
        return Observable.create(emitter -> emitThirdJoinRegister(appkey, thirdId, name, emitter));
    }

    /**
     * Same shape as the other result-and-object emit methods: result 0 emits the object and
     * completes, any other result ends the chain with that code, and a send failure ends it with
     * the send code.
     */
    private void emitThirdJoinRegister(String appkey, String thirdId, String name, ObservableEmitter emitter) throws Exception {
        mThirdJoinRegisterCallBack = (result, resp) -> {
            if (result == 0) {
                emitter.onNext(resp);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result);
            }
        };
        HttpUserAuthManager.getInstance().thirdJoinRegister(
                appkey, thirdId, name, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearThirdJoinRegisterCallBack(Throwable e) throws Exception {
        mThirdJoinRegisterCallBack = null;
    }

    private ObservableSource<NoLoginShareListResp> createNoLoginShareListSource(String accountId, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareList(accountId, emitter));
    }

    private void emitNoLoginShareList(String accountId, ObservableEmitter emitter) throws Exception {
        mNoLoginShareListBack = (result, resp) -> {
            if (result == 0) {
                emitter.onNext(resp);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result);
            }
        };
        HttpUserAuthManager.getInstance().noLoginShareInvitationList(
                accountId, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareListBack(Throwable e) throws Exception {
        mNoLoginShareListBack = null;
    }

    private ObservableSource<Integer> createNoLoginShareDeleteSource(String groupCode, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareDelete(groupCode, emitter));
    }

    private void emitNoLoginShareDelete(String groupCode, ObservableEmitter emitter) throws Exception {
        // The result is emitted as a value even when non-zero, so the subscriber must check it;
        // only channel, send or timeout failures end the chain with an error.
        mNoLoginShareDeleteCallBack = result -> {
            emitter.onNext(result);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().noLoginShareInvitationDelete(
                groupCode, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareDeleteCallBack(Throwable e) throws Exception {
        mNoLoginShareDeleteCallBack = null;
    }

    private ObservableSource<Integer> createNoLoginShareUpdateSource(String handleId, String groupCode, String groupRemark, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareUpdate(handleId, groupCode, groupRemark, emitter));
    }

    private void emitNoLoginShareUpdate(String handleId, String groupCode, String groupRemark, ObservableEmitter emitter) throws Exception {
        // As with delete, any header result is emitted as a value.
        mNoLoginShareUpdateCallBack = result -> {
            emitter.onNext(result);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().noLoginShareInvitationUpdate(
                handleId, groupCode, groupRemark, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareUpdateCallBack(Throwable e) throws Exception {
        mNoLoginShareUpdateCallBack = null;
    }

    private ObservableSource<Integer> createNoLoginShareUnbindSource(String deviceId, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareUnbind(deviceId, emitter));
    }

    private void emitNoLoginShareUnbind(String deviceId, ObservableEmitter emitter) throws Exception {
        // As with delete, any header result is emitted as a value.
        mNoLoginShareUnbindBack = result -> {
            emitter.onNext(result);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().noLoginShareUnbind(deviceId, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareUnbindCallBack(Throwable e) throws Exception {
        mNoLoginShareUnbindBack = null;
    }

    private ObservableSource<NoLoginShareCreateResp> createNoLoginShareCreateSource(String deviceId, String shareAccount, String deviceAccount, String account, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareCreate(deviceId, shareAccount, deviceAccount, account, emitter));
    }

    private void emitNoLoginShareCreate(String deviceId, String shareAccount, String deviceAccount, String account, ObservableEmitter emitter) throws Exception {
        // Result 0 means the reply parsed; the object is emitted for the caller to check its own
        // header.
        mNoLoginShareCreateCallBack = (result, resp) -> {
            if (result == 0) {
                emitter.onNext(resp);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result);
            }
        };
        HttpUserAuthManager.getInstance().noLoginShareInvitationCreate(
                deviceId, shareAccount, deviceAccount, account, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareCreateCallBack(Throwable e) throws Exception {
        mNoLoginShareCreateCallBack = null;
    }

    private ObservableSource<Integer> createDeviceModifyMemoSource(String deviceId, Integer isHsDevice, String memo, Long tick) throws Exception {
        return Observable.create(emitter -> emitDeviceModifyMemo(deviceId, isHsDevice, memo, emitter));
    }

    private void emitDeviceModifyMemo(String deviceId, Integer isHsDevice, String memo, ObservableEmitter emitter) throws Exception {
        // Any header result, including -1 from a failed parse, is emitted as the value.
        mDeviceModifyMemoCallBack = (result) -> {
            emitter.onNext(result);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().deviceModifyMemo(deviceId, isHsDevice, memo, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearDeviceModifyMemoCallBack(Throwable e) throws Exception {
        mDeviceModifyMemoCallBack = null;
    }

    private ObservableSource<NoLoginShareAcceptResp> createNoLoginShareAcceptSource(String handleId, String groupCode, String groupMemo, String currentId, int type, String account, Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareAccept(handleId, groupCode, groupMemo, currentId, type, account, emitter));
    }

    private void emitNoLoginShareAccept(String handleId, String groupCode, String groupMemo, String currentId, int type, String account, ObservableEmitter emitter) throws Exception {
        // Result 0 means the reply parsed; the object is emitted for the caller to check its own
        // header.
        mNoLoginShareAcceptCallBack = (result, resp) -> {
            if (result == 0) {
                emitter.onNext(resp);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result);
            }
        };
        HttpUserAuthManager.getInstance().noLoginShareInvitationAccept(handleId, groupCode, groupMemo, currentId, type, account,
                result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareAcceptCallBack(Throwable e) throws Exception {
        mNoLoginShareAcceptCallBack = null;
    }

    /**
     * Type 0 needs the authenticated wait; every other type uses the unauthenticated one. The
     * incoming value is ignored.
     */
    private ObservableSource<Long> selectConnect(int type, Integer tick) throws Exception {
        if (type == 0) {
            return checkAuthConnect();
        }
        return checkConnect();
    }

    private ObservableSource<NoLoginShareGetLinkResp> createNoLoginShareGetLinkSource(Long tick) throws Exception {
        return Observable.create(emitter -> emitNoLoginShareGetLink(emitter));
    }

    private void emitNoLoginShareGetLink(ObservableEmitter emitter) throws Exception {
        // Result 0 means the reply parsed; the object is emitted for the caller to check its own
        // header.
        mNoLoginShareGetLinkCallBack = (result, resp) -> {
            if (result == 0) {
                emitter.onNext(resp);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, result);
            }
        };
        HttpUserAuthManager.getInstance().noLoginShareGetLink(result -> EmitterUtils.onError(emitter, result));
    }

    private void clearNoLoginShareGetLinkCallBack(Throwable e) throws Exception {
        mNoLoginShareGetLinkCallBack = null;
    }

    private ObservableSource<Map<String, List<QvUser>>> createAllDeviceShareToSource(Long tick) throws Exception {
        return Observable.create(emitter -> emitAllDeviceShareTo(emitter));
    }

    /**
     * A null reply ends the chain with -1 and a non-zero header result ends it with that code.
     * Otherwise devices map in reply order, kept by LinkedHashMap; for example, devices A with two
     * friends and B with none give A with two users followed by B with an empty list.
     */
    private void emitAllDeviceShareTo(ObservableEmitter<Map<String, List<QvUser>>> emitter) throws Exception {
        mGetAllDeviceShareToCallBack = resp -> {
            if (resp == null) {
                EmitterUtils.onError(emitter, -1);
            } else if (resp.getHeader().getResult() != 0) {
                EmitterUtils.onError(emitter, resp.getHeader().getResult());
            } else {
                Map<String, List<QvUser>> map = new LinkedHashMap<>();

                for (AllDeviceShareToResp.Device device : resp.getContent().getDevices()) {
                    List<QvUser> friendUsers = new ArrayList<>(device.getFriends().size());

                    for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                        QvUser qvUser = new QvUser();
                        qvUser.setAccount(friend.getAccount());
                        qvUser.setId(friend.getAccountId());
                        qvUser.setMemoName(friend.getMemoName());
                        qvUser.setPowers(friend.getPowers());
                        qvUser.setWeekdays(friend.getWeekdays());
                        qvUser.setPeriods(friend.getPeriods());
                        qvUser.setShareState(friend.getShareState());

                        friendUsers.add(qvUser);
                    }

                    map.put(device.getDeviceId(), friendUsers);
                }

                emitter.onNext(map);
                emitter.onComplete();
            }
        };
        HttpUserAuthManager.getInstance().getAllDeviceShareTo(result -> EmitterUtils.onError(emitter, result));
    }

    private void clearAllDeviceShareToCallBack(Throwable e) throws Exception {
        mGetAllDeviceShareToCallBack = null;
    }

    private ObservableSource<List<QvDeviceAttachmentInfo>> createSubDeviceListSource(List<String> umidList, Long tick) throws Exception {
        return Observable.create(emitter -> emitSubDeviceList(umidList, emitter));
    }

    private void emitSubDeviceList(List<String> umidList, ObservableEmitter emitter) throws Exception {
        // A null list from QvDeviceHelper, including one caused by a reply that failed to parse,
        // ends the chain with -1.
        mGetSubDeviceListCallBack = resp -> {
            List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(resp);

            if (list != null) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, -1);
            }
        };
        HttpUserAuthManager.getInstance().getSubDeviceList(umidList, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearSubDeviceListCallBack(Throwable e) throws Exception {
        mGetSubDeviceListCallBack = null;
    }

    private ObservableSource<Integer> createSubDeviceVisibilitySource(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList, Long tick) throws Exception {
        return Observable.create(emitter -> emitSubDeviceVisibility(umid, subDeviceList, emitter));
    }

    private void emitSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList, ObservableEmitter emitter) throws Exception {
        // Any JSON header result is emitted as the value.
        mSetSubDeviceVisibilityCallback = result -> {
            emitter.onNext(result);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().setSubDeviceVisibility(umid, subDeviceList, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearSubDeviceVisibilityCallBack(Throwable e) throws Exception {
        mSetSubDeviceVisibilityCallback = null;
    }

    private ObservableSource<Integer> createBindHsDeviceSource(QvDevice qvDevice, Long tick) throws Exception {
        return Observable.create(emitter -> emitBindHsDevice(qvDevice, emitter));
    }

    private void emitBindHsDevice(QvDevice qvDevice, ObservableEmitter emitter) throws Exception {
        // Any header result is emitted as the value.
        mBindHsDeviceCallBack = s -> {
            emitter.onNext(s);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().bindHsDevice(qvDevice, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearBindHsDeviceCallBack(Throwable e) throws Exception {
        mBindHsDeviceCallBack = null;
    }

    private ObservableSource<Integer> createUpdateHsDeviceSource(QvDevice qvDevice, Long tick) throws Exception {
        return Observable.create(emitter -> emitUpdateHsDevice(qvDevice, emitter));
    }

    private void emitUpdateHsDevice(QvDevice qvDevice, ObservableEmitter emitter) throws Exception {
        // Any header result is emitted as the value.
        mUpdateHsDeviceCallBack = s -> {
            emitter.onNext(s);
            emitter.onComplete();
        };
        HttpUserAuthManager.getInstance().updateHsDevice(qvDevice, result -> EmitterUtils.onError(emitter, result));
    }

    private void clearUpdateHsDeviceCallBack(Throwable e) throws Exception {
        mUpdateHsDeviceCallBack = null;
    }

    /**
     * Receives the full reply header, so a non-zero result arrives through onSuccess and must be
     * checked by the caller.
     */
    public interface CallBack extends BaseCallBack {
        void onSuccess(QvRespHeader qvRespHeader);
    }

    /**
     * Used by the relogin paths, which report a non-zero login result through onFail.
     */
    public interface ReLoginCallBack extends BaseCallBack {
        void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser);
    }

    /**
     * A first login gets ordinary non-zero results through onSuccess, inside the header, and
     * onFail only for parse, send or channel failures.
     */
    public interface LoginCallBack extends BaseCallBack {
        void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser);
    }

    public interface GetDevListCallBack extends BaseCallBack {
        void onGetDevList(List<QvDevice> list);
    }

    public interface PasswordModifyCallBack extends BaseCallBack {
        void onResult(int i);
    }

    /**
     * A non-zero reply still arrives through onResult, with a device that carries no fields from
     * the reply.
     */
    public interface DevDynamicPwdGetCallBack extends BaseCallBack {
        void onResult(QvDevice qvDevice);
    }

    public interface DeviceBindCallBack extends BaseCallBack {
        void onBindDevice(QvDevBindResp qvDevBindResp);
    }

    public interface DevUnbindCallBack extends BaseCallBack {
        void onUnbindDevice(int i);
    }

    public interface DevBindingStatusCallBack extends BaseCallBack {
        void onQueryDevBindingStatus(int i);
    }

    public interface UserFreeRegisterCallBack extends BaseCallBack {
        void onSuccess(QvUserFreeRegisterResp qvUserFreeRegisterResp);
    }

    public interface AccountRegisterCallBack extends BaseCallBack {
        void onResult(int i);
    }

    /**
     * Receives the header result code, zero or not; onFail is kept for parse, send and
     * channel-wait failures.
     */
    public interface ResponseCallBack extends BaseCallBack {
        void onResult(int i);
    }

    /**
     * unreadApply is -1 when the friend-list reply could not supply a count.
     */
    public interface GetFriendsCallBack extends BaseCallBack {
        void onResult(List<QvUser> list, int unreadApply);
    }

    public interface GetFriendsListCallBack extends BaseCallBack {
        void onResult(List<QvUser> list);
    }

    public interface UserAuthCallBack extends BaseCallBack {
        void onResult(int i);
    }

    /**
     * Receives null when a search reply has no content.
     */
    public interface FriendsSearchCallBack extends BaseCallBack {
        void onResult(QvUser qvUser);
    }

    public interface DeviceResponseCallBack extends BaseCallBack {
        void onResult(QvDevice qvDevice);
    }

    public interface OnDataCallBack extends BaseCallBack {
        void onResult(Objects objects);
    }

    public interface ServerDataCallBack extends BaseCallBack {
        void onResult(int i);
    }

    /**
     * Codes seen here include -1 for parse failures, -10015 for the login timeout, and the numeric
     * codes carried by server and send errors.
     */
    public interface BaseCallBack {
        void onFail(int i);
    }

    /**
     * Internal hook for the two wait helpers: onSuccess sends the request, onFail gets the error
     * from the wait.
     */
    private interface CheckAuthCallBack {
        void onSuccess();

        void onFail(Throwable e);
    }

    interface ThirdJoinRegisterCallBack { void onResult(int result, ThirdJoinRegisterResp resp); }

    interface GetAllDeviceShareToCallBack { void onResult(AllDeviceShareToResp resp); }

    interface GetSubDeviceListCallBack { void onResult(GetSubDeviceListResp resp); }

    interface DeviceModifyMemoCallBack extends QvUserAuthCommonInterface {}

    interface UpdateHsDeviceCallBack extends QvUserAuthCommonInterface {}

    interface BindHsDeviceCallBack extends QvUserAuthCommonInterface {}

    interface SetSubDeviceVisibilityCallBack extends QvUserAuthCommonInterface {}

    interface NoLoginShareAcceptCallBack {void onResult(int result, NoLoginShareAcceptResp resp);}

    interface NoLoginShareCreateCallBack {void onResult(int result, NoLoginShareCreateResp resp);}

    interface NoLoginShareUnbindBack extends QvUserAuthCommonInterface {}

    interface NoLoginShareListBack {void onResult(int result, NoLoginShareListResp resp);}

    interface NoLoginShareGetLinkCallBack {void onResult(int result, NoLoginShareGetLinkResp resp);}

    interface NoLoginShareUpdateCallBack extends QvUserAuthCommonInterface {}

    interface NoLoginShareDeleteCallBack extends QvUserAuthCommonInterface {}

    /**
     * Receives the header result or -1 when the reply could not be parsed or had no header.
     */
    interface QvUserAuthCommonInterface {void onResult(int result);}

    /**
     * Carries the user and header from the login reply through the emitter in emitUserLogin to
     * userLogin's observer, which hands both to the caller.
     */
    public static class LoginRet {
        QvUser user;
        QvRespHeader header;

        public LoginRet(QvUser user, QvRespHeader header) {
            this.user = user;
            this.header = header;
        }

        public QvRespHeader getHeader() {
            return header;
        }

        public QvUser getUser() {
            return user;
        }

        public void setHeader(QvRespHeader header) {
            this.header = header;
        }

        public void setUser(QvUser user) {
            this.user = user;
        }
    }
}
