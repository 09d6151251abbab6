/*
 * Holds login-mode switching and relays login and logout events to registered listeners.
 * setAuthMode stores the new mode, restarts the down channel if it was initialized, and updates
 * account-less mode on the compat manager. If a listener is given, it reports 0 on the first of
 * two events: the core init callback or a timeout.
 */
package com.taltalia.openapi;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class QvUserHelper {

    /**
     * remove drops only the first matching entry, so a listener added twice is notified twice
     * until it is removed twice.
     */
    private final List<QvUserLoginListener> userLoginListenerList = new ArrayList<>(1);

    /**
     * Timeout for the latest setAuthMode call that had a listener. It is stopped at the start of
     * every call, so an earlier switch's timeout cannot fire after a newer one begins.
     */
    private QvObservable switchAuthModeObservable;

    private static class SingletonHolder {
        private static final QvUserHelper instance = new QvUserHelper();
    }

    public static QvUserHelper getInstance() {
        return SingletonHolder.instance;
    }

    private QvUserHelper() {
    }

    public void addUserLoginInterface(QvUserLoginListener userLoginListener) {
        userLoginListenerList.add(userLoginListener);
    }

    public void removeUserLoginInterface(QvUserLoginListener userLoginListener) {
        userLoginListenerList.remove(userLoginListener);
    }

    public void setAuthMode(int mode, @Nullable SimpleLoadListener listener) {
        LogUtil.i("setAuthMode: " + mode);
        if (switchAuthModeObservable != null) {
            switchAuthModeObservable.stop();
        }
        // Switching to the mode already set reports 0 at once and restarts nothing.
        if (SDKConfig.getLoginMode() == mode) {
            if (listener != null) {
                listener.onResult(0);
            }
            return;
        }
        SDKConfig.loginMode = mode;
        if (DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            DownChannelManager.getInstance().restart();
        }
        SDKVariates.getCompatManager2().noLoginEnable(SDKConfig.isNoLoginMode(), null);
        if (listener != null) {
            // Either path reports 0. The one that runs first stops the observable; the init
            // callback then returns early, and handleAuthModeTimeout finds the observable stopped
            // and does nothing.
            QvObservable timeOutObservable = RxJavaUtils.WaitEx(15, () -> handleAuthModeTimeout(listener));
            switchAuthModeObservable = timeOutObservable;
            QvCore.getInstance().setInitListener(() -> {
                if (timeOutObservable.isStop()) {
                    return;
                }
                timeOutObservable.stop();
                QvCore.getInstance().setInitListener(null);
                // The init listener is cleared before success is posted through RxJavaUtils.Wait
                // with 300L.
                RxJavaUtils.Wait(300L, () -> listener.onResult(0));
            });
        }
    }

    private void handleAuthModeTimeout(SimpleLoadListener listener) {
        if (switchAuthModeObservable != null && !switchAuthModeObservable.isStop()) {
            QvCore.getInstance().setInitListener(null);
            switchAuthModeObservable.stop();
            LogUtil.e("set auth mode time out");
            listener.onResult(0);
        }
    }

    public void setLoginRet(String account, QvResult<QvUser> result) {
        // Only a successful result notifies listeners. The stored QvUser is updated in place with
        // the current region id and the account before each listener receives it.
        if (result != null && result.retSuccess()) {
            QvUser user = QvVariates.getUser();
            if (user == null) {
                LogUtil.e("user is null!");
                return;
            }
            user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
            user.setAccount(account);
            for (QvUserLoginListener listener: userLoginListenerList) {
                listener.onLogin(user);
            }
        }
    }

    public void setLogoutRet() {
        for (QvUserLoginListener listener: userLoginListenerList) {
            listener.onLogout();
        }
    }

    public interface QvUserLoginListener {
        void onLogin(QvUser user);
        void onLogout();
    }
}
