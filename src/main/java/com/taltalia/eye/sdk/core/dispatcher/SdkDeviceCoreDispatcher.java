package com.taltalia.eye.sdk.core.dispatcher;

/**
 * The dispatcher of device calls between the SDKs; the app runs one SDK, so it holds nothing.
 */
public class SdkDeviceCoreDispatcher {

    public static SdkDeviceCoreDispatcher getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private SdkDeviceCoreDispatcher() {
    }

    private static class SingletonInstance {
        private static final SdkDeviceCoreDispatcher INSTANCE = new SdkDeviceCoreDispatcher();
    }
}
