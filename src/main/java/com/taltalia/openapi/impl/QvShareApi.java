/*
 * Adapts each QvShareInterface call onto the QvUserAuthCore singleton and turns its reply into a
 * QvResult or a plain int for the caller's listener. Most calls use core callbacks.
 * getAllDeviceShareTo and three of the no-login calls go through QvOpenComHelper.doRxJavaFunction.
 * The no-login delete and update calls go through subscribe. Device arguments are always sent as
 * the device's umid plus QvShareApi2.hsFlag, and list-shaped request bodies come from
 * QvShareApi2's static converters, so both share implementations encode devices and users the same
 * way. Unsupported calls answer the listener synchronously, before returning, with no request
 * made.
 */
package com.taltalia.openapi.impl;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Friends and sharing over the first auth client (QvUserAuthCore). Sub-device shares and shares
 * to another region are not requests of that client: they report -10004.
 */
public class QvShareApi implements QvShareInterface {

    /**
     * Answered by the device-and-user overload of getAllDeviceShareTo and by the three sub-device
     * methods, none of which reach the core.
     */
    private static final int ERR_NOT_SUPPORTED = -10004;

    /**
     * Taken once when the singleton is built; every method delegates to it, and this class keeps
     * no other state.
     */
    private final QvUserAuthCore core = QvUserAuthCore.getInstance();

    /**
     * The holder is initialised by the JVM on the first getInstance call, which makes creation
     * lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final QvShareApi instance = new QvShareApi();
    }

    public static QvShareApi getInstance() {
        return SingletonHolder.instance;
    }

    private QvShareApi() {
    }

    /**
     * Success and failure both end in the listener's single onResult(int), so the listener can
     * tell them apart only by the code's value.
     */
    private static QvUserAuthCore.ResponseCallBack result(SimpleLoadListener listener) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                listener.onResult(result);
            }

            @Override
            public void onFail(int code) {
                listener.onResult(code);
            }
        };
    }

    /**
     * Shared by getNewFriendsList and getDeviceShared, whose core callbacks both deliver a user
     * list or a failure code.
     */
    private static QvUserAuthCore.GetFriendsListCallBack users(LoadListener<List<QvUser>> listener) {
        return new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> list) {
                listener.onResult(new QvResult<>(list));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        };
    }

    /**
     * The Observable is subscribed on the io scheduler and its result is observed on the Android
     * main thread, where QvOpenComHelper.checkResult passes it to the listener.
     */
    private static void subscribe(Observable<Integer> observable, SimpleLoadListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    @Override
    public void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> listener) {
        // The core replies with a QvDevice that carries the invitation fields; they are copied
        // field by field, just as QvShareApi2.toInviteInfo copies the second client's reply.
        core.shareDeviceGetInvitationCode(device.getUmid(), QvShareApi2.hsFlag(device), new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice invited) {
                QvShareInviteInfo info = new QvShareInviteInfo();
                info.setDeviceId(invited.getUmid());
                info.setOwnerId(invited.getAccountId());
                info.setInviteCode(invited.getInviteCode());
                info.setInvitePage(invited.getInvitePage());
                info.setExpireMinutes(invited.getExpireMinutes());
                // OEM_ID may hold several comma-separated ids, and only the first goes into the
                // invite: "a,b" gives "a", while a value without commas is used whole.
                info.setOemId(SDKVariates.OEM_ID.split(",")[0]);
                listener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice device, String invitationCode, String verifyCode, String reason,
                                                SimpleLoadListener listener) {
        // Arguments go in the core's own order: umid and HS flag first, then the codes, then the
        // listener adapter.
        core.shareDeviceAcceptInvitationCode(device.getUmid(), QvShareApi2.hsFlag(device), verifyCode, invitationCode,
                verifyCode, result(listener));
    }

    @Override
    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        // The core also reports an unread apply count; only the user list is passed on inside
        // QvFriendsInfo.
        core.getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> list, int unreadApply) {
                listener.onResult(new QvResult<>(new QvFriendsInfo(list)));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        // The same users adapter serves getDeviceShared, so both methods report failures as a
        // QvResult holding the code.
        core.getNewFriendsList(users(listener));
    }

    @Override
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        // This core method returns an Observable rather than taking a callback, so the reply is
        // routed through doRxJavaFunction.
        QvOpenComHelper.doRxJavaFunction(listener, core.getAllDeviceShareTo());
    }

    @Override
    public void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> listener) {
        listener.onResult(new QvResult<>(ERR_NOT_SUPPORTED));
    }

    @Override
    public void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> listener) {
        // The device is identified by umid and HS flag only; the other fields of the QvDevice are
        // not read.
        core.FriendsDeviceShared(device.getUmid(), QvShareApi2.hsFlag(device), users(listener));
    }

    @Override
    public void defaultSharePermissionModify(QvDevice device, String powers, SimpleLoadListener listener) {
        core.FriendsDefaultSharePermissionModify(device.getUmid(), QvShareApi2.hsFlag(device), powers, result(listener));
    }

    @Override
    public void defaultShareTimeModify(QvDevice device, String periods, String weekdays, SimpleLoadListener listener) {
        // The core takes weekdays before periods, the reverse of this method's parameter order, so
        // swapping them here would mix up the two strings.
        core.FriendsDefaultShareTimeModify(device.getUmid(), QvShareApi2.hsFlag(device), weekdays, periods, result(listener));
    }

    @Override
    public void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> listener) {
        // The core's QvDevice is handed on as is; any defaulting of empty fields is left to the
        // core.
        core.FriendsGetDefaultSharePermissionAndTime(device.getUmid(), QvShareApi2.hsFlag(device), new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice config) {
                listener.onResult(new QvResult<>(config));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void friendsAdd(String accountId, String account, String memoName, String applyMessage, SimpleLoadListener listener) {
        // accountId and account are both forwarded; the friend and share methods below take the
        // same pair.
        core.FriendsAdd(accountId, account, memoName, applyMessage, result(listener));
    }

    @Override
    public void friendsAuth(String accountId, int authMode, SimpleLoadListener listener) {
        core.FriendsAuth(accountId, authMode, result(listener));
    }

    @Override
    public void friendsDelete(String accountId, String account, SimpleLoadListener listener) {
        core.FriendsDelete(accountId, account, result(listener));
    }

    @Override
    public void friendsMemoNameEdit(String accountId, String account, String memoName, SimpleLoadListener listener) {
        core.FriendsMemoNameEdit(accountId, account, memoName, result(listener));
    }

    @Override
    public void friendsSearch(String account, LoadListener<QvUser> listener) {
        core.FriendsSearch(account, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser user) {
                // A successful reply without a user is reported as -1, so the listener never
                // receives a QvResult that wraps null.
                listener.onResult(user == null ? new QvResult<>(-1) : new QvResult<>(user));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void friendsSharePermissionModify(String accountId, String account, QvDevice device, String powers, SimpleLoadListener listener) {
        // The core expects the HS flag second, before account and umid, unlike
        // friendsShareTimeModify, where it comes after the umid.
        core.FriendsSharePermissionModify(accountId, QvShareApi2.hsFlag(device), account, device.getUmid(), powers, result(listener));
    }

    @Override
    public void friendsShareTimeModify(String accountId, String account, QvDevice device, String periods, String weekdays,
                                       SimpleLoadListener listener) {
        core.FriendsShareTimeModify(accountId, account, device.getUmid(), QvShareApi2.hsFlag(device), weekdays, periods, result(listener));
    }

    // The no-login share groups: the replies carry only their result.

    @Override
    public void noLoginShareCreateGroup(QvDevice device, String groupName, String remark, String auth,
                                        LoadListener<QvDeviceShareInfo> listener) {
        // The header result decides the outcome: if retSuccess holds, its getResult is passed on,
        // otherwise its getCode, and either is wrapped in QvResult.
        QvOpenComHelper.doRxJavaFunction(code -> listener.onResult(new QvResult<>(code.retSuccess()
                        ? code.getResult() : code.getCode())),
                core.noLoginShareCreate(device.getUmid(), groupName, remark, auth).map(resp -> resp.getHeader().getResult()));
    }

    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        QvOpenComHelper.doRxJavaFunction(code -> listener.onResult(new QvResult<>(code.retSuccess()
                ? code.getResult() : code.getCode())), core.noLoginShareGetLink().map(resp -> resp.getHeader().getResult()));
    }

    @Override
    public void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        QvOpenComHelper.doRxJavaFunction(code -> listener.onResult(new QvResult<>(code.retSuccess()
                        ? code.getResult() : code.getCode())),
                core.noLoginShareInvitationList(device.getUmid()).map(resp -> resp.getHeader().getResult()));
    }

    @Override
    public void noLoginShareInvitationDelete(String id, SimpleLoadListener listener) {
        // Delete and update report only a code, so they use subscribe rather than
        // doRxJavaFunction.
        subscribe(core.noLoginShareInvitationDelete(id), listener);
    }

    @Override
    public void noLoginShareInvitationUpdate(String id, String name, String remark, SimpleLoadListener listener) {
        subscribe(core.noLoginShareInvitationUpdate(id, name, remark), listener);
    }

    @Override
    public void noLoginShareInvitationAccept(String id, Integer needAuth, String registerName, String verifyCode, String remark,
                                             LoadListener<QvDevice> listener) {
        // A null needAuth is sent as 0 and the fourth core argument is always null; as in the
        // other Rx calls, only the header result is inspected.
        QvOpenComHelper.doRxJavaFunction(code -> listener.onResult(new QvResult<>(code.retSuccess()
                        ? code.getResult() : code.getCode())),
                core.noLoginShareInvitationAccept(id, verifyCode, remark, null, needAuth == null ? 0 : needAuth, registerName)
                        .map(resp -> resp.getHeader().getResult()));
    }

    @Override
    public void friendsAddSharedDevices(String accountId, String account, List<QvDevice> devices, int condition,
                                        SimpleLoadListener listener) {
        // toShareDevices builds the body from each device's umid, powers, weekdays, periods and HS
        // flag.
        core.FriendsAddSharedDevices(accountId, account, QvShareApi2.toShareDevices(devices), condition, result(listener));
    }

    @Override
    public void friendsCancelSharedDeviceList(String accountId, String account, List<QvDevice> devices, SimpleLoadListener listener) {
        // Both cancel overloads reach the same core method, one with device objects converted by
        // toCancelDevices and one with bare ids from toCancelIds.
        core.FriendsCancelSharedDevices(accountId, account, QvShareApi2.toCancelDevices(devices), result(listener));
    }

    @Override
    public void friendsCancelSharedDevices(String accountId, String account, List<String> uids, SimpleLoadListener listener) {
        core.FriendsCancelSharedDevices(accountId, account, QvShareApi2.toCancelIds(uids), result(listener));
    }

    @Override
    public void friendsGetSharedDevices(String accountId, String account, LoadListener<List<QvDevice>> listener) {
        // The request is keyed by accountId, and the core's first argument is given as null.
        core.FriendsGetSharedDevices(null, accountId, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> list) {
                listener.onResult(new QvResult<>(list));
            }

            @Override
            public void onFail(int code) {
                listener.onResult(new QvResult<>(code));
            }
        });
    }

    @Override
    public void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices,
                                              LoadListener<QvShareInviteInfo> listener) {
        // The listener here expects a QvResult, so the code is wrapped; the two void-style
        // sub-device methods call onResult with the bare int instead.
        listener.onResult(new QvResult<>(ERR_NOT_SUPPORTED));
    }

    @Override
    public void subDevicesAcceptShareInvite(String verifyCode, String invitationCode, String regionId, String subDevices,
                                            SimpleLoadListener listener) {
        listener.onResult(ERR_NOT_SUPPORTED);
    }

    @Override
    public void deviceAddShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        // The second core argument is a fixed false, matching QvShareApi2.deviceAddShare so both
        // clients send the same request.
        core.FriendsDeviceAddShare(device.getUmid(), false, QvShareApi2.hsFlag(device), QvShareApi2.toShareItems(users), result(listener));
    }

    @Override
    public void deviceCancelShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        // Only each user's id reaches the request, through toFriendIds; the users' rights fields
        // are ignored when cancelling.
        core.FriendsCancelDeviceShare(device.getUmid(), QvShareApi2.hsFlag(device), QvShareApi2.toFriendIds(users), result(listener));
    }

    @Override
    public void deviceAuditShare(QvDevice device, String shareId, int audit, SimpleLoadListener listener) {
        // shareId and audit are forwarded unchanged, after the device's umid and HS flag.
        core.FriendsDeviceAuditShare(device.getUmid(), QvShareApi2.hsFlag(device), shareId, audit, result(listener));
    }

    @Override
    public void subDevicesAddShare(QvDevice device, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices,
                                   SimpleLoadListener listener) {
        listener.onResult(ERR_NOT_SUPPORTED);
    }
}
