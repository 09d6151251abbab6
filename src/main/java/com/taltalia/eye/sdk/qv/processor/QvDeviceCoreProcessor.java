package com.taltalia.eye.sdk.qv.processor;

import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;

/**
 * Texts for the results of device calls.
 */
public class QvDeviceCoreProcessor {

    public static QvDeviceCoreProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvDeviceCoreProcessor() {
    }

    private static class SingletonInstance {
        private static final QvDeviceCoreProcessor INSTANCE = new QvDeviceCoreProcessor();
    }

    /**
     * The message shown when adding a device fails with the SDK's code.
     */
    public String getRespAddDeviceErrorMsg(int retCode) {
        return QvSdkErrorUtil.getSdkResult(retCode);
    }
}
