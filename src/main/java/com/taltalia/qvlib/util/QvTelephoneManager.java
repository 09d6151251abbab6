package com.taltalia.qvlib.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tells whether a phone call is going on (ringing or off the hook) while started. Without the
 * phone-state permission nothing is reported.
 */
public class QvTelephoneManager {

    public interface CallBack {
        void onCallStateChanged(boolean isCalling);
    }

    private CallBack callBack;
    private TelephonyManager telephonyManager;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (callBack != null) callBack.onCallStateChanged(state != TelephonyManager.CALL_STATE_IDLE);
        }
    };

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void start(Activity activity) {
        if (activity == null) return;
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            LogUtil.e("no phone state permission: " + e.getMessage());
        }
    }

    public void end(Activity activity) {
        if (telephonyManager != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    public void release() {
        end(null);
        telephonyManager = null;
        callBack = null;
    }
}
