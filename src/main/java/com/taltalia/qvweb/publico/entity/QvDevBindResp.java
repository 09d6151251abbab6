/*
 * Immutable value filled by one constructor call, whose getters return each field exactly as it
 * was passed in.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * What a device bind gives the app: the device's dynamic password and its expiry, data key, extension data, out auth code, model, type and channel count.
 */
public class QvDevBindResp {
    private final String dynamicPwd;
    /**
     * The expiry is kept as the text it was given; nothing here parses or checks it.
     */
    private final String pwdExpired;
    private final String dataEncodeKey;
    private final String transparentBasedata;
    /**
     * An int flag kept next to defaultOutAuthCode, stored as passed rather than turned into a
     * boolean.
     */
    private final int isDefaultOutAuthcode;
    private final String defaultOutAuthCode;
    private final String authCode;
    private final String model;
    private final String type;
    private final int channelNum;

    /**
     * The arguments follow field order, and most of them are Strings, so swapping two of them
     * compiles silently. Any String may be null because nothing here checks them.
     */
    public QvDevBindResp(String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode, String authCode, String model, String type, int channelNum) {
        this.dynamicPwd = dynamicPwd;
        this.pwdExpired = pwdExpired;
        this.dataEncodeKey = dataEncodeKey;
        this.transparentBasedata = transparentBasedata;
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        this.defaultOutAuthCode = defaultOutAuthCode;
        this.authCode = authCode;
        this.model = model;
        this.type = type;
        this.channelNum = channelNum;
    }

    public String getDynamicPwd() {
        return dynamicPwd;
    }

    public String getPwdExpired() {
        return pwdExpired;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public int getChannelNum() {
        return channelNum;
    }
}
