/*
 * Holds process-wide mutable settings that are read across the SDK, plus helpers that derive the
 * login mode. The device-list code reads ACCEPT_SUB_SHARE and DIRECT_SHARE_DEVICE as 1/0 request
 * flags, SUB_DEVICE_ALL and isNoLoginMode when merging devices, and SUPPORT_AUTO_LAN_CONNECT
 * before each fetch.
 */
package com.taltalia.publico.common;

public class SDKConfig {
    public static final int SEARCH_MEDIA_COUNT_LIMIT = 512;
    //是否登录标记
    public static boolean isAccountLogin = true;
    public static boolean SUPPORT_BLUETOOTH_TALK = true;
    //调试模式
    public static boolean DEBUG = true;
    //调试http模式
    public static boolean DEBUG_HTTP = false;
    //p2p局域网模式
    public static boolean P2P_LOCAL_MODE = false;
    //true: 走下级分享逻辑
    public static boolean ACCEPT_SUB_SHARE = false;
    //直冲模式
    public static boolean DIRECT_SHARE_DEVICE = false;
    public static boolean AUTH_MANAGER_V2 = false;
    //连设备默认超时时间
    public static int CONNECT_DEVICE_TIMEOUT = 20;
    //连设备鉴权超时时间
    public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;
    //播放鉴权、动作、预览超时
    public static int AUTH_TIME_OUT = 5;
    //对讲连接超时
    public static int TALK_CONNECT_TIMEOUT = 8;
    //获取通道顺序超时时间
    public static int VIDEO_CHANNEL_ORDER_TIMEOUT = 8;
    public static final int PLAYER_PTZ_DEFAULT_PROTOCOL = 2;
    // add P2P设备协议类型 true: 全新协议, false: 旧协议
    public static boolean NEW_ADD_DEVICE_PROTOCOL = false;
    // 旧设备数据是否使用旧的通道信息参数 true: 是, false: 否
    public static boolean OLD_CHANNEL_INFO_PROTOCOL = false;
    public static boolean IP_ADD_VSU_FORCE_HTTPS = false;
    // 是否开启设备端音频降噪处理
    public static boolean DEVICE_AUDIO_NS_PROCESS = false;
    // true: 自行完成 key iv, false: 由SDK内部完成
    public static boolean AES_INIT_BY_SELF = false;
    //支持IP添加设备的VSU和密码相同,但是IP不同
    public static boolean SUPPORT_IP_DEVICE_DUPLICATE_IP = false;
    //本地开发模式
    public static boolean DEV_MODE = false;
    public static String CGI_PROTOCOL = "https";

    public static boolean SUB_DEVICE_ALL = false;
    /**
     * When set, overrides isAccountLogin in getLoginMode.
     */
    public static Integer loginMode = null;
    public static boolean SSO_ENABLE = false;
    public static String THIRD_PARTY_ACCOUNT_TAG;
    public static boolean PUSH_SERVER_REGISTER = false;

    /**
     * When true, each new device-list fetch sets the LAN search time to 5.
     */
    public static boolean SUPPORT_AUTO_LAN_CONNECT = false;
    public static final String ENCODING = "UTF-8";
    public static final String PROTOCOL = "quii";

    /**
     * Examples: loginMode null with isAccountLogin true gives 0, and with it false gives 1;
     * loginMode 2 gives 2 whatever isAccountLogin holds.
     */
    public static int getLoginMode() {
        return loginMode != null ? loginMode : isAccountLogin ? 0 : 1;
    }
    /**
     * Only mode 1 counts; any other value, 2 included, returns false.
     */
    public static boolean isNoLoginMode() {
        return getLoginMode() == 1;
    }
    /**
     * True only when a P2P manager exists and reports version 1.
     */
    public static boolean isP2PV2() {
        return SDKVariates.getP2PManager() != null && SDKVariates.getP2PManager().getVersion() == 1;
    }
}
