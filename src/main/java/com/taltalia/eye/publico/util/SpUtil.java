/*
 * Wraps one private SharedPreferences file in typed getters and setters, each tied to a fixed key
 * and a default that is returned until a value is stored. A single instance is built lazily with
 * double-checked locking and holds the application context. Most writes go through apply, which is
 * asynchronous. The server address, HS address and service id use commit so they reach disk before
 * the caller continues. The preview channel and audio maps are converted to and from JSON strings
 * with a shared Gson.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.qvlib.base.QvBaseApp;

import java.util.HashMap;

/**
 * The app's own settings, kept in one SharedPreferences file. The preview channel map and the
 * audio map are stored as JSON.
 */
public class SpUtil {
    /**
     * Renaming this file makes every getter fall back to its default, because values saved under
     * the old name are no longer read.
     */
    private static final String SP_NAME = "eye_app_config";

    /**
     * These strings are the names already on disk. Renaming one makes its getter return the
     * default for users who saved a value under the old name.
     */
    private static final String KEY_ALARM_NOTIFICATION_TYPE = "alarm_notification_type";
    private static final String KEY_APP_AUTH_MODE = "app_auth_mode";
    /**
     * Used only as a prefix with the page number appended, giving keys "app_guide_page_1" through
     * "app_guide_page_5".
     */
    private static final String KEY_GUIDE_PAGE = "app_guide_page_";
    private static final String KEY_APP_SERVICE_IP = "app_service_ip";
    private static final String KEY_APP_SERVICE_PORT = "app_service_port";
    private static final String KEY_CLOUD_STEP = "cloud_step";
    private static final String KEY_CURRENT_WINDOW_NUM = "current_window_num";
    private static final String KEY_SHARE_PERIODS = "device_default_share_periods";
    private static final String KEY_SHARE_PERMISSION = "device_default_share_permission";
    private static final String KEY_SHARE_WEEKDAYS = "device_default_share_weekdays";
    private static final String KEY_INIT_NOTIFICATION_CHANNEL = "has_init_notification_channel";
    private static final String KEY_HS_SERVER_ADDRESS = "hs_server_address";
    private static final String KEY_IS_STOP_ALL = "is_stop_all";
    private static final String KEY_LAST_SERVER_ADDRESS = "last_server_address";
    private static final String KEY_NEED_AUDIO_MAP = "need_audio_map";
    private static final String KEY_NO_DISTURB = "no_disturb";
    private static final String KEY_PASSWORD_PROTECT_NUMBER = "password_protect_number";
    private static final String KEY_PREVIEW_CHANNEL_MAP = "preview_channel_map";
    private static final String KEY_REMEMBER_PWD = "remember_pwd";
    private static final String KEY_SCREEN_LONG_SIDE = "screen_long_side_length";
    private static final String KEY_SCREEN_SHORT_SIDE = "screen_short_side_length";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_SKIP_GUIDE = "skip_guide";
    private static final String KEY_START_UP_MODE = "start_up_mode";
    private static final String KEY_STARTUP_SETTING_TYPE = "startup_setting_type";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_ADD_DEMO_DEVICE = "add_demo_device";
    private static final String KEY_DEBUG_MODE = "debug_mode";
    private static final String KEY_FIRST_COVER_INSTALL = "first_cover_install";
    private static final String KEY_LOCAL_LOGIN = "local_login";
    private static final String KEY_NEED_VERSION_UPDATE = "need_version_update";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_NET_CHANGED_NO_TIP = "net_changed_no_tip";
    private static final String KEY_PAD_MODE = "pad_mode";
    private static final String KEY_IP_ADD_VSU_MODE = "ip_add_vsu_mode";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_SUPPORT_SUB_SHARE = "support_sub_share";
    private static final String KEY_USE_PERSIAN_CALENDAR = "use_persian_calendar";
    private static final String KEY_CURRENT_LOGIN_ACCOUNT_ID = "current_login_account_id";

    /**
     * volatile is required by the double-checked lock in getInstance: without it, another thread
     * could see a non-null reference to an object that is not fully built.
     */
    private static volatile SpUtil instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SpUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        return getInstance(QvBaseApp.getInstance());
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, makes sure only one of two racing threads constructs it. Only the first caller's
     * context is used, and it is reduced to the application context so no Activity is held. Later
     * calls ignore their argument.
     */
    public static SpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, so
     * each key must always be written with the same type.
     */
    private String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Passing null as the value removes the key, so the next read returns the caller's default.
     * The JSON map setters rely on this.
     */
    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** Written at once: the server settings are followed by a restart that kills the process. */
    private void commitString(String key, String value) {
        // Blocks the calling thread until the disk write finishes. The boolean that commit returns
        // is not checked.
        sp.edit().putString(key, value).commit();
    }

    private boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** "Alarm", "Live" or "PlayBack": what opening an alarm notification shows. */
    public String getAlarmNotificationType() {
        // "Alarm" until another type has been saved.
        return getString(KEY_ALARM_NOTIFICATION_TYPE, "Alarm");
    }

    public void setAlarmNotificationType(String type) {
        putString(KEY_ALARM_NOTIFICATION_TYPE, type);
    }

    /** 0 for an account login, otherwise the no-login (visitor) mode. */
    public int getAppAuthMode() {
        // Defaults to 0, the account login.
        return getInt(KEY_APP_AUTH_MODE, 0);
    }

    public void setAppAuthMode(int authMode) {
        putInt(KEY_APP_AUTH_MODE, authMode);
    }

    public boolean getAppFirstGuidePage() {
        // The int is concatenated onto the prefix, so this reads "app_guide_page_1". false means
        // the page has not been recorded as shown.
        return getBoolean(KEY_GUIDE_PAGE + 1, false);
    }

    public void setAppFirstGuidePage(boolean shown) {
        putBoolean(KEY_GUIDE_PAGE + 1, shown);
    }

    public boolean getAppSecondGuidePage() {
        return getBoolean(KEY_GUIDE_PAGE + 2, false);
    }

    public void setAppSecondGuidePage(boolean shown) {
        putBoolean(KEY_GUIDE_PAGE + 2, shown);
    }

    public boolean getAppThreeGuidePage() {
        return getBoolean(KEY_GUIDE_PAGE + 3, false);
    }

    public void setAppThreeGuidePage(boolean shown) {
        putBoolean(KEY_GUIDE_PAGE + 3, shown);
    }

    public boolean getAppFourGuidePage() {
        return getBoolean(KEY_GUIDE_PAGE + 4, false);
    }

    public void setAppFourGuidePage(boolean shown) {
        putBoolean(KEY_GUIDE_PAGE + 4, shown);
    }

    public boolean getAppFiveGuidePage() {
        return getBoolean(KEY_GUIDE_PAGE + 5, false);
    }

    public void setAppFiveGuidePage(boolean shown) {
        putBoolean(KEY_GUIDE_PAGE + 5, shown);
    }

    /** The cloud server chosen on the debug screen; empty means AppConfig's default. */
    public String getAppServiceIp() {
        return getString(KEY_APP_SERVICE_IP, "");
    }

    public void setAppServiceIp(String ip) {
        // Uses commit, not apply, for the reason given on commitString.
        commitString(KEY_APP_SERVICE_IP, ip);
    }

    public void setAppServicePort(int port) {
        // Stored with apply under its own key, separately from the address.
        putInt(KEY_APP_SERVICE_PORT, port);
    }

    /** The PTZ step, 1 to 10. */
    public int getCloudStep() {
        // Defaults to 5. Nothing here clamps the value, so callers must keep it within 1 to 10.
        return getInt(KEY_CLOUD_STEP, 5);
    }

    public void setCloudStep(int step) {
        putInt(KEY_CLOUD_STEP, step);
    }

    public int getCurrentWindowNum() {
        // Defaults to 4 windows until the preview saves another count.
        return getInt(KEY_CURRENT_WINDOW_NUM, 4);
    }

    public void setCurrentWindowNum(int num) {
        putInt(KEY_CURRENT_WINDOW_NUM, num);
    }

    public String getDeviceDefaultSharePermission() {
        // The default is a comma-separated list kept as one string; this class does not parse or
        // check it.
        return getString(KEY_SHARE_PERMISSION, "0,1,2,3,4,5,9999");
    }

    public void setDeviceDefaultSharePermission(String powers) {
        putString(KEY_SHARE_PERMISSION, powers);
    }

    public String getDeviceDefaultSharePeriods() {
        // The default period "00:00:00-23:59:59" covers the whole day.
        return getString(KEY_SHARE_PERIODS, "00:00:00-23:59:59");
    }

    public void setDeviceDefaultSharePeriods(String periods) {
        putString(KEY_SHARE_PERIODS, periods);
    }

    public String getDeviceDefaultShareWeekdays() {
        // The default "0,1,2,3,4,5,6" lists all seven weekdays.
        return getString(KEY_SHARE_WEEKDAYS, "0,1,2,3,4,5,6");
    }

    public void setDeviceDefaultShareWeekdays(String weekdays) {
        putString(KEY_SHARE_WEEKDAYS, weekdays);
    }

    public boolean getHasInitNotificationChannel() {
        return getBoolean(KEY_INIT_NOTIFICATION_CHANNEL, false);
    }

    public void setHasInitNotificationChannel(boolean init) {
        putBoolean(KEY_INIT_NOTIFICATION_CHANNEL, init);
    }

    /** The HS server chosen on the debug screen; empty means AppConfig's default. */
    public String getHsServerAddress() {
        return getString(KEY_HS_SERVER_ADDRESS, "");
    }

    public void setHsServerAddress(String address) {
        // Uses commit, like the other server settings.
        commitString(KEY_HS_SERVER_ADDRESS, address);
    }

    public boolean getIsStopAll() {
        return getBoolean(KEY_IS_STOP_ALL, false);
    }

    public void setIsStopAll(boolean stopAll) {
        putBoolean(KEY_IS_STOP_ALL, stopAll);
    }

    public String getLastServerAddress() {
        return getString(KEY_LAST_SERVER_ADDRESS, "");
    }

    public void setLastServerAddress(String address) {
        putString(KEY_LAST_SERVER_ADDRESS, address);
    }

    /** Window index to whether its audio was on, as the preview left it. */
    public HashMap<Integer, Boolean> getNeedAudioMap() {
        // When the key is absent, getString returns null and Gson's fromJson then returns null.
        // The anonymous TypeToken subclass keeps the generic type, so the JSON object's string
        // keys are turned back into Integer keys. Each call builds a fresh map, so changing it
        // stores nothing until setNeedAudioMap is called.
        HashMap<Integer, Boolean> map = gson.fromJson(getString(KEY_NEED_AUDIO_MAP, null),
                new TypeToken<HashMap<Integer, Boolean>>() {
                }.getType());
        // Callers always get a map, never null. With nothing stored, it is empty.
        return map == null ? new HashMap<>() : map;
    }

    public void setNeedAudioMap(HashMap<Integer, Boolean> map) {
        // For example, {0=true, 3=false} is stored as {"0":true,"3":false}. A null map removes the
        // key, and the next read gives an empty map.
        putString(KEY_NEED_AUDIO_MAP, map == null ? null : gson.toJson(map));
    }

    public boolean getNoDisturb() {
        return getBoolean(KEY_NO_DISTURB, false);
    }

    public void setNoDisturb(boolean noDisturb) {
        putBoolean(KEY_NO_DISTURB, noDisturb);
    }

    /** The start-up password lock; empty when none is set. */
    public String getPasswordProtectNumber() {
        // An empty string is how "no lock set" is detected, so saving "" clears the lock.
        return getString(KEY_PASSWORD_PROTECT_NUMBER, "");
    }

    public void setPasswordProtectNumber(String password) {
        putString(KEY_PASSWORD_PROTECT_NUMBER, password);
    }

    /** Window index to the channel it showed, as the preview left it. */
    public HashMap<Integer, ChannelCard> getPreviewChannelMap() {
        // Gson matches ChannelCard fields by name. A ChannelCard field that is renamed reads back
        // as its default from JSON saved earlier.
        HashMap<Integer, ChannelCard> map = gson.fromJson(getString(KEY_PREVIEW_CHANNEL_MAP, null),
                new TypeToken<HashMap<Integer, ChannelCard>>() {
                }.getType());
        // Like the audio map, a missing entry gives an empty map rather than null.
        return map == null ? new HashMap<>() : map;
    }

    public void setPreviewChannelMap(HashMap<Integer, ChannelCard> map) {
        // A null map removes the saved layout.
        putString(KEY_PREVIEW_CHANNEL_MAP, map == null ? null : gson.toJson(map));
    }

    public boolean getRememberPwd() {
        return getBoolean(KEY_REMEMBER_PWD, false);
    }

    public void setRememberPwd(boolean remember) {
        putBoolean(KEY_REMEMBER_PWD, remember);
    }

    public int getScreenLongSideLength() {
        // Returns 0 until a length has been saved.
        return getInt(KEY_SCREEN_LONG_SIDE, 0);
    }

    public void setScreenLongSideLength(int length) {
        putInt(KEY_SCREEN_LONG_SIDE, length);
    }

    public int getScreenShortSideLength() {
        return getInt(KEY_SCREEN_SHORT_SIDE, 0);
    }

    public void setScreenShortSideLength(int length) {
        putInt(KEY_SCREEN_SHORT_SIDE, length);
    }

    /** The OEM ids chosen on the debug screen; empty means AppConfig's default. */
    public String getServiceId() {
        return getString(KEY_SERVICE_ID, "");
    }

    public void setServiceId(String serviceId) {
        // Uses commit, like the other server settings.
        commitString(KEY_SERVICE_ID, serviceId);
    }

    public boolean getSkipGuide() {
        return getBoolean(KEY_SKIP_GUIDE, false);
    }

    public void setSkipGuide(boolean skip) {
        putBoolean(KEY_SKIP_GUIDE, skip);
    }

    /** "type&group:cid&device:cid" as written by the start-up setting screen. */
    public String getStartUpMode() {
        // An empty string means no start-up mode has been saved. This class stores the text as
        // given and does not split it.
        return getString(KEY_START_UP_MODE, "");
    }

    public void setStartUpMode(String mode) {
        putString(KEY_START_UP_MODE, mode);
    }

    public String getStartupSettingType() {
        return getString(KEY_STARTUP_SETTING_TYPE, "");
    }

    public void setStartupSettingType(String type) {
        putString(KEY_STARTUP_SETTING_TYPE, type);
    }

    public boolean hasLogin() {
        // Only reads the stored flag; setIsLogin must be kept in step with the real login state.
        return getBoolean(KEY_IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        putBoolean(KEY_IS_LOGIN, isLogin);
    }

    public boolean isAddDemoDevice() {
        return getBoolean(KEY_ADD_DEMO_DEVICE, false);
    }

    public void setAddDemoDevice(boolean added) {
        putBoolean(KEY_ADD_DEMO_DEVICE, added);
    }

    public boolean isDebugMode() {
        return getBoolean(KEY_DEBUG_MODE, false);
    }

    public void setDebugMode(boolean debugMode) {
        putBoolean(KEY_DEBUG_MODE, debugMode);
    }

    public boolean isFirstCoverInstall() {
        // Defaults to true, so the first read before any write reports a first install.
        return getBoolean(KEY_FIRST_COVER_INSTALL, true);
    }

    public void setIsFirstCoverInstall(boolean first) {
        putBoolean(KEY_FIRST_COVER_INSTALL, first);
    }

    public boolean isLocalLogin() {
        return getBoolean(KEY_LOCAL_LOGIN, false);
    }

    public void setLocalLogin(boolean localLogin) {
        putBoolean(KEY_LOCAL_LOGIN, localLogin);
    }

    /** Whether the version check found a newer app version. */
    public boolean isNeedVersionUpdate() {
        return getBoolean(KEY_NEED_VERSION_UPDATE, false);
    }

    public void setNeedVersionUpdate(boolean need) {
        putBoolean(KEY_NEED_VERSION_UPDATE, need);
    }

    /** The newest app version the version check found. */
    public String getVersionName() {
        return getString(KEY_VERSION_NAME, "");
    }

    public void setVersionName(String versionName) {
        putString(KEY_VERSION_NAME, versionName);
    }

    public boolean isNetChangedNoTip() {
        return getBoolean(KEY_NET_CHANGED_NO_TIP, false);
    }

    public void setIsNetChangedNoTip(boolean noTip) {
        putBoolean(KEY_NET_CHANGED_NO_TIP, noTip);
    }

    public boolean isPadMode() {
        return getBoolean(KEY_PAD_MODE, false);
    }

    public void setPadMode(boolean padMode) {
        putBoolean(KEY_PAD_MODE, padMode);
    }

    public int getIpAddVsuMode() {
        // Defaults to 0 until a mode is saved.
        return getInt(KEY_IP_ADD_VSU_MODE, 0);
    }

    public void setIpAddVsuMode(int mode) {
        putInt(KEY_IP_ADD_VSU_MODE, mode);
    }

    public boolean getNotificationSound() {
        // Defaults to true, so sound stays on until it is turned off.
        return getBoolean(KEY_NOTIFICATION_SOUND, true);
    }

    public void setNotificationSound(boolean sound) {
        putBoolean(KEY_NOTIFICATION_SOUND, sound);
    }

    public boolean getVibration() {
        // Defaults to true, like notification sound.
        return getBoolean(KEY_VIBRATION, true);
    }

    public void setVibration(boolean vibration) {
        putBoolean(KEY_VIBRATION, vibration);
    }

    public boolean getSupportSubShare() {
        return getBoolean(KEY_SUPPORT_SUB_SHARE, false);
    }

    public void setSupportSubShare(boolean support) {
        putBoolean(KEY_SUPPORT_SUB_SHARE, support);
    }

    public boolean getUsePersianCalendar() {
        return getBoolean(KEY_USE_PERSIAN_CALENDAR, false);
    }

    public void setUsePersianCalendar(boolean use) {
        putBoolean(KEY_USE_PERSIAN_CALENDAR, use);
    }

    public String getCurrentLoginAccountId() {
        // An empty string means no account id has been saved.
        return getString(KEY_CURRENT_LOGIN_ACCOUNT_ID, "");
    }

    public void setCurrentLoginAccountId(String accountId) {
        putString(KEY_CURRENT_LOGIN_ACCOUNT_ID, accountId);
    }
}
