package com.taltalia.eye.push;

import com.taltalia.openapi.QvOpenSDK;

/**
 * Chooses the push platform alarms come through (0 GeTui, 1 FCM, AppConfig.PUSH_MODE). The SDK
 * registers that platform with the alarm server when it logs in there; FCM messages reach
 * FcmPushMessageService.
 */
public class AlarmPushManager {

    public static AlarmPushManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private AlarmPushManager() {
    }

    private static class SingletonInstance {
        private static final AlarmPushManager INSTANCE = new AlarmPushManager();
    }

    public void initialize(int pushMode) {
        QvOpenSDK.getInstance().setPushMode(pushMode);
    }
}
