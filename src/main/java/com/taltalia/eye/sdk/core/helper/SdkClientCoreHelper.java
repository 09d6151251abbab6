/*
 * Keeps one lazily created instance through the holder-class idiom and passes client-wide
 * settings, here the log switch, on to the QvCore singleton.
 */
package com.taltalia.eye.sdk.core.helper;

import com.taltalia.core.QvCore;

/**
 * Settings of the SDK client as a whole.
 */
public class SdkClientCoreHelper {

    public static SdkClientCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private SdkClientCoreHelper() {
    }

    private static class SingletonInstance {
        private static final SdkClientCoreHelper INSTANCE = new SdkClientCoreHelper();
    }

    public void setSdkLogSwitch(boolean logSwitch) {
        QvCore.getInstance().setLogShown(logSwitch);
    }
}
