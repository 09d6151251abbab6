/*
 * Plain mutable holder of a device's cached uid, secrets and ability text, written and read field
 * by field through its setters and getters.
 */
package com.taltalia.publico.entity;

/**
 * Cached secrets and ability of a device that is not in the device list.
 */
public class QvDeviceCache {
    /**
     * Every field starts as null and stays so until its setter is called, and no field is checked
     * or required.
     */
    private String uid;
    private String password;
    private String dataEncodeKey;
    /**
     * Kept as a String, and this class neither parses it nor compares it with any time.
     */
    private String passwordExpired;
    private String authCode;
    private String abilityInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }
}
