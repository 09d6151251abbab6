package com.taltalia.openapi.impl;

/**
 * The device API for devices that can be controlled as IoT devices: reached without a port
 * lookup first, with the same commands as QvDeviceApi.
 */
public class QvDeviceIotControlApi extends QvDeviceApi {

    private QvDeviceIotControlApi() {
    }

    private static class SingletonHolder {
        private static final QvDeviceIotControlApi instance = new QvDeviceIotControlApi();
    }

    public static QvDeviceIotControlApi getInstance() {
        return SingletonHolder.instance;
    }
}
