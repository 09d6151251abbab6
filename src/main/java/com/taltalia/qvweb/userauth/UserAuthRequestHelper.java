package com.taltalia.qvweb.userauth;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the XML requests of the auth up channel. Each body is an envelope whose header names the
 * command; {@link #getRequestBody(String, int)} adds the seq that the down-channel reply carries
 * back:
 * {@code <envelope><header><seq>7</seq><command>login</command></header><content>…</content></envelope>}.
 */
public class UserAuthRequestHelper {

    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    public static RequestBody getRequestBody(String body, int seq) {
        return RequestBody.create(XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + body.replaceFirst("<header>", "<header><seq>" + seq + "</seq>"));
    }

    public static String getLoginReq(QvUser user) {
        return envelope("login", el("account", user.getAccount()) + el("pwd", user.getPwd())
                + el("authCode", user.getAuthCode()) + el("type", user.getType()));
    }

    public static String getAuthorizeTokenLoginReq(QvUser user) {
        return envelope("auth-login", el("account", user.getAccount()) + el("token", user.getToken()));
    }

    public static String getDevDynamicPwd(QvDevice device) {
        return envelope("get-device-token", el("deviceid", device.getUmid()));
    }

    /**
     * Asks for a code to be sent to an e-mail address or mobile number.
     *
     * @param target   the address or number
     * @param authType "auth-email" or "auth-mobile"
     */
    public static String userAuthByPhone(String target, String authType) {
        return envelope("send-register-code", el("authType", authType)
                + el("auth-mobile".equals(authType) ? "mobile" : "email", target));
    }

    /**
     * @param authType "email" (no code), "auth-email" or "auth-mobile" (the code is in authCode)
     */
    public static String getAccountRegisterReqBody(QvUser user, String authType) {
        return envelope("account-register", el("pwd", user.getPwd()) + el("nick", user.getNick())
                + el("authCode", user.getAuthCode()) + el("authType", authType)
                + el("email", user.getEmail()) + el("mobile", user.getMobile()));
    }

    public static String AccountInfoModify(String nickName) {
        return envelope("edit-account-info", el("nick", nickName));
    }

    public static String getPasswordModifyReqBody(String oldPwd, String newPwd) {
        return envelope("edit-password", el("oldPwd", oldPwd) + el("newPwd", newPwd));
    }

    /**
     * @param authType "auth-mobile", "auth-email" or "email"
     */
    public static String resetUserPwd(QvUser user, String authType) {
        return envelope("apply-password-reset", el("account", user.getAccount()) + el("authType", authType));
    }

    public static String resetUserPwdByPhone(String account, String code, String pwd) {
        return envelope("reset-password", el("account", account) + el("authCode", code) + el("pwd", pwd));
    }

    public static String thirdJoinRegister(String openId, String openType, String nickName) {
        return envelope("join-register", el("openId", openId) + el("openType", openType) + el("nick", nickName));
    }

    public static String getDevList(int directShare, int acceptSubShare, int pageCount, int page) {
        return envelope("get-device-list", el("directShare", directShare) + el("acceptSubShare", acceptSubShare)
                + el("pageCount", pageCount) + el("page", page));
    }

    public static String getBindDeviceReqBody(QvDevice device) {
        return envelope("device-bind", bindContent(device));
    }

    /**
     * Registers a login-free account and binds the device to it in one step.
     */
    public static String getUserFreeRegisterReqBody(QvDevice device, String pwd) {
        return envelope("dev-bind-register", bindContent(device) + el("pwd", pwd));
    }

    public static String bindHsDevice(QvDevice device) {
        return envelope("device-bind-hs", bindContent(device));
    }

    public static String updateHsDevice(QvDevice device) {
        return envelope("device-info-update-hs", bindContent(device));
    }

    public static String getDevBindingStatusReqBody(QvDevice device) {
        return envelope("device-bind-check", el("deviceid", device.getUmid()) + el("cloudType", device.getCloudType()));
    }

    public static String getDevUnbindReqBody(QvDevice device) {
        return envelope("device-unbind", el("deviceid", device.getUmid()));
    }

    public static String deviceModifyName(String uid, String name, Integer cloudType) {
        return envelope("edit-device-name", el("deviceid", uid) + el("devName", name) + el("cloudType", cloudType));
    }

    public static String deviceModifyMemo(String uid, Integer cloudType, String memo) {
        return envelope("edit-device-memo", el("deviceid", uid) + el("memo", memo) + el("cloudType", cloudType));
    }

    public static String noLoginShareUnbind(String uid) {
        return envelope("unbind-share-device", el("deviceid", uid));
    }

    public static String friendDeleteDevice(List<QvDevice> devices) {
        StringBuilder list = new StringBuilder();
        for (QvDevice device : devices) {
            list.append(el("deviceid", device.getUmid()));
        }
        return envelope("exit-device-share", el("devices", list));
    }

    public static String friendDelDevice(List<String> uids) {
        StringBuilder list = new StringBuilder();
        for (String uid : uids) {
            list.append(el("deviceid", uid));
        }
        return envelope("exit-device-share", el("devices", list));
    }

    private static String bindContent(QvDevice device) {
        return el("deviceid", device.getUmid()) + el("devName", device.getDevName())
                + el("authCode", device.getAuthCode()) + el("typeOfPwdEncrypted", device.getTypeOfPwdEncrypted())
                + el("cloudType", device.getCloudType());
    }

    private static String envelope(String command, String content) {
        return "<envelope><header><command>" + command + "</command></header><content>" + content + "</content></envelope>";
    }

    /**
     * One element; null values are left out, text is escaped (nested element lists pass as a
     * StringBuilder and are not).
     */
    private static String el(String name, Object value) {
        if (value == null) {
            return "";
        }
        String text = value instanceof StringBuilder ? value.toString() : escape(String.valueOf(value));
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
