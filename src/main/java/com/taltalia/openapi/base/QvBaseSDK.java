package com.taltalia.openapi.base;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

/**
 * Base of the SDK entry points: gates each call on the login mode and the login state, and looks
 * up the device a call is about.
 */
public abstract class QvBaseSDK {

    /** not logged in */
    protected static final int ERR_NO_LOGIN = -10005;
    /** the call is not available in the current login mode */
    protected static final int ERR_MODE = -10004;
    /** no such device */
    protected static final int ERR_NO_DEVICE = -10006;

    public interface CheckUserCallBack {
        void onCheck(QvUser user);
    }

    public interface CheckUserDeviceCallBack {
        void onCheck(QvDevice device, QvUser user);
    }

    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, int... modes) {
        checkUser(listener, callBack, true, modes);
    }

    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, boolean needLogin, int... modes) {
        int code = checkUserState(needLogin, modes);
        if (code != 0) {
            listener.onResult(code);
            return;
        }
        callBack.onCheck(QvVariates.getUser());
    }

    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, int... modes) {
        checkUser(listener, callBack, true, modes);
    }

    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, boolean needLogin, int... modes) {
        int code = checkUserState(needLogin, modes);
        if (code != 0) {
            listener.onResult(new QvResult<>(code));
            return;
        }
        callBack.onCheck(QvVariates.getUser());
    }

    protected void checkUserAndDevice(String uid, SimpleLoadListener listener, CheckUserDeviceCallBack callBack, int... modes) {
        checkUserAndDevice(uid, (LoadListener<Object>) result -> listener.onResult(result.getCode()), callBack, modes);
    }

    protected <T> void checkUserAndDevice(String uid, LoadListener<T> listener, CheckUserDeviceCallBack callBack, int... modes) {
        checkUser(listener, user -> checkDevice(uid, result -> {
            if (result.retSuccess()) {
                callBack.onCheck(result.getResult(), user);
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        }), modes);
    }

    /**
     * The device by id, from the known devices or a fresh device list; -10006 when there is none.
     */
    protected void checkDevice(String uid, LoadListener<QvDevice> listener) {
        if (uid == null) {
            listener.onResult(new QvResult<>(ERR_NO_DEVICE));
            return;
        }
        QvVariates.getDevice(uid, listener);
    }

    /**
     * Hands a result on as it is.
     */
    protected <T> void dealWithCallback(LoadListener<T> listener, QvResult<T> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * 0 when the call may go on: the login mode is one of the given ones (any, when none are
     * given), and, where a login is needed, the user is logged in.
     */
    private int checkUserState(boolean needLogin, int... modes) {
        int mode = SDKConfig.getLoginMode();
        if (modes != null && modes.length > 0) {
            boolean allowed = false;
            for (int m : modes) {
                allowed |= m == mode;
            }
            if (!allowed) {
                LogUtil.e("not supported in login mode " + mode);
                return ERR_MODE;
            }
        }
        if (needLogin && !QvOpenSDK.getInstance().isLoginSuccess()) {
            return ERR_NO_LOGIN;
        }
        return 0;
    }
}
