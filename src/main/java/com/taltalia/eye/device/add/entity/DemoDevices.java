/*
 * Holds a parsed list of demo device entries, each with a uid, a name, a login user and password,
 * three ports and a channel count, all read-only through getters.
 */
package com.taltalia.eye.device.add.entity;

import java.util.List;

/**
 * The demo devices of assets/demo/demo_device.json, read with Gson: devices added by IP.
 */
public class DemoDevices {
    /**
     * No setter or constructor writes this field, so only code that sets fields directly fills it.
     * When nothing does, getDeviceList returns null.
     */
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public static class DeviceListBean {
        private String uid;
        private String deviceName;
        private String devUserName;
        private String devPassword;
        /**
         * Int fields left unset stay 0, so a missing port or channel count reads as 0.
         */
        private int streamPort;
        private int httpPort;
        private int httpsPort;
        private int channelNum;

        public String getUid() {
            return uid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDevUserName() {
            return devUserName;
        }

        public String getDevPassword() {
            return devPassword;
        }

        public int getStreamPort() {
            return streamPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public int getChannelNum() {
            return channelNum;
        }
    }
}
