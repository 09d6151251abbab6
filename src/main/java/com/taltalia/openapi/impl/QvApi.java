/*
 * Turns the SDK's account, login, binding and device-list calls into requests on the shared
 * QvUserAuthCore and hands each outcome to the caller's listener. Callback-style core requests are
 * adapted by three small factories: headerCallBack and responseCallBack report a bare int code,
 * and loginCallBack wraps either the user or the code in a QvResult. Observable-style requests go
 * through subscribe or QvOpenComHelper, which run them on an io thread and answer on the Android
 * main thread. Binding in no-login mode chains several steps before the listener hears anything: a
 * login-free registration, stored credentials, then a login.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.api.QvApiInterface;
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
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The account and binding calls of QvOpenSDK over the first auth client, QvUserAuthCore (used
 * when SDKConfig.AUTH_MANAGER_V2 is off). The device searches and online states do not go through
 * the auth server and are the same as in QvApi2.
 */
public class QvApi implements QvApiInterface {

    /** No request of the first auth client does this. */
    private static final int ERR_NOT_SUPPORTED = -10004;

    /**
     * One core instance serves every call here, obtained once through its getInstance when this
     * class is created.
     */
    private final QvUserAuthCore core = QvUserAuthCore.getInstance();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen only once, even across threads.
     */
    private static class SingletonHolder {
        private static final QvApi instance = new QvApi();
    }

    public static QvApi getInstance() {
        return SingletonHolder.instance;
    }

    private QvApi() {
    }

    /**
     * Adapts a header-answering core request to a plain int listener; a server answer and a
     * transport failure reach the same listener and can only be told apart by the code value.
     */
    private static QvUserAuthCore.CallBack headerCallBack(SimpleLoadListener listener) {
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onSuccess(QvRespHeader header) {
                // The server's result code from the header is passed on as it is, so 0 is success.
                listener.onResult(header.getResult());
            }

            @Override
            public void onFail(int code) {
                listener.onResult(code);
            }
        };
    }

    /**
     * Same adaptation for requests whose callback already carries a bare result code.
     */
    private static QvUserAuthCore.ResponseCallBack responseCallBack(SimpleLoadListener listener) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                listener.onResult(result);
            }

            @Override
            public void onFail(int code) {
                listener.onResult(code);
            }
        };
    }

    /**
     * Adapts a login request to a LoadListener of QvUser, so the caller gets either the user or an
     * error code, never both.
     */
    private static QvUserAuthCore.LoginCallBack loginCallBack(LoadListener<QvUser> listener) {
        return new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                // A non-zero header result means the server refused the login; the user object is
                // then dropped and only the code is returned.
                listener.onResult(header.getResult() == 0 ? new QvResult<>(user) : new QvResult<>(header.getResult()));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        };
    }

    @Override
    public void accountRegisterSend(String mobile, String areaCode, SimpleLoadListener listener) {
        // The code request is answered with the server's header result through headerCallBack.
        core.sendAuthCodeToPhone(mobile, areaCode, headerCallBack(listener));
    }

    @Override
    public void accountRegisterByEmail(int registerType, String email, String password, String code, String nickName, SimpleLoadListener listener) {
        // Only the sha256 of the password is sent; the other user fields start empty or 0, and
        // registerType is passed to the core as given.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, nickName, code, "", email, "");
        core.accountRegister(user, registerType, headerCallBack(listener));
    }

    @Override
    public void accountRegisterByPhoneNum(String phone, String password, String nickName, SimpleLoadListener listener) {
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0, nickName, "", "", "", phone);
        // Phone registration always passes register type 1 to the core, where the e-mail variant
        // takes the caller's type.
        core.accountRegister(user, 1, headerCallBack(listener));
    }

    @Override
    public void accountUnregister(String pwdCode, SimpleLoadListener listener) {
        // Answered at once with -10004 on the caller's thread; no request is made.
        listener.onResult(ERR_NOT_SUPPORTED);
    }

    @Override
    public void accountUnregisterSend(String pwdCode, SimpleLoadListener listener) {
        listener.onResult(ERR_NOT_SUPPORTED);
    }

    @Override
    public void accountModifyNickName(String nickName, SimpleLoadListener listener) {
        // Uses the core's ResponseCallBack form, so the listener receives the code the core
        // reports.
        core.AccountInfoModify(nickName, responseCallBack(listener));
    }

    @Override
    public void accountModifyPassword(String originPwd, String newPwd, SimpleLoadListener listener) {
        // Both the old and the new password go out only as their sha256.
        core.passwordModify(QvEncrypt.sha256(originPwd), QvEncrypt.sha256(newPwd), headerCallBack(code -> {
            // The cached user's password is replaced by the new hash only after the server accepts
            // (code 0), so the in-memory user matches the server; a failure leaves the old hash,
            // and the null check covers the case where no user is cached.
            if (code == 0 && core.getQvUser() != null) {
                core.getQvUser().setPwd(QvEncrypt.sha256(newPwd));
            }
            listener.onResult(code);
        }));
    }

    @Override
    public void getSubDeviceList(List<String> uids, List<Integer> cloudNos, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // The core's observable is run and answered through QvOpenComHelper.doRxJavaFunction.
        QvOpenComHelper.doRxJavaFunction(listener, core.getSubDeviceList(uids));
    }

    @Override
    public void getSubDeviceList(List<String> uids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        getSubDeviceList(uids, null, listener);
    }

    @Override
    public void setSubDeviceVisibility(String uid, List<QvDeviceAttachmentInfo.SubDevice> list, SimpleLoadListener listener) {
        // Runs on an io thread, and the result is checked and delivered on the main thread by
        // subscribe.
        subscribe(core.setSubDeviceVisibility(uid, list), listener);
    }

    @Override
    public void userLogin(String account, String password, int cloudType, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        // When the stored hash check is on, a non-empty password that is not 64 characters long is
        // hashed with sha256; a 64-character value, an empty value, or any value while the check
        // is off is sent unchanged.
        user.setPwd(SpUtil.getInstance().getLoginPasswordHashCheck() && !TextUtils.isEmpty(password) && password.length() != 64
                ? QvEncrypt.sha256(password) : password);
        user.setAuthCode("");
        user.setType(0);
        core.userLogin(user, loginCallBack(result -> {
            // The outcome is recorded with QvUserHelper under this account before the caller hears
            // of it, on success and on failure alike.
            QvUserHelper.getInstance().setLoginRet(account, result);
            listener.onResult(result);
        }));
    }

    @Override
    public void loginOUt(SimpleLoadListener listener) {
        // Logging out here only signs out of the alarm server; the result is checked and delivered
        // on the main thread.
        QvAlarmCore.getInstance().alarmServerLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    @Override
    public void authorizeTokenLogin(String account, String token, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setToken(token);
        user.setAuthCode("");
        user.setType(0);
        // A token login goes through the same loginCallBack mapping as the password login, but
        // without the QvUserHelper bookkeeping.
        core.authorizeTokenLogin(user, loginCallBack(listener));
    }

    /**
     * In the no-login mode the first bind registers a login-free account with the device and logs
     * in with it (as QvApi2 does); the first client has no bind on behalf of a login name.
     */
    @Override
    public void bindDevice(String uid, String deviceName, String password, String loginName, LoadListener<QvDevice> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(deviceName);
        // The device password goes out in EncodeDevicePassword form and is flagged as encrypted
        // (1); after a successful bind, setDeviceInfo replaces it with the server's authCode.
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(password));
        device.setTypeOfPwdEncrypted(1);

        // The login-free path is taken only while no login-free account name is stored; once one
        // is saved, later binds use the normal bind further down.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // A random UUID serves as the new account's password; only its sha256 is sent to the
            // server, while the plain value is kept for later logins.
            String tempPwd = UUID.randomUUID().toString();
            core.userFreeRegister(device, QvEncrypt.sha256(tempPwd), new QvUserAuthCore.UserFreeRegisterCallBack() {
                @Override
                public void onSuccess(QvUserFreeRegisterResp resp) {
                    // The account name and plain temporary password are stored before the login
                    // runs, so they persist even if that login fails.
                    SpUtil.getInstance().setNoLoginUserName(resp.getAccount());
                    SpUtil.getInstance().setNoLoginPassword(tempPwd);
                    setDeviceInfo(device, resp.getDynamicPwd(), resp.getPwdExpired(), resp.getDataEncodeKey(),
                            resp.getIsDefaultOutAuthcode(), resp.getDefaultOutAuthCode(), resp.getTransparentBasedata(),
                            resp.getAuthCode(), resp.getType(), resp.getModel(), resp.getChannelNum());
                    // The listener gets the filled device only if this login succeeds; a failed
                    // login reports its code and drops the device, although the account is already
                    // stored.
                    userLogin(resp.getAccount(), QvEncrypt.sha256(tempPwd), 0, login -> listener.onResult(
                            login.retSuccess() ? new QvResult<>(device) : new QvResult<>(login.getCode())));
                }

                @Override
                public void onFail(int code) {
                    listener.onResult(new QvResult<>(code));
                }
            });
            // Without this return the device would also go through the normal bind below.
            return;
        }

        core.bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp resp) {
                // The bind response fills the device the same way as the login-free registration
                // above.
                setDeviceInfo(device, resp.getDynamicPwd(), resp.getPwdExpired(), resp.getDataEncodeKey(),
                        resp.getIsDefaultOutAuthcode(), resp.getDefaultOutAuthCode(), resp.getTransparentBasedata(),
                        resp.getAuthCode(), resp.getType(), resp.getModel(), resp.getChannelNum());
                listener.onResult(new QvResult<>(device));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        subscribe(core.bindHsDevice(device), listener);
    }

    @Override
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        subscribe(core.updateHsDevice(device), listener);
    }

    @Override
    public void deviceModifyName(String uid, String name, boolean isUpdateMemo, Integer cloudType, SimpleLoadListener listener) {
        // A memo change uses the observable request, while a name change uses the callback
        // request; cloudType is passed to both.
        if (isUpdateMemo) {
            subscribe(core.deviceModifyMemo(uid, cloudType, name), listener);
        } else {
            core.deviceModifyName(uid, name, cloudType, responseCallBack(listener));
        }
    }

    @Override
    public void unbindDevice(QvDevice device, boolean isShared, SimpleLoadListener listener) {
        // Branches in order: a device the user owns is unbound; a shared one is removed by the
        // no-login share unbind, or by the device object for compat devices, or otherwise by its
        // uid.
        if (!isShared) {
            core.unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onUnbindDevice(int result) {
                    listener.onResult(result);
                }

                @Override
                public void onFail(int code) {
                    listener.onResult(code);
                }
            });
        } else if (SDKConfig.isNoLoginMode()) {
            subscribe(core.noLoginShareUnbind(device.getUmid()), listener);
        } else if (SDKVariates.isCompatDevice()) {
            core.friendDeleteDevice(Collections.singletonList(device), responseCallBack(listener));
        } else {
            core.FriendsDeleteDevice(Collections.singletonList(device.getUmid()), responseCallBack(listener));
        }
    }

    /**
     * The first client's bind check reports only the status: above 0, the device is bound
     * elsewhere or the bind limit is reached.
     */
    @Override
    public void getDeviceBindStatus(String uid, int cloudType, LoadListener<QvDeviceBindInfo> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setCloudType(cloudType);
        core.queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onQueryDevBindingStatus(int status) {
                // Any positive status sets the upper-limit flag, and 0 or below leaves it false;
                // weak bind is always reported as unsupported.
                QvDeviceBindInfo info = new QvDeviceBindInfo();
                info.setUpperLimit(status > 0);
                info.setSupportWeakBind(false);
                listener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void getDeviceDynamicPwd(String uid, SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        core.getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                // The returned device carries no code of its own, so an empty uid is reported as
                // -1 and anything else as 0.
                listener.onResult(TextUtils.isEmpty(qvDevice.getUmid()) ? -1 : 0);
            }

            @Override
            public void onFail(int code) {
                listener.onResult(code);
            }
        });
    }

    /**
     * The whole list in one request; it becomes the known device list.
     */
    @Override
    public QvObservable getDeviceList(LoadListener<List<QvDevice>> listener) {
        QvObservable observable = new QvObservable();
        core.getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> list) {
                // Once the caller has stopped the returned QvObservable, a late answer neither
                // replaces the known list nor reaches the listener.
                if (observable.isStop()) {
                    return;
                }
                // The shared list gets its own copy, so changes to the list handed to the listener
                // do not alter it.
                QvVariates.setDeviceList(new ArrayList<>(list));
                listener.onResult(new QvResult<>(list));
            }

            @Override
            public void onFail(int code) {
                if (!observable.isStop()) {
                    listener.onResult(new QvResult<>(code));
                }
            }
        });
        return observable;
    }

    @Override
    public int getDeviceOnlineStatusDirect(String uid) {
        // Online state and LAN searches are answered by QvApi2 whichever auth client is active.
        return QvApi2.getInstance().getDeviceOnlineStatusDirect(uid);
    }

    @Override
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {
        QvApi2.getInstance().getLanOnlineDevice(listener);
    }

    @Override
    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        QvApi2.getInstance().getLanOnlineDeviceInfo(listener);
    }

    @Override
    public void getItemLanOnlineDeviceInfo(int count, Set<String> uids, LoadListener<List<QvLanSearchInfo>> listener) {
        QvApi2.getInstance().getItemLanOnlineDeviceInfo(count, uids, listener);
    }

    @Override
    public void getDeviceOnlineStatus(String uid, SimpleLoadListener listener) {
        QvApi2.getInstance().getDeviceOnlineStatus(uid, listener);
    }

    @Override
    public void thirdCreateToken(String openId, String openType, String nickName, LoadListener<String> listener) {
        // Only the account id from the response content reaches the listener, as its string
        // result.
        QvOpenComHelper.doRxJavaFunction(listener, core.thirdJoinRegister(openId, openType, nickName)
                .map(resp -> resp.getContent().getAccountId()));
    }

    /**
     * type 0 sends the code to the mobile number, 1 to the e-mail address.
     */
    @Override
    public void resetPasswordBySendCode(int type, String account, SimpleLoadListener listener) {
        // Any type other than 0 or 1 is answered with -10004 at once, without a request.
        if (type != 0 && type != 1) {
            listener.onResult(-10004);
            return;
        }
        // The type is turned into the auth-type string sent with the reset request.
        resetUserPwd(account, type == 0 ? "auth-mobile" : "auth-email", listener);
    }

    @Override
    public void resetPasswordSendByEmail(String email, SimpleLoadListener listener) {
        // Sends the plain "email" auth type, not the "auth-email" of resetPasswordBySendCode.
        resetUserPwd(email, "email", listener);
    }

    @Override
    public void resetPasswordBySendCodeVerify(int type, String account, String pwd, String code, SimpleLoadListener listener) {
        // The new password is sent only as its sha256, together with the account and the code the
        // user received.
        core.resetUserPwdByPhone(account, code, QvEncrypt.sha256(pwd), headerCallBack(listener));
    }

    @Override
    public boolean isLoginSuccess() {
        return core.isLoginSuccess();
    }

    /**
     * Every dynamic password the server sends (asked for or pushed) reaches the listener.
     */
    @Override
    public void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener listener) {
        // Registers one receiver with the core; the listener passed here is what later pushes
        // reach.
        core.receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                // A null listener still registers the receiver, and pushed passwords are then
                // dropped.
                if (listener != null) {
                    listener.onChange(qvDevice);
                }
            }

            @Override
            public void onFail(int code) {
                // Failures are only logged; the listener is not told.
                LogUtil.e("dynamic password: " + code);
            }
        });
    }

    /**
     * The first client has no report of a deleted account (its relogin only retries).
     */
    @Override
    public void setCheckAccountDeletedListener(QvOpenSDK.OnCheckAccountDeletedListener listener) {
        LogUtil.i("account deletion is not reported by the first auth client");
    }

    /**
     * The reset request carries a user object that holds nothing but the account.
     */
    private void resetUserPwd(String account, String authType, SimpleLoadListener listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        core.resetUserPwd(user, authType, headerCallBack(listener));
    }

    /**
     * Requests run on an io thread; QvOpenComHelper.checkResult answers the listener on the main
     * thread.
     */
    private static void subscribe(io.reactivex.Observable<Integer> observable, SimpleLoadListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    /**
     * Copies a bind or register response into the device in one place, so both bind paths fill it
     * the same way; the server's authCode overwrites the encoded password set before the request.
     */
    private static void setDeviceInfo(QvDevice device, String dynamicPwd, String pwdExpired, String dataEncodeKey,
                                      int isDefaultOutAuthcode, String defaultOutAuthCode, String transparentBasedata,
                                      String authCode, String type, String model, int channelNum) {
        device.setPassword(dynamicPwd);
        device.setPwdExpiredTime(pwdExpired);
        device.setDataEncodeKey(dataEncodeKey);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        device.setDefaultOutAuthcode(defaultOutAuthCode);
        device.setTransparentBasedata(transparentBasedata);
        device.setAuthCode(authCode);
        device.setType(type);
        device.setModel(model);
        device.setChannelNum(channelNum);
        // Called only after every field above is set, so the helper is given the complete device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
    }
}
