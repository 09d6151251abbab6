/*
 * Turns each account, device, friend, share and no-login share call into one up-channel post. Each
 * public method builds the request text with UserAuthRequestHelper or UserAuthJsonRequestHelper
 * and hands it to send. send gives the text the next number from the shared seq counter, resolves
 * the up-channel service when the post is subscribed, and picks the XML or JSON service by the
 * text's first character and the endpoint by the login mode; it then posts on an io thread. A
 * failed post reaches the listener on the main thread as -1, and a 404 also makes
 * DownChannelManager deal with the lost session. A successful post is only logged.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The sender of the first auth client (QvUserAuthCore): posts each request on the up channel of
 * the session and forgets it. The reply comes on the down channel, where QvUserAuthCore routes it
 * by its command name. Only a failed post is reported here, to the request's fail listener.
 */
public class HttpUserAuthManager {

    /**
     * Told when a request could not be posted: -1, or -10004 when the request is not valid.
     */
    public interface OnSendFailListener {
        /**
         * From send this runs on the main thread. From accountRegister it runs at once on the
         * caller's thread, before anything is posted.
         */
        void onFail(int result);
    }

    /**
     * Shared by every request of the single instance. incrementAndGet gives the first post 1, the
     * next 2, and so on, with no two posts getting the same number even when sent from several
     * threads. Past Integer.MAX_VALUE it wraps to negative numbers.
     */
    private final AtomicInteger seq = new AtomicInteger();

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the instance
     * is created lazily and only once, without a lock in getInstance.
     */
    private static class SingletonHolder {
        private static final HttpUserAuthManager instance = new HttpUserAuthManager();
    }

    public static HttpUserAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way in and all callers share one seq counter.
     */
    private HttpUserAuthManager() {
    }

    // ------------------------------------------------------------ account

    public void userLogin(QvUser user, OnSendFailListener listener) {
        // Like every method below except accountRegister, this only builds the request text and
        // leaves numbering, transport and failure reporting to send.
        send(UserAuthRequestHelper.getLoginReq(user), listener);
    }

    public void authorizeTokenLogin(QvUser user, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getAuthorizeTokenLoginReq(user), listener);
    }

    /**
     * @param regType 0 e-mail without code, 1 mobile with code, 2 e-mail with code
     */
    public void accountRegister(QvUser user, int regType, OnSendFailListener listener) {
        // Maps the code to the registration type, for example 1 to "auth-mobile" and 2 to
        // "auth-email"; any other value, such as 3 or -1, gives null.
        String type = regType == 0 ? "email" : regType == 1 ? "auth-mobile" : regType == 2 ? "auth-email" : null;
        if (type == null) {
            // An unknown regType fails here with -10003, unlike the -1 that send reports. No seq
            // number is taken and nothing is posted.
            listener.onFail(-10003);
            return;
        }
        send(UserAuthRequestHelper.getAccountRegisterReqBody(user, type), listener);
    }

    public void passwordModify(String oldPwd, String newPwd, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getPasswordModifyReqBody(oldPwd, newPwd), listener);
    }

    public void userAuthByPhone(String target, String codeType, OnSendFailListener listener) {
        send(UserAuthRequestHelper.userAuthByPhone(target, codeType), listener);
    }

    public void sendLoginMsgAuthCodeToPhone(String target, String codeType, OnSendFailListener listener) {
        send(UserAuthRequestHelper.sendLoginCode(target, codeType), listener);
    }

    /**
     * @param authType where the reset code goes: "auth-mobile", "auth-email" or "email"
     */
    public void resetUserPwd(QvUser user, String authType, OnSendFailListener listener) {
        send(UserAuthRequestHelper.resetUserPwd(user, authType), listener);
    }

    public void resetUserPwdByPhone(String account, String authCode, String newPwd, OnSendFailListener listener) {
        send(UserAuthRequestHelper.resetUserPwdByPhone(account, authCode, newPwd), listener);
    }

    public void AccountInfoModify(String nick, OnSendFailListener listener) {
        send(UserAuthRequestHelper.AccountInfoModify(nick), listener);
    }

    public void userFreeRegister(QvDevice device, String pwd, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, pwd), listener);
    }

    public void thirdJoinRegister(String openId, String openType, String nickName, OnSendFailListener listener) {
        send(UserAuthRequestHelper.thirdJoinRegister(openId, openType, nickName), listener);
    }

    // ------------------------------------------------------------ devices

    public void getDevList(int directShare, int acceptSubShare, OnSendFailListener listener) {
        // The helper's last two arguments are fixed at 0 here, so callers cannot set them.
        send(UserAuthRequestHelper.getDevList(directShare, acceptSubShare, 0, 0), listener);
    }

    public void bindDevice(QvDevice device, OnSendFailListener listener) {
        // Ordinary and Hs devices go through different helpers (bindHsDevice below), so the caller
        // must pick the method that matches the device.
        send(UserAuthRequestHelper.getBindDeviceReqBody(device), listener);
    }

    public void unbindDevice(QvDevice device, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getDevUnbindReqBody(device), listener);
    }

    public void getDevDynamicPwd(QvDevice device, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getDevDynamicPwd(device), listener);
    }

    public void queryDevBindingStatus(QvDevice device, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getDevBindingStatusReqBody(device), listener);
    }

    public void deviceModifyName(String uid, String name, Integer isHsDevice, OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceModifyName(uid, name, isHsDevice), listener);
    }

    public void deviceModifyMemo(String uid, Integer isHsDevice, String memo, OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceModifyMemo(uid, isHsDevice, memo), listener);
    }

    public void deviceModifyChannel(String uid, int channel, String name, OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceModifyChannel(uid, channel, name), listener);
    }

    public void bindHsDevice(QvDevice device, OnSendFailListener listener) {
        send(UserAuthRequestHelper.bindHsDevice(device), listener);
    }

    public void updateHsDevice(QvDevice device, OnSendFailListener listener) {
        send(UserAuthRequestHelper.updateHsDevice(device), listener);
    }

    public void getSubDeviceList(List<String> uids, OnSendFailListener listener) {
        // The sub-share flag comes from SDKConfig.ACCEPT_SUB_SHARE as 1 or 0, not from the caller,
        // and the helper's last argument is always null.
        send(UserAuthJsonRequestHelper.getSubDeviceList(uids, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, null), listener);
    }

    public void setSubDeviceVisibility(String uid, List<QvDeviceAttachmentInfo.SubDevice> list, OnSendFailListener listener) {
        // Built by the JSON helper. send takes the JSON path only if the text the helper returns
        // starts with '{'; otherwise it posts the text as XML.
        send(UserAuthJsonRequestHelper.setSubDeviceVisibility(uid, list), listener);
    }

    // ------------------------------------------------------------ friends

    public void FriendsAdd(String accountId, String account, String memoName, String applyMessage, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsAdd(accountId, account, memoName, applyMessage), listener);
    }

    public void FriendsDel(String accountId, String account, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsDel(accountId, account), listener);
    }

    public void getFriendsList(OnSendFailListener listener) {
        send(UserAuthRequestHelper.getFriendsList(), listener);
    }

    public void getNewFriendsList(OnSendFailListener listener) {
        send(UserAuthRequestHelper.getNewFriendsList(), listener);
    }

    public void FriendsSearch(String account, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsSearch(account), listener);
    }

    public void FriendsMemoEdit(String accountId, String account, String memoName, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsMemoEdit(accountId, account, memoName), listener);
    }

    public void FriendsAuth(String accountId, int autoApprove, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsAuth(accountId, autoApprove), listener);
    }

    // ------------------------------------------------------------ shares

    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices,
                                        int condition, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsAddSharedDevices(accountId, account, devices, condition), listener);
    }

    /**
     * Leaves the shares of these devices (by id) that friends gave the user.
     */
    public void FriendsDeleteDevice(List<String> uids, OnSendFailListener listener) {
        // Names the devices by id only; friendDeleteDevice below takes whole QvDevice objects and
        // builds its request with a different helper.
        send(UserAuthRequestHelper.friendDelDevice(uids), listener);
    }

    public void friendDeleteDevice(List<QvDevice> devices, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendDeleteDevice(devices), listener);
    }

    public void FriendsCancelDeviceShare(String uid, Integer isHsDevice, FriendsCancelDeviceShareReqContent.FriendsContent friends,
                                         OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceCancelShare(uid, isHsDevice, friends), listener);
    }

    public void FriendsDeviceShared(String uid, Integer isHsDevice, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getDeviceShared(uid, isHsDevice), listener);
    }

    public void FriendsDeviceAddShare(String uid, boolean isReplace, Integer isHsDevice,
                                      List<FriendsDeviceAddShareReqContent.Item> friends, OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceAddShare(uid, isReplace, isHsDevice, friends), listener);
    }

    public void FriendsDeviceAuditShare(String uid, Integer isHsDevice, String accountId, int action, OnSendFailListener listener) {
        send(UserAuthRequestHelper.deviceAuditShare(uid, isHsDevice, accountId, action), listener);
    }

    public void FriendsShareTimeModify(String accountId, String account, String uid, Integer isHsDevice,
                                       String weekdays, String periods, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsShareTimeModify(accountId, account, uid, isHsDevice, weekdays, periods), listener);
    }

    public void FriendsDefaultShareTimeModify(String uid, Integer isHsDevice, String weekdays, String periods,
                                              OnSendFailListener listener) {
        send(UserAuthRequestHelper.defaultShareTimeModify(uid, isHsDevice, weekdays, periods), listener);
    }

    public void FriendsSharePermissionModify(String accountId, Integer isHsDevice, String accounts, String uid, String powers,
                                             OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsSharePermissionModify(accountId, isHsDevice, accounts, uid, powers), listener);
    }

    public void FriendsDefaultSharePermissionModify(String uid, Integer isHsDevice, String powers, OnSendFailListener listener) {
        send(UserAuthRequestHelper.defaultSharePermissionModify(uid, isHsDevice, powers), listener);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String uid, Integer isHsDevice, OnSendFailListener listener) {
        send(UserAuthRequestHelper.getDefaultSharePermissionAndTime(uid, isHsDevice), listener);
    }

    public void FriendsGetSharedDevices(String uid, String accountId, OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsGetSharedDevices(uid, accountId), listener);
    }

    public void FriendsCancelSharedDevices(String accountId, String accounts, FriendsCancelSharedDevicesContent.Devices devices,
                                           OnSendFailListener listener) {
        // These two overloads differ only in the Devices type. The compiler picks one from the
        // caller's argument type, and each passes it to the matching helper overload.
        send(UserAuthRequestHelper.friendsCancelSharedDevices(accountId, accounts, devices), listener);
    }

    public void FriendsCancelSharedDevices(String accountId, String accounts, FriendsCancelSharedDevicesNewContent.Devices devices,
                                           OnSendFailListener listener) {
        send(UserAuthRequestHelper.friendsCancelSharedDevices(accountId, accounts, devices), listener);
    }

    public void shareDeviceGetInvitationCode(String uid, Integer isHsDevice, OnSendFailListener listener) {
        // The helper's third argument is always null from here.
        send(UserAuthRequestHelper.generateShareInvitation(uid, isHsDevice, null), listener);
    }

    public void shareDeviceAcceptInvitationCode(String uid, Integer isHsDevice, String ownerId, String inviteCode,
                                                String verifyCode, OnSendFailListener listener) {
        // The last helper argument is always null from here; the other values go on as the caller
        // gave them.
        send(UserAuthRequestHelper.acceptShareInvitation(uid, isHsDevice, ownerId, inviteCode, verifyCode, null), listener);
    }

    public void getAllDeviceShareTo(OnSendFailListener listener) {
        // Both helper arguments are fixed at null, so the request carries no filter from the
        // caller.
        send(UserAuthRequestHelper.getAllDeviceShareTo(null, null), listener);
    }

    // ------------------------------------------------------------ no-login share groups

    public void noLoginShareInvitationCreate(String uid, String groupName, String groupMemo, String auth,
                                             OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareCreate(uid, groupName, groupMemo, auth), listener);
    }

    public void noLoginShareInvitationAccept(String groupId, String groupCode, String groupMemo, String accountId, int type,
                                             String account, OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareAccept(groupId, groupCode, groupMemo, accountId, type, account), listener);
    }

    public void noLoginShareInvitationList(String accountId, OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareList(accountId), listener);
    }

    public void noLoginShareInvitationDelete(String groupId, OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareDelete(groupId), listener);
    }

    public void noLoginShareInvitationUpdate(String groupId, String groupName, String groupMemo, OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareUpdate(groupId, groupName, groupMemo), listener);
    }

    public void noLoginShareUnbind(String uid, OnSendFailListener listener) {
        send(UserAuthRequestHelper.noLoginShareUnbind(uid), listener);
    }

    public void noLoginShareGetLink(OnSendFailListener listener) {
        // Takes no input: the request comes entirely from the helper.
        send(UserAuthRequestHelper.noLoginShareGetLink(), listener);
    }

    // ------------------------------------------------------------ sending

    /**
     * Posts one request (XML, or JSON when it starts with '{') on the up channel of the current
     * login mode, with its own seq. A 404 means the session is gone: the down channel starts anew.
     */
    private void send(String body, OnSendFailListener listener) {
        // The number is taken before the service is resolved, so a post that later fails, for
        // example for lack of a down-channel address, still uses up its seq.
        int id = seq.incrementAndGet();
        // A text beginning with '{' is wrapped by the JSON helper into an Envelope and goes to
        // UserJsonApi; any other text, such as one beginning with '<', becomes an XML RequestBody
        // for UserApi. Both service lookups are deferred, so the down-channel address is read only
        // when the post is subscribed.
        Observable<ResponseBody> post = body.startsWith("{")
                ? RetrofitUtil.getUserJsonApi().flatMap(api -> postJson(api, UserAuthJsonRequestHelper.getRequestBody(body, id)))
                : RetrofitUtil.getUserApi().flatMap(api -> postXml(api, UserAuthRequestHelper.getRequestBody(body, id)));
        // subscribeOn puts the address lookup, any Retrofit rebuild and the HTTP call on an io
        // thread; observeOn brings the outcome back to the main thread. The Disposable is not
        // kept, so callers cannot cancel a post once it has started.
        post.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> LogUtil.d("sent " + id), e -> {
                    LogUtil.printStackTrace(e);
                    // Traces: the up client's interceptor fails a 404 with the message "404",
                    // which passes both checks and equals 404. A "500" is all digits but not 404,
                    // so it only gives -1. A missing address fails with "-10016", and isDigitsOnly
                    // rejects it because of the '-'.
                    if (!TextUtils.isEmpty(e.getMessage()) && TextUtils.isDigitsOnly(e.getMessage())
                            && Integer.parseInt(e.getMessage()) == 404) {
                        // Called on the main thread, before the listener hears of the failure.
                        DownChannelManager.getInstance().dealWithNotFound();
                    }
                    // A null listener is allowed here. Every failure, whatever its cause or
                    // status, is reported as -1.
                    if (listener != null) {
                        listener.onFail(-1);
                    }
                });
    }

    private static Observable<ResponseBody> postXml(com.taltalia.qvweb.userauth.api.UserApi api, RequestBody body) {
        // The mode is read when the service is emitted, not when send is called, so a mode change
        // before subscription takes effect for posts already queued.
        switch (SDKConfig.getLoginMode()) {
            case 1:
                return api.upChannelForFreeLogin(body);
            case 2:
                return api.upChannelForThird(body);
            case 3:
                return api.upChannelForDeli(body);
            // Covers 0 and any value outside 1 to 3, so an unexpected mode still posts, on the
            // plain up channel.
            default:
                return api.upChannel(body);
        }
    }

    private static Observable<ResponseBody> postJson(com.taltalia.qvweb.userauth.api.UserJsonApi api, Envelope body) {
        // Uses the same mode-to-endpoint mapping as postXml. The two switches must be changed
        // together, or XML and JSON posts of one session would reach different endpoints.
        switch (SDKConfig.getLoginMode()) {
            case 1:
                return api.upChannelForFreeLogin(body);
            case 2:
                return api.upChannelForThird(body);
            case 3:
                return api.upChannelForDeli(body);
            default:
                return api.upChannel(body);
        }
    }
}
