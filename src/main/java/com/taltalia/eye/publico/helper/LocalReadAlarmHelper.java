/*
 * Remembers which alarm ids the current user has marked as read, backed by the database plus an
 * in-memory map of earlier lookups. Each public method resolves the user through getCurrentUserId.
 * That method clears the cache whenever the logged-in id differs from the one the cache was filled
 * for, so entries never carry over between accounts. When there is no user, every method returns
 * early: isRead returns false and the others do nothing.
 */
package com.taltalia.eye.publico.helper;

import android.text.TextUtils;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo;
import com.taltalia.qvlib.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LocalReadAlarmHelper {
    /**
     * Caches both outcomes, so an id already found unread also skips the database on later calls,
     * until the user changes or clearAllReadInfo runs.
     */
    private Map<String, Boolean> cacheMap = new HashMap<>();
    private String currentCacheUserId;

    private LocalReadAlarmHelper() {
    }

    public static LocalReadAlarmHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final LocalReadAlarmHelper instance = new LocalReadAlarmHelper();
    }

    public void clearAllReadInfo() {
        LogUtil.i("clearAllReadInfo");
        String uid = getCurrentUserId();
        if (uid == null) {
            return;
        }
        AppDatabase.clearAllReadAlarmInfo(uid);
        cacheMap.clear();
    }

    public String getCurrentUserId() {
        if (AppVariate.getUser() == null || TextUtils.isEmpty(AppVariate.getUser().getId())) {
            LogUtil.e("user id is null!");
            return null;
        }
        String id = AppVariate.getUser().getId();
        if (!id.equals(currentCacheUserId)) {
            currentCacheUserId = id;
            cacheMap.clear();
        }
        return id;
    }

    public boolean isRead(String alarmId) {
        String uid = getCurrentUserId();
        if (uid == null) {
            return false;
        }
        Boolean cache = cacheMap.get(alarmId);
        if (cache != null) {
            return cache;
        }
        LocalReadAlarmInfo info = AppDatabase.getReadAlarmInfo(uid, alarmId);
        boolean isRead = info != null;
        cacheMap.put(alarmId, isRead);
        return isRead;
    }

    public void setIsRead(String alarmId) {
        String uid = getCurrentUserId();
        if (uid == null) {
            return;
        }
        // isRead fills the cache as a side effect, so this duplicate check costs at most one
        // database query. A repeated call for the same id logs and returns without saving a second
        // record.
        if (isRead(alarmId)) {
            LogUtil.i("already saved: " + alarmId);
            return;
        }
        LocalReadAlarmInfo info = new LocalReadAlarmInfo();
        info.setAccountId(AppVariate.getUserIdAll());
        info.setSaveTime(System.currentTimeMillis());
        info.setAlarmId(alarmId);
        info.save();
        cacheMap.put(alarmId, true);
    }

}
