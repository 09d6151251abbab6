/*
 * Holds ARouter path strings as compile-time constants, with one nested object per feature area.
 * Most groups build each path by appending a suffix to a private NAME prefix, so all paths in a
 * group share the same first segment. These strings are passed to RouterCenter's navigation
 * methods. Each one must match the path its target is registered under exactly, or navigation
 * finds nothing.
 */
package com.taltalia.core

interface Router {

    object ID

    object Account {
        /**
         * For example, S_ACCOUNT resolves to "/account/serviceImpl" and A_LOGIN to
         * "/account/login".
         */
        private const val NAME = "/account/"

        const val S_ACCOUNT = NAME + "serviceImpl"

        const val A_LOGIN = NAME + "login"
        const val A_USER_SETTING = NAME + "userSetting"
    }

    object Main {
        private const val NAME = "/main/"

        const val S_MAIN = NAME + "Function"

        const val A_MAIN = NAME + "MainActivity"
    }

    object DeviceAdd {
        private const val NAME = "/deviceAdd/"

        const val S_DEVICE_ADD = NAME + "deviceAdd"

        const val A_MANUAL = NAME + "ManualAddActivity"
        const val A_QR_SCAN = NAME + "QrCodeScanActivity"
        const val A_LAN_SEARCH = NAME + "LanSearchActivity"
    }

    object AddDevice {
        const val A_DEVICE = "/addDevice/"
    }

    object DeviceNetConfig {
        private const val NAME = "/deviceNetConfig/"

        /**
         * Three groups each define S_CONFIG, so callers must qualify it.
         * Router.DeviceNetConfig.S_CONFIG is "/deviceNetConfig/service", while
         * Router.DeviceConfig.S_CONFIG is "/deviceConfig/deviceConfigService".
         */
        const val S_CONFIG = NAME + "service"
    }

    object DeviceConfig {
        private const val NAME = "/deviceConfig/"

        const val S_CONFIG = NAME + "deviceConfigService"

        const val A_PASSWORD_MODIFY = NAME + "passwordModifyActivity"
        const val A_STATIC_IP = NAME + "staticIpActivity"
        const val A_CLOUD_UPGRADE = NAME + "cloudUpgradeIpActivity"
    }

    object DeviceConfigIot {
        private const val NAME = "/deviceConfigIot/"

        const val S_CONFIG = NAME + "deviceConfigIotService"
    }

    object DeviceManage {
        private const val NAME = "/deviceManage/"

        const val S_DEVICE_MANAGE = NAME + "deviceManage"

        const val F_DEVICE_SHARE = NAME + "deviceShare"

        const val F_DEVICE_LIST = NAME + "deviceList"
    }

    object Alarm {
        private const val NAME = "/alarm/"

        const val S_ALARM = NAME + "alarm"

        const val F_ALARM_LIST = NAME + "alarmList"
    }

    object Play {
        private const val NAME = "/play/"

        const val S_PLAY = NAME + "play"

        const val F_PREVIEW = NAME + "preview"
        const val F_REMOTE_PLAYBACK = NAME + "remotePlayBack"
    }

    object LocalFileManage {
        /**
         * The prefix is shorter than the group name, so F_FILE_LIST is "/lfm/fileList".
         */
        private const val NAME = "/lfm/"

        const val S_LOCAL_FILE_MANAGE = NAME + "manage"

        const val F_FILE_LIST = NAME + "fileList"
    }

    object Setting {
        private const val NAME = "/setting/"

        const val S_CONFIG = NAME + "setting"

        const val F_CONFIG = NAME + "config"
    }

    object DeviceCompatHs { // 设备兼容接口
        private const val NAME = "/deviceCompatHs/"

        const val A_IMPORT = NAME + "importActivity"
    }

    object QvCode { // 二维码相关接口
        private const val NAME = "/qvcode/"

        const val S_SCAN = "$NAME/scan"
    }

}
