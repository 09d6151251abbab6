package com.taltalia.eye.publico.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The app's build-time choices: servers, ids and the feature switches. The switches are plain
 * static fields, so the custom-function and debug screens can change them at run time.
 * <p>
 * The cloud servers default to this machine (127.0.0.1); the port of the cloud stand-in is read
 * from the system property "eye.cloud.port" (default 8000).
 */
public class AppConfig {
    /** Default cloud server; SpUtil.getAppServiceIp() overrides it. */
    public static String QV_SERVER_ADDRESS = "127.0.0.1";
    public static int QV_SERVER_PORT = Integer.getInteger("eye.cloud.port", 8000);
    /** OEM ids of the devices this app serves, '&'-free. */
    public static String QV_OEM_IDS = "A0000";
    /** The app's product type code, sent with the OEM ids as the SDK key. */
    public static String QV_APP_ID = "1";
    /** Default HS platform server; SpUtil.getHsServerAddress() overrides it, empty turns HS off. */
    public static String HS_SERVER_ADDRESS = "127.0.0.1";
    public static String HS_CUSTOM_FLAG = "eye";
    public static String[] HS_OEM_ID_LIST = {"C0000"};
    /** 0 GeTui, 1 FCM. */
    public static int PUSH_MODE = 1;
    public static String ST_HELP_URL = "http://127.0.0.1:" + QV_SERVER_PORT + "/help/index.html";

    /** Device categories that can be added (see DeviceAddTypeSelectActivity). */
    public static int[] APP_DEVICE_CONFIG_SUPPORT = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    public static boolean APP_SUPPORT_IOT = true;
    public static String DEFAULT_DEVICE_NAME = "Device";
    public static int IP_DEVICE_DEFAULT_STREAM_PORT = 80;
    /** 0 off, 1 VSU boxes only (no IP add), 2 both. */
    public static int IP_ADD_VSU_MODE = 0;
    /** Devices below this count get their details fetched with the list. */
    public static int SHOW_DEVICE_INFO_SIZE = 100;
    public static boolean AUTO_CLOSE_QV_DEVICE_PUSH = false;

    public static boolean IS_SUPPORT_MERGE_VISITORMODE = false;
    public static boolean IS_SUPPORT_VISITOR_LOGIN = true;
    public static boolean IS_SUPPORT_LOGIN_AGAIN = true;
    public static boolean IS_SUPPORT_SUB_SHARE = false;
    public static boolean IS_USE_OLD_ADD_SHARE_PROCESS = true;
    public static boolean IS_USE_PERSIAN_CALENDAR = false;
    public static boolean IS_SUPPORT_RESET_PWD_BY_PHONE = false;
    public static boolean IS_SUPPORT_DEMO_DEVICE = false;
    public static boolean IS_SUPPORT_STAND_ALONE_ADD_IOT = true;
    public static boolean IS_SUPPORT_PREVIEW_DEV_LIST = true;
    public static boolean IS_SUPPORT_DRAG_DEV_LIST = true;
    public static boolean IS_SUPPORT_REALTIME_PREVIEW_SWITCH = true;
    public static boolean IS_SUPPORT_DEVRECORD_STATE = true;
    public static boolean IS_SUPPORT_SCALE_MARK_ALARM_TIME = false;
    public static boolean IS_PLAYBACK_DEFAULT_FOUR_WINDOW = false;
    public static boolean IS_MOVE_PTZ_BTN_TO_BOTTOM = false;
    public static boolean IS_CUSTOM_PLAY_WINDOW_BG = false;
    public static boolean IS_CUSTOM_PLAY_WINDOW_BG_IDLE = false;
    public static boolean IS_WHITE_BG = false;
    public static boolean IS_NEED_SERVICE_AGREEMENT = true;
    public static boolean IS_NEED_PRIVACY_POLICY = true;
    public static boolean IS_REGISTER_SHOW_POLICY = true;
    public static boolean IS_CUSTOM_LOCAL_PRIVACY_POLICY = false;
    public static boolean IS_SHOW_LOCAL_PRIVACY_PROTOCOL = true;
    public static boolean IS_FORBID_ACCESS_FINE_LOCATION = false;
    public static boolean IS_NET_CHANGE_SHOW_NO_PROMPT_CHECKBOX = true;

    /**
     * Pad mode keeps screens in landscape; otherwise they stay in portrait.
     */
    public static void configDefaultActivityOrientation(Activity activity) {
        activity.setRequestedOrientation(AppVariate.isPadMode
                ? ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
