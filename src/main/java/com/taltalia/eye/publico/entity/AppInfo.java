package com.taltalia.eye.publico.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * The account the app last logged in with (account id, account name and password), kept across
 * starts so that the app can log in again by itself. Setters change the copy in memory; update()
 * stores it.
 */
public class AppInfo {
    private static final String SP_NAME = "eye_app_info";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    private static volatile AppInfo instance;

    private final SharedPreferences sp;
    private String accountId;
    private String account;
    private String password;

    private AppInfo(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        accountId = sp.getString(KEY_ACCOUNT_ID, "");
        account = sp.getString(KEY_ACCOUNT, "");
        password = sp.getString(KEY_PASSWORD, "");
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo(QvBaseApp.getInstance());
                }
            }
        }
        return instance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores the account id, account and password as they are now. */
    public void update() {
        sp.edit()
                .putString(KEY_ACCOUNT_ID, accountId)
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    /** Sets and stores all three after a login. */
    public void updateAppInfo(String accountId, String account, String password) {
        this.accountId = accountId;
        this.account = account;
        this.password = password;
        update();
    }

    /** Forgets the password, so the app no longer logs in by itself. */
    public void clearPassword() {
        password = "";
        update();
    }

    /** Forgets the whole account, e.g. after the server changed. */
    public void clearAppInfo() {
        accountId = "";
        account = "";
        password = "";
        update();
    }
}
