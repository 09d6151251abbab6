/*
 * Keeps one JSON record per account id in a private preferences file that outlives the process.
 * setAccountInfo encrypts the password and both tokens with EncryptUtil before writing, and each
 * token getter reads the record back and decrypts only the field it returns. The preferences are
 * opened lazily from SDKVariates.applicationContext on first use, so that context must be set
 * before any call.
 */
package com.taltalia.qvweb.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.publico.utils.EncryptUtil;

/**
 * The OAuth tokens of each account (by account id), kept across runs; the password and tokens are
 * stored encrypted with the SDK's key.
 */
public class QvOAuthSpUtil {

    private static final String SP_NAME = "qv_oauth";
    /**
     * Prefix of each record's key, so the record for id "7" is stored under "account_7".
     */
    private static final String KEY_ACCOUNT = "account_";

    private final Gson gson = new Gson();
    private SharedPreferences sp;

    private QvOAuthSpUtil() {
    }

    private static class SingletonHolder {
        private static final QvOAuthSpUtil instance = new QvOAuthSpUtil();
    }

    public static QvOAuthSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so that two threads reaching the first use together open the file once and
     * share the same instance.
     */
    private synchronized SharedPreferences sp() {
        if (sp == null) {
            sp = SDKVariates.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public void setAccountInfo(String id, String account, String pwd, String accessToken, String refreshToken) {
        AccountInfo info = new AccountInfo();
        info.account = account;
        info.pwd = EncryptUtil.encodeWithAes(pwd);
        info.accessToken = EncryptUtil.encodeWithAes(accessToken);
        info.refreshToken = EncryptUtil.encodeWithAes(refreshToken);
        // apply() writes in the background; a second call with the same id replaces the whole
        // record, so every field must be passed each time.
        sp().edit().putString(KEY_ACCOUNT + id, gson.toJson(info)).apply();
    }

    public void clearAccountInfo(String id) {
        sp().edit().remove(KEY_ACCOUNT + id).apply();
    }

    /**
     * The stored access token of the account, or null.
     */
    public String getAuthAccessToken(String id) {
        AccountInfo info = getAccountInfo(id);
        // A missing record returns null without calling the decrypter.
        return info == null ? null : EncryptUtil.decodeWithAes(info.accessToken);
    }

    public String getAuthRefreshToken(String id) {
        AccountInfo info = getAccountInfo(id);
        return info == null ? null : EncryptUtil.decodeWithAes(info.refreshToken);
    }

    private AccountInfo getAccountInfo(String id) {
        String json = sp().getString(KEY_ACCOUNT + id, null);
        // Gson fills AccountInfo by field name, so renaming one of its fields leaves that field
        // null when reading records stored before the rename.
        return json == null ? null : gson.fromJson(json, AccountInfo.class);
    }

    private static class AccountInfo {
        String account;
        String pwd;
        String accessToken;
        String refreshToken;
    }
}
