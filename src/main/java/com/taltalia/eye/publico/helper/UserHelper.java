/*
 * Drives the login, visitor (no-login) and logout flows through chains of SDK callbacks. Each step
 * goes on only when the previous result code is 0; otherwise that code is handed straight to the
 * caller's listener. Login switches the SDK to auth mode 0 and then logs in, while visitor init
 * switches to auth mode 1 and then runs the SDK's no-login init; both then rebuild the device list
 * and mark the session as logged in. Logout asks the SDK to log out and then clears local state,
 * either at once or after switching back to auth mode 0. Shared state lives in the static
 * AppVariate and AppConfig values plus AppInfo and SpUtil, and checkCurrentAccountId uses the
 * stored account id to detect account switches.
 */
package com.taltalia.eye.publico.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.text.TextUtils;

import com.qing.mvpart.mvp.IView;
import com.taltalia.core.R;
import com.taltalia.core.export.RouterService;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvweb.publico.entity.QvUser;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {
    public static UserHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, and that class
     * initialization is thread-safe, so exactly one instance is created lazily.
     */
    private static class SingletonHolder {
        private static final UserHelper instance = new UserHelper();
    }

    private UserHelper(){}

    public void requestLogin(Activity activity) {
    requestLogin(activity, -1);
}

    public void requestLogin(Activity activity, int requestCode) {
        RouterService.Account(accountService -> accountService.requestLogin(activity, requestCode));
    }

    /**
     * 登出(清除sharepreference缓存数据：个人信息和密码，清除缓存的所有设备信息)
     */
    public void logout(SimpleLoadListener listener) {
        // With no view, no loading indicator is shown or hidden; only the listener hears the
        // result.
        logout(null, listener);
    }

    /**
     * 显示退出对话框
     */
    public void showConfirmLogoutDialog(IView iView, SimpleLoadListener listener) {
        MyDialog2 logoutDialog = new MyDialog2(iView.getActivity());
        logoutDialog.setMessage(R.string.config_confirm_logout_tip);
        logoutDialog.setPositiveClickListener(R.string.general_confirm, () -> {
            logoutDialog.dismiss();
            // Setting the login-again flag before logging out makes onLoginOutResult take its
            // short path, which clears local data without switching the SDK back to auth mode 0.
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                AppConfig.IS_SUPPORT_LOGIN_AGAIN = true;
            }
            logout(iView, listener);
        });
        logoutDialog.setNegativeClickListener(R.string.cancel, logoutDialog::dismiss);
        logoutDialog.show();
    }

    /*
     * 退出登录的完成回调
     * */
    private void finishLogout(IView iView, SimpleLoadListener listener, int code) {
        // hide loading by iView is exist
        if (iView != null) {
            iView.hideLoading();
        }
        // Local data is cleared only on success, but the listener receives every code, failures
        // included, so it must not be null.
        if (code == 0) {
            clearInfo();
        }
        listener.onResult(code);
    }

    public void logout(IView iView, SimpleLoadListener listener) {
        // The login name is overwritten before the SDK call and is not restored if logout later
        // fails.
        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            DBManager.getInstance(SdkBaseUtil.getAppContext()).setLoginName("visitor");
        } else {
            DBManager.getInstance(SdkBaseUtil.getAppContext()).setLoginName("null");
        }
        // show loading by iView is exist
        if (iView != null) {
            iView.showLoading(true);
        }

        QvOpenSDK.getInstance().loginOut(code -> onLoginOutResult(listener, iView, code));
    }

    /*
     * 退出登录请求的结果，成功后切回登录权限模式
     * */
    private void onLoginOutResult(SimpleLoadListener listener, IView iView, int code) {
        // On failure the login-again flag is reset, so a later logout does not wrongly take the
        // short path.
        if (code != 0) {
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                AppConfig.IS_SUPPORT_LOGIN_AGAIN = false;
            }
            finishLogout(iView, listener, code);
            return;
        }
        AppVariate.setUser(null);
        // Short path: it clears data and reports the code at once, doing by hand what finishLogout
        // does, and consumes the flag. Note that clearInfo is called directly, which is why it
        // cannot be replaced with finishLogout without changing the order.
        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE && AppConfig.IS_SUPPORT_LOGIN_AGAIN) {
            clearInfo();
            AppConfig.IS_SUPPORT_LOGIN_AGAIN = false;
            if (iView != null) {
                iView.hideLoading();
            }
            listener.onResult(code);
            return;
        }
        // Otherwise the local and SDK auth modes both go back to 0, and finishLogout receives the
        // SDK's authCode, so local data is cleared only if that switch succeeds.
        AppVariate.setAuthMode(0);
        QvOpenSDK.getInstance().setAuthMode(0, authCode -> finishLogout(iView, listener, authCode));
    }

    /***************************************************************************************************************
     *                                              用户相关
     ***************************************************************************************************************/

    private void cancelNofitication() {
        // "notification" is the system notification service name, and cancelAll removes every
        // notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) QvBaseApp.getInstance().getSystemService("notification");
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    private void checkCurrentAccountId() {
        String currentLoginAccountId;
        // The derived id is "-2" in no-login mode, the stored account id (or "" when it is null)
        // when logged in, and "-1" when logged out.
        if (AppVariate.isLoginSuccess()) {
            if (AppVariate.isNoLoginMode()) {
                // 免登录模式用 -2 作为账户 ID
                currentLoginAccountId = "-2";
            } else {
                currentLoginAccountId = AppInfo.getInstance().getAccountId()!=null ? AppInfo.getInstance().getAccountId() : "";
            }
        } else {
            // 标识 -1 为 未登录
            currentLoginAccountId = "-1";
        }
        String oldAccountId = SpUtil.getInstance().getCurrentLoginAccountId();
        // For example, logging out of an account with id "123" gives "-1", which differs from
        // "123", so the download manager is notified. If the stored id is null, equals returns
        // false and the call also counts as a change.
        if (!currentLoginAccountId.equals(oldAccountId)) {
            onLoginAccountChange();
        }
        // The id is stored after the comparison so that the next call compares against this one.
        SpUtil.getInstance().setCurrentLoginAccountId(currentLoginAccountId);
    }

    private void clearAppInfo(){
        SpUtil.getInstance().setIsLogin(false);
        SpUtil.getInstance().setLocalLogin(false);
        AppInfo.getInstance().clearPassword();
        cancelNofitication();
    }

    /**
     * 登出情况下（即未登录或登出时）清除的信息
     */
    private void clearInfo() {
        SpUtil.getInstance().setPreviewChannelMap(null);
        DeviceManager.clearDeviceList();//清空设备列表
        DeviceManager.getWaitAcceptShareDevList().clear();//清空待接收的协同看家信息
        // This must come before checkCurrentAccountId at the end, so that the id resolves to "-1".
        AppVariate.setIsLoginSuccess(false);
        clearAppInfo();
        // Subscribers are told that login state changed and that alarm push is off.
        EventBus.getDefault().post(new MessageLoginChangeEvent());
        EventBus.getDefault().post(new AlarmPushEvent(false));
        checkCurrentAccountId();
    }

    /************************************************** 免登陆初始化  **********************************************************************/

    /*
     * 成功初始化免登录
     * */
    private void onVisitorInitResult(SimpleLoadListener listener, boolean isMinTime, int code) {
        if (code!= 0) {
            listener.onResult(code);
            return;
        }
        // The visitor user has an empty account and auth code; its id comes from the SDK user when
        // one exists.
        User user = new User();
        user.setAccount("");
        user.setAuthCode("");
        user.setType(0);
        AppVariate.setUser(user);
        AppVariate.setAuthMode(1);

        QvUser qvUser = QvVariates.getUser();
        if (qvUser != null) {
            user.setId(qvUser.getId());
            AppInfo appInfo = AppInfo.getInstance();
            appInfo.setAccountId(qvUser.getId());
            appInfo.setPassword("");
            appInfo.update();
        } else {
            // Without an SDK user, AppInfo keeps its previous account id.
            LogUtil.e("no qv user !!");
        }

        DeviceManager.clearDeviceList();
        // The device list is rebuilt from the database cache before the session is marked as
        // logged in.
        DeviceManager.addDeviceList(AppDatabase.getDeviceAllInfoList());
        setLoginSuccess(isMinTime, listener);
        // Login success was already set synchronously inside setLoginSuccess, so this check sees a
        // logged-in state.
        checkCurrentAccountId();
    }

    /*
     * 初始化免登录模式
     * */
    public void noLoginInit(boolean isMinTime, SimpleLoadListener listener) {
        // First step of the visitor chain: set auth mode 1, then run onNoLoginAuthResult, then
        // onVisitorInitResult.
        QvOpenSDK.getInstance().setAuthMode(1,
                code -> onNoLoginAuthResult(listener, isMinTime, code));
    }

    /*
     * 成功设置免登陆权限模式
     * */
    private void onNoLoginAuthResult(SimpleLoadListener listener, boolean isMinTime, int code) {
        if (code != 0) {
            listener.onResult(code);
            return;
        }
        QvOpenSDK.getInstance().noLoginInit(code0 ->
                onVisitorInitResult(listener, isMinTime, code0)
        );
    }

    /***************************************************************************************************************************************/

    /*
     * 标记登录成功并初始化设备列表
     * */
    private void setLoginSuccess(boolean isMinTime, SimpleLoadListener listener) {
        cancelNofitication();
        // Both flags are set synchronously. The listener is not called until the device list has
        // finished initializing asynchronously.
        AppVariate.setIsLoginSuccess(true);
        SpUtil.getInstance().setIsLogin(true);

        long startTime = System.currentTimeMillis();
        SdkDeviceCoreHelper.getInstance().initDeviceList(false, code ->
                onDeviceListInitialized(startTime, isMinTime, listener, code)
        );
    }

    private void onDeviceListInitialized(long startTime, boolean isMinTime, SimpleLoadListener listener, int code) {
        long useTime = System.currentTimeMillis() - startTime;
        LogUtil.i("use time: " + useTime);
        // With isMinTime the whole step lasts at least about 2000 ms. For example, an init taking
        // 500 ms waits 1500 ms more. A useTime of 0, or of 2000 ms or more, goes on at once.
        if (isMinTime) {
            if (useTime > 0 && useTime < 2000L) {
                QvRxJavaUtils.Wait(2000L - useTime, () ->
                        onWaitFinished(listener)
                );
            } else {
                onWaitFinished(listener);
            }
        } else {
            onWaitFinished(listener);
        }
    }

    private void onWaitFinished(SimpleLoadListener listener) {
        setLoginSuccess(listener);
    }

    private void setLoginSuccess(SimpleLoadListener listener) {
        // Final step of both the login and visitor chains; 0 tells the listener that it succeeded.
        EventBus.getDefault().post(new MessageLoginChangeEvent());
        listener.onResult(0);
    }

    /*
     * 登录帐号发生变化时的处理
     * */
    private void onLoginAccountChange() {
        LogUtil.i("onLoginAccountChange, current mode: " + (AppVariate.isNoLoginMode() ? "no login" : "login") + " ,account id: " + AppInfo.getInstance().getAccountId());
        DownloadManager.INSTANCE.onAccountChange();
    }

    /***************************************************************************************************************************************/

    /**
     * 登陆
     */
    public void userLogin(String account, String password, boolean setTime, SimpleLoadListener listener) {
        // The user object is stored before the auth switch, and onUserLoginResult later fills in
        // its id and nickname through AppVariate.getUser().
        User user = new User();
        user.setAccount(account);
        user.setAuthCode("");
        user.setType(0);
        AppVariate.setUser(user);
        // The SDK is switched to auth mode 0 first, but the local auth mode is set only after
        // login succeeds.
        QvOpenSDK.getInstance().setAuthMode(0, code -> onAuthModeSetForLogin(listener, account, password, setTime, code));
    }

    /*
     * 登陆权限设置完成
     * */
    private void onAuthModeSetForLogin(SimpleLoadListener listener, String account, String password, boolean setTime, int code) {
        if (code != 0) {
            listener.onResult(code);
            return;
        }
        QvOpenSDK.getInstance().userLogin(account,password, result ->
                onUserLoginResult(listener, account, password, setTime, result)
        );
    }

    /*
     * 登陆完成
     * */
    private void onUserLoginResult(SimpleLoadListener listener, String account, String password, boolean setTime, QvResult result) {
        // On failure only the user set in userLogin remains; no other local state is touched.
        if (result.getCode()!= 0) {
            listener.onResult(result.getCode());
            return;
        }
        AppVariate.setAuthMode(0);
        SpUtil.getInstance().setRememberPwd(true);
        // A successful result is expected to carry a QvUser.
        String id = ((QvUser) result.getResult()).getId();
        String nickName = ((QvUser) result.getResult()).getNick();
        LogUtil.i("个人信息" + nickName);

        if (!TextUtils.isEmpty(id)) {
            AppVariate.getUser().setId(id);
        }
        if (!TextUtils.isEmpty(nickName)) {
            AppVariate.getUser().setNickName(nickName);
        }
        // The previous account is read before updateAppInfo overwrites it.
        String previAccount = AppInfo.getInstance().getAccount();

        DeviceManager.clearDeviceList();
        // For a different account the cache is deleted and the device list stays empty; for the
        // same account it is refilled from the cache. account must not be null here.
        if (!account.equals(previAccount)) {//帐号改变清空数据
            LogUtil.i("account change, clear device data");
            AppDatabase.deleteCacheData();
        } else {//同一个帐号则用原有缓存数据
            DeviceManager.addDeviceList(AppDatabase.getDeviceAllInfoList());
        }
        AppInfo.getInstance().updateAppInfo(((QvUser) result.getResult()).getId(), account, password);
        // setTime acts as the minimum-duration flag for the device list step.
        setLoginSuccess(setTime, listener);
        checkCurrentAccountId();
    }
}
