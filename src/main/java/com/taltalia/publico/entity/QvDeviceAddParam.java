/*
 * Immutable parameters for adding a device, with one nested subclass for each way of adding it.
 * The base keeps the uid and display name that all of them share. Every field in the hierarchy is
 * final and set only in a constructor, so a built parameter never changes afterwards. The kind of
 * addition is carried by which subclass is built, because the base exposes only the two shared
 * fields.
 */
package com.taltalia.publico.entity;

/**
 * What is needed to add a device, by the way it is added: bound on the cloud, on the HS or LT
 * platform, or by its IP address in the LAN.
 */
public abstract class QvDeviceAddParam {
    private final String uid;
    private final String deviceName;

    /**
     * Package-private, so only classes in this package, such as the nested ones below, can build
     * or extend it. The uid and deviceName are stored without checks, so null or empty values pass
     * through unchanged.
     */
    QvDeviceAddParam(String uid, String deviceName) {
        this.uid = uid;
        this.deviceName = deviceName;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** A device bound to the account on the cloud with its auth code (and reset code for a weak bind). */
    public static class Cloud extends QvDeviceAddParam {
        private final String authCode;
        private final String resetCode;
        /**
         * The three Cloud values are stored as given, and nothing in this class checks that
         * authCode or resetCode is non-empty.
         */
        private final boolean autoClosePush;

        public Cloud(String uid, String deviceName, String authCode, String resetCode, boolean autoClosePush) {
            super(uid, deviceName);
            this.authCode = authCode;
            this.resetCode = resetCode;
            this.autoClosePush = autoClosePush;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getResetCode() {
            return resetCode;
        }

        public boolean isAutoClosePush() {
            return autoClosePush;
        }
    }

    /** A device of the HS platform. */
    public static class CloudHs extends QvDeviceAddParam {
        private final String userName;
        private final String password;
        private final String model;
        private final int channelNum;
        private final String abilityInfo;

        /**
         * Every argument is stored unchanged, and channelNum is not checked for zero or negative
         * values.
         */
        public CloudHs(String uid, String deviceName, String userName, String password, String model,
                       int channelNum, String abilityInfo) {
            super(uid, deviceName);
            this.userName = userName;
            this.password = password;
            this.model = model;
            this.channelNum = channelNum;
            this.abilityInfo = abilityInfo;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public String getModel() {
            return model;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public String getAbilityInfo() {
            return abilityInfo;
        }
    }

    /** A device of the LT platform. */
    public static class CloudLt extends CloudHs {
        /**
         * Adds no fields or behaviour and forwards every argument to CloudHs. An LT parameter
         * differs from an HS one only by its type, and it is also an instance of CloudHs, so a
         * check for CloudHs matches both.
         */
        public CloudLt(String uid, String deviceName, String userName, String password, String model,
                       int channelNum, String abilityInfo) {
            super(uid, deviceName, userName, password, model, channelNum, abilityInfo);
        }
    }

    /**
     * A device added by IP address (uid) and ports. With backgroundCorrectParam it is added at
     * once with the given channel count, which a probe corrects later.
     */
    public static class Ip extends QvDeviceAddParam {
        private final String userName;
        private final String password;
        /**
         * The three ports are separate ints with no range check, so a value outside 0 to 65535
         * passes through unchanged.
         */
        private final int streamPort;
        private final int httpPort;
        private final int httpsPort;
        private final int channelNum;
        private final boolean encryptData;
        /**
         * The deviceModel and deviceCategory values are plain int codes stored as given, and their
         * meanings are not defined in this class.
         */
        private final int deviceModel;
        private final int deviceCategory;
        private final boolean backgroundCorrectParam;

        /**
         * Shorthand for the full constructor with backgroundCorrectParam set to false.
         */
        public Ip(String uid, String deviceName, String userName, String password, int streamPort, int httpPort,
                  int httpsPort, int channelNum, boolean encryptData, int deviceModel, int deviceCategory) {
            this(uid, deviceName, userName, password, streamPort, httpPort, httpsPort, channelNum, encryptData,
                    deviceModel, deviceCategory, false);
        }

        /**
         * Full constructor that the shorter one delegates to, so a new field must be set in this
         * body to reach both.
         */
        public Ip(String uid, String deviceName, String userName, String password, int streamPort, int httpPort,
                  int httpsPort, int channelNum, boolean encryptData, int deviceModel, int deviceCategory,
                  boolean backgroundCorrectParam) {
            super(uid, deviceName);
            this.userName = userName;
            this.password = password;
            this.streamPort = streamPort;
            this.httpPort = httpPort;
            this.httpsPort = httpsPort;
            this.channelNum = channelNum;
            this.encryptData = encryptData;
            this.deviceModel = deviceModel;
            this.deviceCategory = deviceCategory;
            this.backgroundCorrectParam = backgroundCorrectParam;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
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

        public boolean isEncryptData() {
            return encryptData;
        }

        public int getDeviceModel() {
            return deviceModel;
        }

        public int getDeviceCategory() {
            return deviceCategory;
        }

        public boolean isBackgroundCorrectParam() {
            return backgroundCorrectParam;
        }
    }
}
