/*
 * Turns numeric error codes from the SDK and cloud service into localized messages, and offers a
 * logout that returns the user to the login screen. The Throwable overload parses the exception
 * message as an integer and feeds it to the int overload. That overload maps the code to a string
 * resource through one switch and reads the text from the application context supplied by
 * SdkBaseUtil. Codes without a mapping still produce a message: the default failure text with the
 * code in parentheses.
 */
package com.taltalia.eye.sdk.qv.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.R;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.qvlib.util.LogUtil;

/**
 * 云SDK错误码的工具类
 */
public class QvSdkErrorUtil {

    /**
     * Every string lookup and the login navigation use this context rather than one from the
     * caller, so no method here takes a Context argument.
     */
    private static Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }

    /**
     * 根据云端返回的code值返回对应的错误字符串
     */
    public static String getSdkResult(Throwable throwable) {
        // Returns null, not a message, when the throwable or its message is null or the message is
        // not a plain integer. For example, a message of "-10008" yields the device-offline text,
        // while "timeout", or " -10008" with a leading space, yields null.
        if (throwable != null && throwable.getMessage() != null) {
            int code;
            try {
                code = Integer.parseInt(throwable.getMessage());
            } catch (Exception e) {
                return null;
            }
            return getSdkResult(code);
        } else {
            return null;
        }
    }

    public static void logout() {
        // Navigation to the login route runs inside the logout callback, so it happens only after
        // UserHelper reports back; the callback's result value is ignored.
        UserHelper.getInstance().logout(result ->
                RouterCenter.INSTANCE.navigationActivity(getAppContext(), "/account/login"));
    }

    /**
     * Never returns null: each code yields either its mapped text or the fallback built below.
     */
    @NonNull
    public static String getSdkResult(int code) {
        // Stays null for any code the switch does not list, and that null selects the fallback
        // message below.
        Integer strId = null;
        switch (code) {
            case 0://"接口调用成功"
                strId = R.string.sdk_ret_success;
                break;
            case -1://"接口调用失败，未指定错误码的失败都使用-1",
                strId = R.string.sdk_err_default_fail;
                break;
            /*连接设备*/
            case -10015:
                strId = R.string.sdk_err_connect_server_timeout;
                break;
            case -10004://"参数非法",
                strId = R.string.key_ret_illegal_input;
                break;
            case -10005:
                strId = R.string.key_ret_no_login;
                break;
            case -10006:
                strId = R.string.key_ret_no_device;
                break;
            case -10007:
                strId = R.string.key_ret_connect_device_fail;
                break;
            case -10008://"设备不在线",
                strId = R.string.sdk_device_offline;
                break;
            // Per its comment, -2 is a timeout defined inside the app rather than a code returned
            // by the service, and it maps to a different timeout text than -10011 and -10012.
            case -2://内部定义超时
                strId = R.string.general_query_timeout;
                break;
            case -10012:
            case -10011://"CMS请求超时",
                strId = R.string.general_timeout;
                break;
            case -46:// 当前无同享授权周期
                strId = R.string.sdk_err_share_no_period;
                break;
            case -45:// 当前无共享权限
                strId = R.string.sdk_err_share_no_permission;
                break;
            case -28:// NET 接收错误
                strId = R.string.net_error;
                break;
            case -10033:
                // 没有录像错误
                strId = R.string.core_ret_no_record;
                break;
            /*登录服务错误码*/
            case 100100002:// 账号不存在
            case -10009:// 账号不存在
                strId = R.string.key_ret_account_not_exist;
                break;
            case 100100003:// 密码错误
            case -10028:// 密码错误
                strId = R.string.PASS_ERROR;
                break;
            case -10010://"设备二维码错误",
            case 100152003:
            case 401:
                strId = R.string.sdk_device_code_error;
                break;
            case -999:
                strId = R.string.key_ret_connect_service_fail;
                break;
            case 100152007:// 分享二维码使用过了
                strId = R.string.key_share_accept_used_hint;
                break;
            case 100151001:// 接受分享失败
            case 100151007:
                strId = R.string.key_share_accept_fail_hint;
                break;
            case 100152005:// 设备从来未上线过
                strId = R.string.sdk_err_device_never_online;
                break;
            case 100000000:// 用户名格式错误
                strId = R.string.sdk_invalid_username;
                break;
            case 100000001:// 邮箱格式错误
                strId = R.string.email_error;
                break;
            case 100000002:// 手机号码格式错误
                strId = R.string.sdk_invalid_phone;
                break;
            case 100000003:// 密码格式错误
                strId = R.string.key_ret_auth_invalid_password;
                break;
            case 100000004:// 昵称格式错误
                strId = R.string.key_ret_auth_invalid_nickname;
                break;
            case 100000005:// 地址格式错误
                strId = R.string.key_ret_auth_invalid_address;
                break;
            case 100101001:// 账号未激活
                strId = R.string.account_not_activated;
                break;
            case 100101002:// 账号被锁定
                strId = R.string.sdk_account_locking;
                break;
            case 100101100:// 账号已被注册
                strId = R.string.user_exist;
                break;
            case 100101101:// 邮箱已存在
                strId = R.string.sdk_email_conflict;
                break;
            case 100101102:// 手机号码已存在
                strId = R.string.sdk_mobile_conflict;
                break;
            case 100101112:// 验证码不存在或过期
            case 100101116:// 验证码错误
                strId = R.string.sdk_auth_code_error;
                break;
            case 100101113:// 验证码接收方与当前接收方手机号不符
                strId = R.string.sdk_auth_code_unlikeness_phone_number_error;
                break;
            case 100101115:// 账号激活方式错误
                strId = R.string.sdk_err_active_way_no_support;
                break;
            case 100101119:// OEM不匹配
                strId = R.string.sdk_auth_mismatch_oem_error;
                break;
            case 100101120:// 发短信过于频繁
                strId = R.string.sdk_auth_send_sms_frequently;
                break;
            case 100101121:            // 未知的加密方式
                strId = R.string.sdk_auth_unknown_enc_way;
                break;
            case 100101122:            // 当前OEM无权限
                strId = R.string.sdk_auth_unsupported_oem;
                break;
            case 100108000:// 第三方错误
                strId = R.string.sdk_third_error;
                break;
            case 100152002:// 设备已被他人绑定
                strId = R.string.sdk_device_bind_by_others;
                break;
            case 100152004:// 设备不存在
                strId = R.string.sdk_device_no_exist;
                break;
            case 100151013:// 设备已被分享
                strId = R.string.sdk_err_dev_already_share;
                break;
            default:
        }

        String msg;
        // Example: code 12345 has no case, so the result is the default failure text followed by
        // "(12345)", which keeps the raw code visible to the user.
        if (strId == null) {
            msg = getAppContext().getString(R.string.sdk_err_default_fail) + "(" + code + ")";
        } else {
            msg = getAppContext().getString(strId);
        }
        // Each lookup is logged with its code and resolved text, fallbacks included.
        LogUtil.d("getCode = " + code + ", msg = " + msg);
        return msg;
    }
}
