package com.taltalia.openapi.impl;

/**
 * The device API for recorders whose CGI only answers through the stream port (QvDeviceSDK marks
 * them when the transparent ability can be read): the same commands as QvDeviceApi.
 */
public class QvDeviceOldApi extends QvDeviceApi {

    private QvDeviceOldApi() {
    }

    private static class SingletonHolder {
        private static final QvDeviceOldApi instance = new QvDeviceOldApi();
    }

    public static QvDeviceOldApi getInstance() {
        return SingletonHolder.instance;
    }
}
