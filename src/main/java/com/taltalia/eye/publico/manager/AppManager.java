package com.taltalia.eye.publico.manager;

import android.text.TextUtils;

import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

/**
 * App-wide chores.
 */
public class AppManager {

    private AppManager() {
    }

    public static AppManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * After an install over an older version: the account the older version logged in with (the
     * login name of the device store) becomes the remembered account, unless one is remembered
     * already. Its password is not known, so it is typed again at the next login.
     */
    public void migrationAccountInfo() {
        AppInfo appInfo = AppInfo.getInstance();
        String loginName = DBManager.getInstance(QvBaseApp.getInstance()).getLoginName();
        if (!TextUtils.isEmpty(appInfo.getAccount()) || TextUtils.isEmpty(loginName)
                || "null".equals(loginName) || "visitor".equals(loginName)) {
            return;
        }
        LogUtil.i("migrate account: " + loginName);
        appInfo.updateAppInfo(appInfo.getAccountId(), loginName, "");
    }

    private static class SingletonHolder {
        private static final AppManager INSTANCE = new AppManager();
    }
}
