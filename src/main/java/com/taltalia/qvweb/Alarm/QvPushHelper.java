package com.taltalia.qvweb.Alarm;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;

import io.reactivex.annotations.NonNull;

/**
 * Switches the push platform (QvOpenSDK.PUSH_TYPE_*) of this client.
 */
public class QvPushHelper {

    /**
     * Takes the new push type and, when an account is logged in, logs in to the alarm server again
     * so that it sends the alarms through the new platform.
     */
    public static void PushModeSwitch(int mode) {
        if (SDKVariates.PUSH_TOKEN_TYPE == mode) {
            return;
        }
        SDKVariates.PUSH_TOKEN_TYPE = mode;
        if (SDKVariates.ACCOUNT_ID == null || SDKVariates.ACCOUNT_ID.isEmpty()) {
            return;
        }
        QvAlarmCore.getInstance().loginAlarm().subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer integer) {
                LogUtil.i("push mode " + mode + " registered");
            }
        });
    }
}
