package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;

/**
 * The SDK's own preferences: the region of each account, the address group in use, the login-free
 * account, the alarm-server login and the local encryption key.
 */
public class SpUtil {

    private static final String SP_NAME = "qv_sdk_sp";
    private static final String KEY_ACCOUNT_GROUP = "account_group_";
    private static final String KEY_ADDRESS_GROUP_ID = "address_group_id";
    private static final String KEY_LOGIN_PASSWORD_HASH_CHECK = "login_password_hash_check";
    private static final String KEY_NO_LOGIN_USER_NAME = "no_login_user_name";
    private static final String KEY_NO_LOGIN_PASSWORD = "no_login_password";
    private static final String KEY_ALARM_LOGIN_ADDRESS = "alarm_login_address";
    private static final String KEY_ALARM_LOGIN_ACCOUNT_ID = "alarm_login_account_id";
    private static final String KEY_ALARM_LOGIN_CLIENT = "alarm_login_client";
    private static final String KEY_ALARM_LOGIN_REGION = "alarm_login_region";
    private static final String KEY_MY_KEY = "MyKey";

    private SharedPreferences sp;

    private SpUtil() {
    }

    private static class SingletonHolder {
        private static final SpUtil instance = new SpUtil();
    }

    public static SpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private synchronized SharedPreferences sp() {
        if (sp == null) {
            sp = SDKVariates.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * The saved region of the account, or null when none was saved.
     */
    public QvAccountInfo getAccountInfo(String account) {
        if (account == null || !sp().contains(KEY_ACCOUNT_GROUP + account)) {
            return null;
        }
        return new QvAccountInfo(account, sp().getInt(KEY_ACCOUNT_GROUP + account, 0));
    }

    public void setAccountInfo(QvAccountInfo accountInfo) {
        if (accountInfo == null || accountInfo.getAccount() == null) {
            return;
        }
        sp().edit().putInt(KEY_ACCOUNT_GROUP + accountInfo.getAccount(), accountInfo.getGroupId()).apply();
    }

    public int getAddressGroupId() {
        return sp().getInt(KEY_ADDRESS_GROUP_ID, 0);
    }

    public void setAddressGroupId(int groupId) {
        sp().edit().putInt(KEY_ADDRESS_GROUP_ID, groupId).apply();
    }

    /**
     * Whether a login password that is not yet a 64-character SHA-256 hex is hashed before it is
     * sent; on unless stored otherwise.
     */
    public boolean getLoginPasswordHashCheck() {
        return sp().getBoolean(KEY_LOGIN_PASSWORD_HASH_CHECK, true);
    }

    public String getNoLoginUserName() {
        return sp().getString(KEY_NO_LOGIN_USER_NAME, "");
    }

    public void setNoLoginUserName(String userName) {
        sp().edit().putString(KEY_NO_LOGIN_USER_NAME, userName).apply();
    }

    public String getNoLoginPassword() {
        return sp().getString(KEY_NO_LOGIN_PASSWORD, "");
    }

    public void setNoLoginPassword(String password) {
        sp().edit().putString(KEY_NO_LOGIN_PASSWORD, password).apply();
    }

    /**
     * Remembers the alarm server an account is logged in to, so that it can log out there later.
     */
    public void setCurrentAlarmLoginInfo(String address, String accountId, String clientId, int region) {
        sp().edit()
                .putString(KEY_ALARM_LOGIN_ADDRESS, address)
                .putString(KEY_ALARM_LOGIN_ACCOUNT_ID, accountId)
                .putString(KEY_ALARM_LOGIN_CLIENT, clientId)
                .putInt(KEY_ALARM_LOGIN_REGION, region)
                .apply();
    }

    public void clearCurrentAlarmLoginInfo() {
        sp().edit()
                .remove(KEY_ALARM_LOGIN_ADDRESS)
                .remove(KEY_ALARM_LOGIN_ACCOUNT_ID)
                .remove(KEY_ALARM_LOGIN_CLIENT)
                .remove(KEY_ALARM_LOGIN_REGION)
                .apply();
    }

    public String getCurrentAlarmLoginAddress() {
        return sp().getString(KEY_ALARM_LOGIN_ADDRESS, "");
    }

    public String getCurrentAlarmLoginAccountId() {
        return sp().getString(KEY_ALARM_LOGIN_ACCOUNT_ID, "");
    }

    public String getCurrentAlarmLoginClient() {
        return sp().getString(KEY_ALARM_LOGIN_CLIENT, "");
    }

    /**
     * The region of the alarm login, or -1 when none is stored.
     */
    public int getCurrentAlarmLoginRegion() {
        return sp().getInt(KEY_ALARM_LOGIN_REGION, -1);
    }

    public String getMyKey() {
        return sp().getString(KEY_MY_KEY, "");
    }

    public void setMyKey(String key) {
        sp().edit().putString(KEY_MY_KEY, key).apply();
    }
}
