package com.taltalia.eye.publico.common;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's run-time state shared between screens: the login, the current user, paths, screen
 * and play-window sizes, the tags of the main tabs and values handed from one screen to the next.
 */
public class AppVariate {
    /** A main-tab tag that no module has registered. */
    private static final String TAG_NULL = "tag_null";

    public static boolean IS_OPEN_SDK_LOG = false;
    public static boolean isInStart = false;
    /** Pad mode, as saved in the settings. */
    public static boolean isPadMode = SpUtil.getInstance().isPadMode();
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;

    public static String fragmentTagPreview = TAG_NULL;
    public static String fragmentTagPlayback = TAG_NULL;
    public static String fragmentTagDeviceList = TAG_NULL;
    public static String fragmentTagShareList = TAG_NULL;
    public static String fragmentTagAlarmList = TAG_NULL;
    public static String fragmentTagAlbum = TAG_NULL;
    public static String fragmentTagConfig = TAG_NULL;

    public static String presetPath;
    public static String remoteVideoDownloadCachePath;

    public static boolean isInPreviewOrPlaybackModule = false;
    public static boolean isPreviewJumpPlayback = false;
    public static boolean isPlaybackJumpPreview = false;
    public static boolean isFirstLoadPreview = true;
    public static boolean isPcNeedStop = false;
    public static boolean isClickPush = false;
    public static boolean isFromHelpFrag = false;
    public static boolean isFromAlarmOrDeviceFrg = false;
    public static boolean isShareInfoChange = false;
    public static long alarmInfoLastRefreshTime = -1;

    /** The device found by LAN search that a device screen works on. */
    public static Device lanDevice;
    /** The incoming share the accept screen shows. */
    public static ShareInfo shareInfo;
    public static ArrayList<QvDeviceVSUAlarmProgramInfo> qvDeviceAlarmProgramInfoList = new ArrayList<>();
    public static QvDeviceRecordConfigInfo qvDeviceRecordConfigInfo;

    private static boolean isLoginSuccess = false;
    private static User user;
    private static String albumPath;
    private static String videoPath;
    private static int screenWidth;
    private static int screenHeight;
    private static int playWindowWidth;
    private static int playWindowHeight;
    private static String currentFragmentTag;
    private static Group shareChannelGroup;
    private static String chooseCalendarStr;
    private static boolean isNeedJumpToScan = false;

    public static boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public static void setIsLoginSuccess(boolean loginSuccess) {
        isLoginSuccess = loginSuccess;
    }

    /** 0 account login, 1 no-login mode; kept in the settings across starts. */
    public static int getAuthMode() {
        return SpUtil.getInstance().getAppAuthMode();
    }

    public static void setAuthMode(int authMode) {
        SpUtil.getInstance().setAppAuthMode(authMode);
    }

    public static boolean isNoLoginMode() {
        return getAuthMode() == 1;
    }

    /** The current user; an empty one before any login (the screens read its fields unchecked). */
    public static User getUser() {
        if (user == null) user = new User();
        return user;
    }

    public static void setUser(User user) {
        AppVariate.user = user;
    }

    /** The id of the current user, or "" without one: the owner of favourites and read marks. */
    public static String getUserIdAll() {
        return user == null || user.getId() == null ? "" : user.getId();
    }

    public static String getAlbumPath() {
        return albumPath;
    }

    public static void setAlbumPath(String albumPath) {
        AppVariate.albumPath = albumPath;
    }

    public static String getVideoPath() {
        return videoPath;
    }

    public static void setVideoPath(String videoPath) {
        AppVariate.videoPath = videoPath;
    }

    public static void setPresetPath(String presetPath) {
        AppVariate.presetPath = presetPath;
    }

    /** Where playback pictures of one device are downloaded; "" gives the folder of all. */
    public static String getDownloadPicPath(String cid) {
        String path = QvBaseApp.getInstance().getCacheDir() + File.separator + "download"
                + File.separator + "picture" + File.separator;
        return cid == null || cid.isEmpty() ? path : path + cid + File.separator;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        AppVariate.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        AppVariate.screenHeight = screenHeight;
    }

    public static int getPlayWindowWidth() {
        return playWindowWidth;
    }

    public static void setPlayWindowWidth(int playWindowWidth) {
        AppVariate.playWindowWidth = playWindowWidth;
    }

    public static int getPlayWindowHeight() {
        return playWindowHeight;
    }

    public static void setPlayWindowHeight(int playWindowHeight) {
        AppVariate.playWindowHeight = playWindowHeight;
    }

    public static String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public static void setCurrentFragmentTag(String currentFragmentTag) {
        AppVariate.currentFragmentTag = currentFragmentTag;
    }

    public static Group getShareChannelGroup() {
        return shareChannelGroup;
    }

    public static void setShareChannelGroup(Group shareChannelGroup) {
        AppVariate.shareChannelGroup = shareChannelGroup;
    }

    public static void setChooseCalendarStr(String chooseCalendarStr) {
        AppVariate.chooseCalendarStr = chooseCalendarStr;
    }

    public static void setIsNeedJumpToScan(boolean needJumpToScan) {
        isNeedJumpToScan = needJumpToScan;
    }
}
