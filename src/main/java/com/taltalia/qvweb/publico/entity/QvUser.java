/*
 * A Serializable bean with no explicit serialVersionUID, so Java derives one from the class shape.
 * Adding or removing a field changes it and breaks reading objects serialized before that change.
 * The no-argument constructor leaves every field null or 0. The second constructor sets eight
 * login and profile fields and leaves the id, token, expiry and sharing fields unset.
 */
package com.taltalia.qvweb.publico.entity;

import java.io.Serializable;

/**
 * A cloud account: the user of this app, or a friend or share partner of it.
 */
public class QvUser implements Serializable {
    /**
     * Held apart from the account name; nothing in this class ties the two together.
     */
    private String id;
    private String account;
    private String pwd;
    /**
     * An int, so it is 0 whenever it is not set.
     */
    private int type;
    private String nick;
    private String authCode;
    private String authType;
    private String email;
    private String mobile;
    /**
     * Token and expiry are kept as text; nothing here parses or checks them.
     */
    private String token;
    private String expire;
    private String avatar;
    /**
     * An int region id, so it is 0 when it is not set.
     */
    private int ipRegionId;
    private int isRead;
    private String memoName;
    private String msg;
    /**
     * Status and share state are ints that default to 0 when they are not set.
     */
    private int status;
    private int shareState;
    /**
     * Powers, weekdays and periods are stored as the strings given; no format is enforced here.
     */
    private String powers;
    private String weekdays;
    private String periods;
    /** A friend's share of a device: its mode (whole, subdev) and the shared sub-device codes, comma separated. */
    private String shareMode;
    /**
     * The comma-separated sub-device codes described in the comment above shareMode.
     */
    private String subDevices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIpRegionId() {
        return ipRegionId;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getShareMode() {
        return shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public String getSubDevices() {
        return subDevices;
    }

    public void setSubDevices(String subDevices) {
        this.subDevices = subDevices;
    }

    public QvUser() {
    }

    /**
     * Arguments follow this order, with type the only int, so swapping two of the Strings compiles
     * silently. Any of them may be null.
     */
    public QvUser(String account, String pwd, int type, String nick, String authCode, String authType,
                  String email, String mobile) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.nick = nick;
        this.authCode = authCode;
        this.authType = authType;
        this.email = email;
        this.mobile = mobile;
    }
}
