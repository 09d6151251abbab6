/*
 * Composes the XML request text of the auth up channel for account, device binding, friend, device
 * share and no-login share group commands. Most builders join el pieces, which drop null values
 * and escape text, and pass them to envelope. The share builders that take Simple XML content
 * beans go through envelopeOf instead. Nested lists such as devices or friends are built from el
 * pieces into a StringBuilder, so el passes their markup through unescaped. Every builder returns
 * plain text without a seq, and getRequestBody must be applied to it before posting.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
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

    /**
     * UTF-8 matches the encoding named in the XML declaration that getRequestBody puts in front of
     * each body.
     */
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    /**
     * Only the first <header> is expanded, and envelope and envelopeOf both begin with it, so the
     * seq becomes the header's first child. A body without that tag is posted with no seq. The seq
     * is an int, so the replacement text has no $ or backslash for the regex to interpret.
     */
    public static RequestBody getRequestBody(String body, int seq) {
        return RequestBody.create(XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + body.replaceFirst("<header>", "<header><seq>" + seq + "</seq>"));
    }

    /**
     * Elements whose getter returns null are left out, so a login without an authCode sends no
     * authCode element at all.
     */
    public static String getLoginReq(QvUser user) {
        return envelope("login", el("account", user.getAccount()) + el("pwd", user.getPwd())
                + el("authCode", user.getAuthCode()) + el("type", user.getType()));
    }

    /**
     * Sends only account and token; no pwd element is written.
     */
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
        // The target goes into a mobile element only for "auth-mobile"; any other authType, null
        // included, puts it in email. For example, ("a@b", "auth-email") gives
        // <authType>auth-email</authType><email>a@b</email>.
        return envelope("send-register-code", el("authType", authType)
                + el("auth-mobile".equals(authType) ? "mobile" : "email", target));
    }

    /**
     * @param authType "email" (no code), "auth-email" or "auth-mobile" (the code is in authCode)
     */
    public static String getAccountRegisterReqBody(QvUser user, String authType) {
        // All six fields are offered and each null one is omitted, so the "email" flow sends no
        // authCode element when the user holds none.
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

    /**
     * All four values are primitives, so every element is always present. For example, (1, 0, 20,
     * 2) gives directShare 1, acceptSubShare 0, pageCount 20 and page 2.
     */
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
        // pwd is appended after the five bind fields, inside the same content element.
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
        // cloudType is an Integer, so passing null omits it while the id and name are still sent.
        return envelope("edit-device-name", el("deviceid", uid) + el("devName", name) + el("cloudType", cloudType));
    }

    public static String deviceModifyMemo(String uid, Integer cloudType, String memo) {
        return envelope("edit-device-memo", el("deviceid", uid) + el("memo", memo) + el("cloudType", cloudType));
    }

    public static String noLoginShareUnbind(String uid) {
        return envelope("unbind-share-device", el("deviceid", uid));
    }

    /**
     * Each device contributes one escaped deviceid. The list travels as a StringBuilder so its
     * markup is not escaped again, and an empty list still sends <devices></devices>.
     */
    public static String friendDeleteDevice(List<QvDevice> devices) {
        StringBuilder list = new StringBuilder();
        for (QvDevice device : devices) {
            list.append(el("deviceid", device.getUmid()));
        }
        return envelope("exit-device-share", el("devices", list));
    }

    /**
     * Sends the same request as friendDeleteDevice, built from bare ids.
     */
    public static String friendDelDevice(List<String> uids) {
        StringBuilder list = new StringBuilder();
        for (String uid : uids) {
            list.append(el("deviceid", uid));
        }
        return envelope("exit-device-share", el("devices", list));
    }

    public static String sendLoginCode(String target, String authType) {
        return envelope("send-login-code", el("authType", authType)
                + el("auth-mobile".equals(authType) ? "mobile" : "email", target));
    }

    public static String deviceModifyChannel(String uid, int channel, String name) {
        return envelope("edit-channel-name", el("deviceid", uid) + el("channel", channel) + el("channelName", name));
    }

    // ------------------------------------------------------------ friends

    public static String friendsAdd(String accountId, String account, String memoName, String applyMessage) {
        return envelope("friend-apply", el("accountId", accountId) + el("account", account)
                + el("memoName", memoName) + el("applyMessage", applyMessage));
    }

    /**
     * @param autoApprove 1 accepts the friend request, 2 refuses it
     */
    public static String friendsAuth(String accountId, int autoApprove) {
        // autoApprove is a primitive, so it is always written.
        return envelope("friend-audit", el("accountId", accountId) + el("autoApprove", autoApprove));
    }

    public static String friendsDel(String accountId, String account) {
        return envelope("friend-del", el("accountId", accountId) + el("account", account));
    }

    public static String getFriendsList() {
        // An empty content string gives <content></content>, which the command still carries.
        return envelope("get-friend-list", "");
    }

    public static String getNewFriendsList() {
        return envelope("get-friend-apply-list", "");
    }

    public static String friendsSearch(String account) {
        return envelope("friend-search", el("account", account));
    }

    public static String friendsMemoEdit(String accountId, String account, String memoName) {
        return envelope("edit-friend-memo", el("accountId", accountId) + el("account", account) + el("memoName", memoName));
    }

    // ------------------------------------------------------------ device shares

    /**
     * Shares devices with one friend (condition 0), or, in the direct mode, with a region
     * (accountId is then the region id, condition 1).
     */
    public static String friendsAddSharedDevices(String accountId, String account,
                                                 FriendsAddSharedDevicesReqContent.Devices devices, int condition) {
        // The bean's own serialized form takes the place of the content element, so the names and
        // order of its fields come from the bean and not from el.
        FriendsAddSharedDevicesReqContent content = new FriendsAddSharedDevicesReqContent();
        content.setAccountId(accountId);
        content.setAccount(account);
        content.setCondition(condition);
        content.setDevices(devices);
        return envelopeOf("add-friend-share", content);
    }

    /**
     * Stops the shares of devices with one friend.
     */
    public static String friendsCancelSharedDevices(String accountId, String accounts,
                                                    FriendsCancelSharedDevicesContent.Devices devices) {
        FriendsCancelSharedDevicesContent content = new FriendsCancelSharedDevicesContent();
        content.setAccountId(accountId);
        content.setAccounts(accounts);
        content.setDevices(devices);
        return envelopeOf("cancel-friend-share", content);
    }

    /**
     * Uses the same command as the overload above; which bean is sent follows the static type of
     * devices.
     */
    public static String friendsCancelSharedDevices(String accountId, String accounts,
                                                    FriendsCancelSharedDevicesNewContent.Devices devices) {
        FriendsCancelSharedDevicesNewContent content = new FriendsCancelSharedDevicesNewContent();
        content.setAccountId(accountId);
        content.setAccounts(accounts);
        content.setDevices(devices);
        return envelopeOf("cancel-friend-share", content);
    }

    /**
     * Shares one device with friends; isReplace replaces the device's whole share list.
     */
    public static String deviceAddShare(String uid, boolean isReplace, Integer isHsDevice,
                                        List<FriendsDeviceAddShareReqContent.Item> friends) {
        FriendsDeviceAddShareReqContent content = new FriendsDeviceAddShareReqContent();
        content.setDeviceId(uid);
        // isReplace travels as 1 or 0.
        content.setIsReplace(isReplace ? 1 : 0);
        content.setIsHsDevice(isHsDevice);
        content.setFriends(friends);
        return envelopeOf("add-device-share", content);
    }

    /**
     * Shares some sub devices (codes, comma separated) of a device with one friend; no codes end
     * the friend's share of the device.
     */
    public static String subDevicesAddShare(String uid, Integer isHsDevice, FriendsDeviceAddShareReqContent.Item friend,
                                            String subDevices) {
        // The friend block is nested by wrapping el output, which is already escaped, in
        // StringBuilders, so only the leaf values are escaped:
        // <friends><friend><accountId>…</accountId>…</friend></friends>. shareMode is fixed to
        // subdev and isReplace to 0. A null subDevices or null friend field is omitted, while
        // friend itself must not be null.
        return envelope("add-device-share", el("deviceId", uid) + el("isReplace", 0) + el("isHsDevice", isHsDevice)
                + el("shareMode", "subdev") + el("subDevices", subDevices)
                + el("friends", new StringBuilder(el("friend", new StringBuilder(el("accountId", friend.getAccountId())
                + el("account", friend.getAccount()) + el("powers", friend.getPowers())
                + el("weekdays", friend.getWeekdays()) + el("periods", friend.getPeriods()))))));
    }

    public static String deviceCancelShare(String uid, Integer isHsDevice, FriendsCancelDeviceShareReqContent.FriendsContent friends) {
        FriendsCancelDeviceShareReqContent content = new FriendsCancelDeviceShareReqContent();
        content.setDeviceId(uid);
        content.setIsHsDevice(isHsDevice);
        content.setFriends(friends);
        return envelopeOf("cancel-device-share", content);
    }

    /** The friends one device is shared with. */
    public static String getDeviceShared(String uid, Integer isHsDevice) {
        return envelope("get-friends-share-to", el("deviceId", uid) + el("isHsDevice", isHsDevice));
    }

    /** The devices shared with one friend. */
    public static String friendsGetSharedDevices(String uid, String accountId) {
        return envelope("get-devices-shared", el("deviceId", uid) + el("accountId", accountId));
    }

    /** Every device of the user with the friends it is shared with (toRegionId: those of one region). */
    public static String getAllDeviceShareTo(String uid, String toRegionId) {
        return envelope("get-all-devices-share-to", el("deviceId", uid) + el("toRegionId", toRegionId));
    }

    public static String friendsShareTimeModify(String accountId, String account, String uid, Integer isHsDevice,
                                                String weekdays, String periods) {
        // Any null among these six values is omitted, so a request can carry, say, weekdays
        // without periods.
        return envelope("edit-share-time", el("accountId", accountId) + el("account", account) + el("deviceId", uid)
                + el("isHsDevice", isHsDevice) + el("weekdays", weekdays) + el("periods", periods));
    }

    public static String friendsSharePermissionModify(String accountId, Integer isHsDevice, String accounts, String uid, String powers) {
        // accountId and accounts are both offered; if either is null, only the other is sent.
        return envelope("edit-share-power", el("accountId", accountId) + el("accounts", accounts) + el("deviceId", uid)
                + el("isHsDevice", isHsDevice) + el("powers", powers));
    }

    public static String defaultShareTimeModify(String uid, Integer isHsDevice, String weekdays, String periods) {
        return envelope("edit-default-share-time", el("deviceId", uid) + el("isHsDevice", isHsDevice)
                + el("weekdays", weekdays) + el("periods", periods));
    }

    public static String defaultSharePermissionModify(String uid, Integer isHsDevice, String powers) {
        return envelope("edit-default-share-power", el("deviceId", uid) + el("isHsDevice", isHsDevice) + el("powers", powers));
    }

    public static String getDefaultSharePermissionAndTime(String uid, Integer isHsDevice) {
        return envelope("get-device-share-config", el("deviceId", uid) + el("isHsDevice", isHsDevice));
    }

    /**
     * The answer of the friend a device was shared with.
     *
     * @param accountId the owner who shared it
     * @param action    1 accepts, 2 refuses
     */
    public static String deviceAuditShare(String uid, Integer isHsDevice, String accountId, int action) {
        // action is a primitive and always written, while a null deviceId, isHsDevice or accountId
        // is dropped.
        return envelope("share-device-audit", el("deviceId", uid) + el("isHsDevice", isHsDevice)
                + el("accountId", accountId) + el("action", action));
    }

    /**
     * An invitation code for a device (or some of its sub devices, by code, comma separated).
     */
    public static String generateShareInvitation(String uid, Integer isHsDevice, String subDevices) {
        // With subDevices null, the element is omitted.
        return envelope("generate-share-invitation", el("deviceId", uid) + el("isHsDevice", isHsDevice)
                + el("subDevices", subDevices));
    }

    /**
     * @param ownerId    the owner's account id (or region id) the invitation came from
     * @param verifyCode the owner's check code of the invitation
     */
    public static String acceptShareInvitation(String uid, Integer isHsDevice, String ownerId, String inviteCode,
                                               String verifyCode, String reason) {
        // Each of the six values is omitted when null, reason included.
        return envelope("accept-share-invitation", el("deviceId", uid) + el("isHsDevice", isHsDevice)
                + el("ownerId", ownerId) + el("inviteCode", inviteCode) + el("verifyCode", verifyCode)
                + el("reason", reason));
    }

    // ------------------------------------------------------------ no-login share groups

    public static String noLoginShareCreate(String uid, String groupName, String groupMemo, String auth) {
        return envelope("generate-nologin-share-invitation", el("deviceId", uid) + el("groupName", groupName)
                + el("groupMemo", groupMemo) + el("auth", auth));
    }

    public static String noLoginShareAccept(String groupId, String groupCode, String groupMemo, String accountId,
                                            Integer type, String account) {
        // type is an Integer, so null leaves it out just like the string fields.
        return envelope("accept-nologin-share-invitation", el("groupId", groupId) + el("groupCode", groupCode)
                + el("groupMemo", groupMemo) + el("accountId", accountId) + el("type", type) + el("account", account));
    }

    public static String noLoginShareList(String accountId) {
        return envelope("get-share-group-list", el("accountId", accountId));
    }

    public static String noLoginShareDelete(String groupId) {
        return envelope("delete-share-group", el("groupId", groupId));
    }

    public static String noLoginShareUpdate(String groupId, String groupName, String groupMemo) {
        return envelope("update-share-group-config", el("groupId", groupId) + el("groupName", groupName)
                + el("groupMemo", groupMemo));
    }

    public static String noLoginShareGetLink() {
        return envelope("get-share-link", "");
    }

    /** A command whose content is a Simple-XML content bean. */
    private static String envelopeOf(String command, Object content) {
        // Simple XML writes the bean as its own root element, which takes the place of envelope's
        // content element. A write failure surfaces as an unchecked IllegalArgumentException that
        // carries the cause.
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(content, writer);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // The header has the same shape as in envelope, so getRequestBody inserts the seq the same
        // way.
        return "<envelope><header><command>" + command + "</command></header>" + writer + "</envelope>";
    }

    private static String bindContent(QvDevice device) {
        // Shared by the bind, free register, hs bind and hs update commands, always in this
        // element order.
        return el("deviceid", device.getUmid()) + el("devName", device.getDevName())
                + el("authCode", device.getAuthCode()) + el("typeOfPwdEncrypted", device.getTypeOfPwdEncrypted())
                + el("cloudType", device.getCloudType());
    }

    /**
     * Content is inserted as given, because callers pass markup already built by el.
     */
    private static String envelope(String command, String content) {
        return "<envelope><header><command>" + command + "</command></header><content>" + content + "</content></envelope>";
    }

    /**
     * One element; null values are left out, text is escaped (nested element lists pass as a
     * StringBuilder and are not).
     */
    private static String el(String name, Object value) {
        // Null is the only value dropped; an empty string still gives an empty element, e.g.
        // el("nick", "") yields <nick></nick>.
        if (value == null) {
            return "";
        }
        // Numbers and other objects are written through String.valueOf and then escaped; a
        // StringBuilder counts as prebuilt markup and is taken verbatim.
        String text = value instanceof StringBuilder ? value.toString() : escape(String.valueOf(value));
        return "<" + name + ">" + text + "</" + name + ">";
    }

    private static String escape(String text) {
        // The ampersand is replaced first, so the entities added by the later replacements are not
        // escaped twice. For example, a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
