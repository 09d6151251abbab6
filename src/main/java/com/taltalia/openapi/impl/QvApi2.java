/*
 * Account, login and device operations of the SDK's API interface, served by one shared instance
 * that builds request bodies with the request helper classes and hands them to a single
 * QvAuthManager. Plain passwords are hashed with SHA-256 before they go into a request, and device
 * passwords go through a separate encoder. Some flows chain several requests: a bind in no-login
 * mode first registers a login-free account, stores its credentials, fills the device and then
 * logs in through userLogin, and a password reset can switch region and send itself again. LAN
 * discovery runs two searches on IO threads and merges their results into one list.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.publico.QvDeviceListHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class QvApi2 implements QvApiInterface {

    /**
     * Every request in this class goes through this one manager, which also holds the current user
     * that userLogin clears and savePasswordHash updates.
     */
    QvAuthManager manager = QvAuthManager.getInstance();

    private QvApi2() {
    }

    /**
     * The instance is created the first time getInstance touches this holder, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final QvApi2 instance = new QvApi2();
    }

    public static QvApi2 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void accountRegisterSend(String mobile, String areaCode, SimpleLoadListener listener) {
        manager.sendData(true, false, UserAuthRequestHelper.userAuthByPhone(mobile, areaCode), listener);
    }

    /**
     * Turns registerType into the type string for the request: 0 gives "email" and 2 gives
     * "auth-email", both needing an email, while 1 gives "auth-mobile", which needs a mobile. When
     * a field is missing or the type is unknown, no request is sent and the listener gets -10001,
     * -10002 or -10003. For example, type 1 with an empty mobile ends with onResult(-10002).
     */
    public void accountRegister(QvUser user, int registerType, SimpleLoadListener listener) {

        String type;

        switch (registerType) {
            case 0:
                // TextUtils.isEmpty is true for both null and "", so a null email is rejected the
                // same way as an empty one.
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                type = "email";
                break;
            case 1:
                if (TextUtils.isEmpty(user.getMobile())) {
                    LogUtil.e("mobile is empty");
                    listener.onResult(-10002);
                    return;
                }
                type = "auth-mobile";
                break;
            case 2:
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                type = "auth-email";
                break;
            default:
                LogUtil.e("active way error");
                listener.onResult(-10003);
                return;
        }

        String body = UserAuthRequestHelper.getAccountRegisterReqBody(user, type);
        manager.sendData(true, false, body, listener);
    }

    @Override
    public void accountRegisterByEmail(int registerType, String email, String password, String code, String nickName, SimpleLoadListener listener) {
        // The password is hashed here, so accountRegister only ever sees the hash; registerType is
        // passed on unchanged, and its check and error codes decide the outcome.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, nickName, code, "", email, "");
        accountRegister(user, registerType, listener);
    }

    @Override
    public void accountRegisterByPhoneNum(String phone, String password, String nickName, SimpleLoadListener listener) {
        // Always uses register type 1 ("auth-mobile"), so an empty phone ends with -10002 and no
        // request is sent.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, nickName, "", "", "", phone);
        accountRegister(user, 1, listener);
    }

    @Override
    public void accountUnregister(String pwdCode, SimpleLoadListener listener) {
        manager.sendData(false, true, UserAuthJsonRequestHelper.unregisterAccount(pwdCode), listener);
    }

    @Override
    public void accountUnregisterSend(String pwdCode, SimpleLoadListener listener) {
        manager.sendData(false,true, UserAuthJsonRequestHelper.sendUnregisterAccountCode(pwdCode), listener);
    }

    @Override
    public void accountModifyNickName(String nickName, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.AccountInfoModify(nickName), listener);
    }

    @Override
    public void accountModifyPassword(String originPwd, String newPwd, SimpleLoadListener listener) {
        // Both the old and the new password go out only as SHA-256 hashes.
        String oldPwdSHA265 = QvEncrypt.sha256(originPwd);
        String newPwdSHA265 = QvEncrypt.sha256(newPwd);
        String body = UserAuthRequestHelper.getPasswordModifyReqBody(oldPwdSHA265, newPwdSHA265);
        // The callback gets the server result code, and savePasswordHash updates the stored hash
        // only when that code is 0.
        manager.sendData(body, code -> savePasswordHash(newPwd, listener, code));
    }

    @Override
    public void getSubDeviceList(List<String> uids, List<Integer> cloudNos, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // ACCEPT_SUB_SHARE is sent as the flag 1 or 0. cloudNos may be null, which is what the
        // two-argument overload passes.
        String body = UserAuthJsonRequestHelper.getSubDeviceList(uids, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, cloudNos);
        manager.sendData(body, false, GetSubDeviceListResp.class, listener, result -> {
            List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(result.getResult());
            // A null conversion result is reported as error code -1, not as an empty list.
            listener.onResult(list != null ? new QvResult<>(list) : new QvResult<>(-1));
        });
    }

    @Override
    public void setSubDeviceVisibility(String uid, List<QvDeviceAttachmentInfo.SubDevice> list, SimpleLoadListener listener) {
        manager.sendData(UserAuthJsonRequestHelper.setSubDeviceVisibility(uid,list), listener);
    }

    @Override
    public void userLogin(String account, String password, int cloudType, LoadListener<QvUser> listener) {

        QvUser user = new QvUser();
        user.setAccount(account);

        // a 64-character password is taken as an already computed SHA-256 hash
        String pwdHash = (SpUtil.getInstance().getLoginPasswordHashCheck() && (!TextUtils.isEmpty(password) && password.length() != 64)) ? QvEncrypt.sha256(password) : password;
        // With the hash check flag on, a plain password such as "secret" (6 characters) is hashed,
        // while a 64-character string, an empty string or null is sent unchanged. With the flag
        // off, every password is sent as given.
        user.setPwd(pwdHash);

        user.setAuthCode("");
        user.setType(0);

        // Any previous user is dropped before the new login starts, not after it succeeds.
        QvUser oldUser = manager.getQvUser();
        if (oldUser != null) {
            LogUtil.i("clear user: " + oldUser.getAccount());
            manager.cleanQvUser();
        }

        // QvUserHelper records the outcome for this account whether it succeeded or failed, and
        // only then does the caller's listener get it.
        manager.login(user, result -> {
            QvUserHelper.getInstance().setLoginRet(account, result);
            listener.onResult(result);
        });
    }

    @Override
    public void loginOUt(SimpleLoadListener listener) {
        // The logout observable runs on an IO thread, and QvOpenComHelper.checkResult turns its
        // outcome into the listener call on the Android main thread.
        QvAlarmCore.getInstance().alarmServerLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    /**
     * Unlike userLogin, no password is set, any previous user is not cleared here, and the result
     * is not recorded with QvUserHelper; the listener goes straight to the manager.
     */
    @Override
    public void authorizeTokenLogin(String account, String token, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setToken(token);
        user.setAuthCode("");
        user.setType(0);
        manager.authorizeTokenLogin(user, listener);
    }

    @Override
    public void bindDevice(String uid, String deviceName, String password, String loginName, LoadListener<QvDevice> listener) {

        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(deviceName);
        // The device password is encoded with EncodeDevicePassword rather than sha256, and
        // encryption type 1 is set next to it. Later, setDeviceInfo replaces this auth code with
        // the one the server returns.
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(password));
        device.setTypeOfPwdEncrypted(1);

        boolean isNoLogin = SDKConfig.isNoLoginMode();
        boolean hasLoginInfo = !TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());

        // A login-free account is registered only in no-login mode when no login-free user name is
        // stored yet. Once onFreeRegisterResult stores the name, later binds skip this branch.
        if (isNoLogin && !hasLoginInfo) {

            // register a login-free account with a random password before binding
            String tempPwd = UUID.randomUUID().toString();
            String body = UserAuthRequestHelper.getUserFreeRegisterReqBody(device, QvEncrypt.sha256(tempPwd));

            // tempPwd is captured so that onFreeRegisterResult can store it and log in with it.
            // The request itself carries only its hash.
            UpChannelManager.Task task = manager.createTask(body, UserFreeRegisterResp.class, listener, result -> onFreeRegisterResult(tempPwd, device, listener, result));
            // No account exists yet at this point, so the task is marked as not needing a login.
            task.setNeedLogin(false);
            task.setNeedUseCurrentGroup(true);
            manager.sendData(task);
            return;
        }

        String body;

        // One result handler serves both request forms. It copies the response fields into the
        // device built above.
        LoadListener<DevBindResp> loadListener = result -> onDeviceBindResult(device, listener, result);

        // A null or empty loginName uses the plain bind body; any other value goes into the
        // bindDeviceV2 body.
        if (TextUtils.isEmpty(loginName)) {
            body = UserAuthRequestHelper.getBindDeviceReqBody(device);
            manager.sendData(body, DevBindResp.class, listener, loadListener);
            return;
        }
        body = UserAuthJsonRequestHelper.bindDeviceV2(device, loginName);
        manager.sendData(body, DevBindResp.class, listener, loadListener);
    }

    @Override
    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        String body = UserAuthRequestHelper.bindHsDevice(device);
        manager.sendData(body, listener);
    }

    @Override
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        String body = UserAuthRequestHelper.updateHsDevice(device);
        manager.sendData(body, listener);
    }

    @Override
    public void deviceModifyName(String uid, String name, boolean isUpdateMemo, Integer cloudType, SimpleLoadListener listener) {
        String body;
        // isUpdateMemo selects the memo request instead of the name request. The two helpers take
        // cloudType and name in a different order.
        if (isUpdateMemo) {
            body = UserAuthRequestHelper.deviceModifyMemo(uid, cloudType, name);
            manager.sendData(body, listener);
        } else {
            body = UserAuthRequestHelper.deviceModifyName(uid, name, cloudType);
            manager.sendData(body, listener);
        }
    }

    @Override
    public void unbindDevice(QvDevice device, boolean isShared, SimpleLoadListener listener) {
        String body;
        // Devices shared with the user are unbound by one of three requests, chosen in this order:
        // no-login mode sends only the uid, compat devices send a list holding the QvDevice, and
        // otherwise a list of uid strings is sent. Devices the user owns use the plain unbind
        // body.
        if (isShared) {
            if (SDKConfig.isNoLoginMode()) {
                body = UserAuthRequestHelper.noLoginShareUnbind(device.getUmid());
            } else if (SDKVariates.isCompatDevice()) {
                List<QvDevice> list = new ArrayList<>(1);
                list.add(device);
                body = UserAuthRequestHelper.friendDeleteDevice(list);
            } else {
                List<String> list = new ArrayList<>();
                list.add(device.getUmid());
                body = UserAuthRequestHelper.friendDelDevice(list);
            }
        } else {
            body = UserAuthRequestHelper.getDevUnbindReqBody(device);
        }
        manager.sendData(body, listener);
    }

    @Override
    public void getDeviceBindStatus(String uid, int cloudType, LoadListener<QvDeviceBindInfo> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setCloudType(cloudType);
        String body = UserAuthRequestHelper.getDevBindingStatusReqBody(device);
        manager.sendData(body, DevBindingStatusQueryResp.class, listener, result -> {
            QvDeviceBindInfo info = new QvDeviceBindInfo();
            DevBindingStatusQueryResp.Content data = result.getResult().getContent();
            info.setCurrent(data.getCurrent());
            info.setLimits(data.getLimits());
            // When isResetCodeUsed is present, the upper limit needs both status > 0 and
            // isResetCodeUsed > 0, so status 1 with isResetCodeUsed 0 gives false. When it is
            // absent, status 1 alone gives true.
            if (data.getIsResetCodeUsed() != null) {
                boolean isUpperLimit = data.getStatus() > 0 && data.getIsResetCodeUsed() > 0;
                info.setUpperLimit(isUpperLimit);
            } else {
                info.setUpperLimit(data.getStatus() > 0);
            }

            // With isRegistered missing, weak bind is turned off. With isRegistered present but
            // isSupportWeakBind missing, the setter is not called and QvDeviceBindInfo keeps its
            // own default.
            if (data.getIsRegistered() == null) {
                info.setSupportWeakBind(false);
            }else {
                //是否支持弱绑定
                if (data.getIsSupportWeakBind() != null) {
                    info.setSupportWeakBind(data.getIsSupportWeakBind() == 1);
                }
            }
            listener.onResult(new QvResult<>(info));
        });
    }

    @Override
    public void getDeviceDynamicPwd(String uid, SimpleLoadListener listener) {
        manager.getDeviceDynamicPwd(uid, listener);
    }

    @Override
    public QvObservable getDeviceList(LoadListener<List<QvDevice>> listener) {
        return QvDeviceListHelper.getInstance().getDeviceList(manager, listener);
    }

    @Override
    public int getDeviceOnlineStatusDirect(String uid) {
        // Returns the native layer's state value directly, with no request through the manager.
        return QvJniApi.getDevState(uid);
    }

    @Override
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {
        // The native LAN search emits once and then completes, so zip pairs its list with the
        // single list from the compat manager.
        Observable<List<QvDevice>> observable1 = Observable.create(emitter -> {
            emitter.onNext(QvJniApi.getLanSearchDevices());
            emitter.onComplete();
        });
        Observable<List<QvDevice>> observable2 = Observable.create(emitter -> {
            // This source emits only when the compat manager's callback fires, so zip delivers
            // nothing to the listener until that callback has run.
            SDKVariates.getCompatManager2().getLanOnlineDeviceList(result -> {
                // The converted list is sized to the compat result, and only the uid, IP and cloud
                // type of each entry are copied into the new QvDevice.
                List<QvDevice> list = new ArrayList<>(result.getResult().size());
                for (QvLanSearchInfo info : result.getResult()) {
                    QvDevice device = new QvDevice();
                    device.setUmid(info.getUid());
                    device.setIp(info.getIpInfo());
                    device.setCloudType(info.getCloudType());
                    list.add(device);
                }
                emitter.onNext(list);
                emitter.onComplete();
            });
        });
        QvOpenComHelper.doRxJavaFunction(listener, Observable.zip(
                observable1.subscribeOn(Schedulers.io()),
                observable2.subscribeOn(Schedulers.io()),
                (list, list2) -> {
                    // The native list is extended in place with the compat entries and returned,
                    // so the merged order is native devices first.
                    list.addAll(list2);
                    return list;
                }
        ));
    }

    @Override
    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        // Same two-source merge as getLanOnlineDevice, but the compat results are already
        // QvLanSearchInfo and are appended without conversion.
        Observable<List<QvLanSearchInfo>> observable1 = Observable.create(emitter -> {
            emitter.onNext(QvJniApi.getLanSearchInfo());
            emitter.onComplete();
        });
        Observable<List<QvLanSearchInfo>> observable2 = Observable.create(emitter -> {
            SDKVariates.getCompatManager2().getLanOnlineDeviceList(result -> {
                emitter.onNext(result.getResult());
                emitter.onComplete();
            });
        });
        QvOpenComHelper.doRxJavaFunction(listener, Observable.zip(
                observable1.subscribeOn(Schedulers.io()),
                observable2.subscribeOn(Schedulers.io()),
                (list, list2) -> {
                    list.addAll(list2);
                    return list;
                }
        ));
    }

    @Override
    public void getItemLanOnlineDeviceInfo(int count, Set<String> uids, LoadListener<List<QvLanSearchInfo>> listener) {
        // Both the search and the listener call are left entirely to the native layer.
        QvJniApi.getItemLanSearchInfo(count, uids, listener);
    }

    @Override
    public void getDeviceOnlineStatus(String uid, SimpleLoadListener listener) {
        // emitDeviceOnlineStatus runs on an IO thread and its single value reaches the listener on
        // the main thread. Only onNext is overridden, so errors are handled as QvSimpleObserver
        // defines.
        Observable
                .<Integer>create(emitter -> emitDeviceOnlineStatus(uid, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QvSimpleObserver<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        listener.onResult(integer);
                    }
                });
    }

    @Override
    public void thirdCreateToken(String openId, String openType, String nickName, LoadListener<String> listener) {
        String body = UserAuthRequestHelper.thirdJoinRegister(openId, openType, nickName);
        // The string handed to the listener is the account id from the response content.
        UpChannelManager.Task task = manager.createTask(body, ThirdJoinRegisterResp.class, listener, result -> {
            ThirdJoinRegisterResp.Content content = result.getResult().getContent();
            listener.onResult(new QvResult<>(content.getAccountId()));
        });
        // Sent without a login and with the current region group, like the login-free registration
        // in bindDevice.
        task.setNeedLogin(false);
        task.setNeedUseCurrentGroup(true);
        manager.sendData(task);
    }

    @Override
    public void resetPasswordBySendCode(int type, String account, SimpleLoadListener listener) {
        // Here type 0 means mobile ("auth-mobile") and 1 means email ("auth-email"), which is not
        // the same mapping as accountRegister. Any other type returns -10004 without a request.
        switch (type) {
            case 0:
                resetUserPwd(account, "auth-mobile", listener);
                break;
            case 1:
                resetUserPwd(account, "auth-email", listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void resetPasswordSendByEmail(String email, SimpleLoadListener listener) {
        resetUserPwd(email, "email", listener);
    }

    @Override
    public void resetPasswordBySendCodeVerify(int type, String account, String pwd, String code, SimpleLoadListener listener) {
        // The new password is hashed before it goes into the request together with the account and
        // the code.
        String body = UserAuthRequestHelper.resetUserPwdByPhone(account, code, QvEncrypt.sha256(pwd));
        manager.sendData(false, false, body, listener);
    }

    @Override
    public void getSubDeviceList(List<String> uids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Passes null for cloudNos, so the request is built without cloud numbers.
        getSubDeviceList(uids, null, listener);
    }

    @Override
    public boolean isLoginSuccess() {
        return manager.isLogin();
    }

    @Override
    public void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener listener) {
        manager.setOnDeviceInfoChangeListener(listener);
    }

    @Override
    public void setCheckAccountDeletedListener(QvOpenSDK.OnCheckAccountDeletedListener listener) {
        manager.setOnCheckAccountDeletedListener(listener);
    }

    private void savePasswordHash(String newPwd, SimpleLoadListener listener, int code) {
        if (code == 0) {
            // The in-memory user keeps the new hash only after the server accepts the change with
            // code 0. The caller gets the code in every case.
            manager.getQvUser().setPwd(QvEncrypt.sha256(newPwd));
        }
        listener.onResult(code);
    }

    private void emitDeviceOnlineStatus(String uid, ObservableEmitter emitter) throws Exception {
        // Emits exactly one status value and then completes, so the subscriber in
        // getDeviceOnlineStatus gets a single onNext.
        emitter.onNext(getDeviceOnlineStatusDirect(uid));
        emitter.onComplete();
    }

    private void resetUserPwd(String account, String registerBy, SimpleLoadListener listener) {
        QvUser user = new QvUser();
        user.setAccount(account);

        String body = UserAuthRequestHelper.resetUserPwd(user, registerBy);
        // Failed requests are reduced to their result code for the caller.
        LoadListener<UserPswResetResp> errorListener = result -> listener.onResult(result.getCode());
        // Successful replies go to onResetPasswordResult, which may switch region and call this
        // method again.
        UpChannelManager.Task task = manager.createTask(body, UserPswResetResp.class, errorListener, result -> onResetPasswordResult(account, registerBy, listener, result));
        task.setNeedLogin(false);
        manager.sendData(task);
    }

    private void onResetPasswordResult(String account, String registerBy, SimpleLoadListener listener, QvResult<UserPswResetResp> result) {
        // the account belongs to another region: switch to it and retry
        if (result.getResult().getHeader().getResult() == 100101000) {
            QvLocationManager.getInstance().switchToTargetGroup(result.getResult().getContent().getRedirectRegionId());
            // The retry goes through the same task and handler, so its reply is checked again by
            // onResetPasswordResult.
            resetUserPwd(account, registerBy, listener);
        } else {
            // Any header result other than the redirect value is passed on only as the QvResult
            // code.
            listener.onResult(result.getCode());
        }
    }

    private void onDeviceBindResult(QvDevice device, LoadListener<QvDevice> listener, QvResult<DevBindResp> result) {
        // Fills the same QvDevice that bindDevice created and returns that object, not a new one
        // built from the response.
        DevBindResp.Content content = result.getResult().getContent();
        setDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(), content.getTransparentBasedata(), content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());
        listener.onResult(new QvResult<>(device));
    }

    private void onFreeRegisterResult(String tempPwd, QvDevice device, LoadListener<QvDevice> listener, QvResult<UserFreeRegisterResp> result) {
        UserFreeRegisterResp.Content content = result.getResult().getContent();

        // Storing the account name here makes hasLoginInfo true in later bindDevice calls. The
        // stored temporary password is the plain one, and only its hash was sent.
        String account = content.getAccount();
        SpUtil spInstance = SpUtil.getInstance();
        spInstance.setNoLoginUserName(account);
        spInstance.setNoLoginPassword(tempPwd);

        QvAccountInfo qvAccountInfo = new QvAccountInfo();
        QvLocationManager locationManager = QvLocationManager.getInstance();
        // The account info records the region group that is current when the response arrives,
        // together with the new account name.
        qvAccountInfo.setGroupId(locationManager.getCurrentRegionId());
        qvAccountInfo.setAccount(account);
        spInstance.setAccountInfo(qvAccountInfo);

        setDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(), content.getTransparentbasedata(), content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());

        // The login sends the SHA-256 hash of the temporary password, as sent at registration.
        // A 64-character value is not hashed again, whether or not the hash check flag is on.
        userLogin(account, QvEncrypt.sha256(tempPwd), 0, loginResult -> {
            // If the login fails, the caller gets the login error code, and the device filled
            // above is not delivered.
            if (!loginResult.retSuccess()) {
                listener.onResult(new QvResult<>(loginResult.getCode()));
            } else {
                listener.onResult(new QvResult<>(device));
            }
        });
    }

    /**
     * Copies the server's bind or registration fields into the device, including an auth code that
     * replaces the one set in bindDevice. setDeviceModelInfo runs last, so it sees every field and
     * the final channel count.
     */
    private void setDeviceInfo(QvDevice device, String dynamicPwd, String pwdExpired, String dataEncodeKey, int isDefaultOutAuthcode, String defaultOutAuthCode, String transparentBasedata, String authCode, String type, String model, String channelNum) {

        device.setPassword(dynamicPwd);
        device.setPwdExpiredTime(pwdExpired);
        device.setDataEncodeKey(dataEncodeKey);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        device.setDefaultOutAuthcode(defaultOutAuthCode);
        device.setTransparentBasedata(transparentBasedata);

        device.setAuthCode(authCode);
        device.setType(type);
        device.setModel(model);

        // falls back to one channel when the value is missing or not a number
        int channelCount = 1;
        if (!TextUtils.isEmpty(channelNum)) {
            try {
                // "4" gives 4 channels. "abc" makes parseInt throw, the exception is logged and
                // the count stays 1. A null or empty value skips parsing and also gives 1.
                channelCount = Integer.parseInt(channelNum);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(channelCount);

        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
    }
}
