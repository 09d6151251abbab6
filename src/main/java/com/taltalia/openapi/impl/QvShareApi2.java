/*
 * Implements the sharing and friends interface by building request bodies with
 * UserAuthRequestHelper and sending them through the QvAuthManager singleton. Calls that report
 * only a code use the sendData overload that takes a SimpleLoadListener. Calls that return data
 * pass a response class, the caller's listener and a success lambda that maps the typed reply into
 * QvUser, QvDevice, a map or an invite object. The list-mapping lambdas turn missing content or
 * lists into empty collections. The package-visible static helpers at the end are reused by
 * QvShareApi, so both clients build device flags, code lists and request items identically.
 */
package com.taltalia.openapi.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.openapi.api.QvShareInterface;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends and sharing over the second auth client (QvAuthManager: requests matched to replies by
 * seq).
 */
public class QvShareApi2 implements QvShareInterface {

    /**
     * The manager is the class's only state; every request and reply goes through this one
     * instance.
     */
    private final QvAuthManager manager = QvAuthManager.getInstance();

    private static class SingletonHolder {
        private static final QvShareApi2 instance = new QvShareApi2();
    }

    public static QvShareApi2 getInstance() {
        return SingletonHolder.instance;
    }

    private QvShareApi2() {
    }

    @Override
    public void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> listener) {
        // A null sub-device list requests a whole-device invitation; subDevicesGenerateShareInvite
        // fills that slot with a comma-joined code list.
        generateInvitation(UserAuthRequestHelper.generateShareInvitation(device.getUmid(), hsFlag(device), null), listener);
    }

    @Override
    public void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices,
                                              LoadListener<QvShareInviteInfo> listener) {
        generateInvitation(UserAuthRequestHelper.generateShareInvitation(device.getUmid(), hsFlag(device), codes(subDevices)), listener);
    }

    /**
     * Both invitation paths share this method; on success the reply content goes through
     * toInviteInfo, which reads it without a null check.
     */
    private void generateInvitation(String body, LoadListener<QvShareInviteInfo> listener) {
        manager.sendData(body, ShareDeviceGetInvitationCodeResp.class, listener,
                result -> listener.onResult(new QvResult<>(toInviteInfo(result.getResult().getContent()))));
    }

    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice device, String invitationCode, String verifyCode, String reason,
                                                SimpleLoadListener listener) {
        // reason is forwarded here, unlike in the first client, and hsFlag follows the umid as in
        // the other device calls.
        manager.sendData(UserAuthRequestHelper.acceptShareInvitation(device.getUmid(), hsFlag(device), verifyCode,
                invitationCode, verifyCode, reason), listener);
    }

    @Override
    public void subDevicesAcceptShareInvite(String verifyCode, String invitationCode, String regionId, String subDevices,
                                            SimpleLoadListener listener) {
        // A sub-device acceptance has no device object, so umid, HS flag and reason are sent as
        // null; regionId and subDevices are not used in the request.
        manager.sendData(UserAuthRequestHelper.acceptShareInvitation(null, null, verifyCode, invitationCode, verifyCode,
                null), listener);
    }

    @Override
    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        // Each list item is copied into a fresh QvUser. If the content, the friends block or the
        // list is null, the listener gets an empty list rather than a failure.
        manager.sendData(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, listener, result -> {
            List<QvUser> users = new ArrayList<>();
            FriendsListResp.Content content = result.getResult().getContent();
            if (content != null && content.getFriends() != null && content.getFriends().getFriendsList() != null) {
                for (FriendsListResp.Item item : content.getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setAccount(item.getAccount());
                    user.setNick(item.getNick());
                    user.setMemoName(item.getMemoName());
                    user.setStatus(item.getStatus());
                    users.add(user);
                }
            }
            listener.onResult(new QvResult<>(new QvFriendsInfo(users)));
        });
    }

    @Override
    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        // Same mapping as getFriendsList, plus the apply message and read flag that each apply
        // item carries.
        manager.sendData(UserAuthRequestHelper.getNewFriendsList(), FriendsApplyListResp.class, listener, result -> {
            List<QvUser> users = new ArrayList<>();
            FriendsApplyListResp.Content content = result.getResult().getContent();
            if (content != null && content.getFriends() != null && content.getFriends().getFriendsList() != null) {
                for (FriendsApplyListResp.Item item : content.getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setAccount(item.getAccount());
                    user.setNick(item.getNick());
                    user.setMemoName(item.getMemoName());
                    user.setStatus(item.getStatus());
                    user.setMsg(item.getApplyMessage());
                    user.setIsRead(item.getIsRead());
                    users.add(user);
                }
            }
            listener.onResult(new QvResult<>(users));
        });
    }

    @Override
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        // Device and user are left null in the request body, while the overload below fills both
        // from its arguments.
        getAllDeviceShareTo(UserAuthRequestHelper.getAllDeviceShareTo(null, null), listener);
    }

    @Override
    public void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> listener) {
        // device and user must be non-null, because their umid and id are read before any request
        // is made.
        getAllDeviceShareTo(UserAuthRequestHelper.getAllDeviceShareTo(device.getUmid(), user.getId()), listener);
    }

    private void getAllDeviceShareTo(String body, LoadListener<Map<String, List<QvUser>>> listener) {
        manager.sendData(body, AllDeviceShareToResp.class, listener, result -> {
            // LinkedHashMap keeps devices in reply order. If a device id appears twice, put keeps
            // the key's first position but replaces its list with the later one.
            Map<String, List<QvUser>> map = new LinkedHashMap<>();
            AllDeviceShareToResp.Content content = result.getResult().getContent();
            if (content != null && content.getDevices() != null) {
                for (AllDeviceShareToResp.Device device : content.getDevices()) {
                    List<QvUser> users = new ArrayList<>();
                    // A device with no friends still gets an entry, mapped to an empty list.
                    if (device.getFriends() != null) {
                        for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                            QvUser user = toUser(friend.getAccountId(), friend.getAccount(), friend.getMemoName(),
                                    friend.getPowers(), friend.getWeekdays(), friend.getPeriods(), friend.getShareState());
                            // Share mode and sub-devices are set only on this path; toUser leaves
                            // them unset, and getDeviceShared uses toUser alone.
                            user.setShareMode(friend.getShareMode());
                            user.setSubDevices(friend.getSubDevices());
                            users.add(user);
                        }
                    }
                    map.put(device.getDeviceId(), users);
                }
            }
            listener.onResult(new QvResult<>(map));
        });
    }

    @Override
    public void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> listener) {
        // The reply items carry rights and share state, so each one becomes a QvUser through
        // toUser.
        manager.sendData(UserAuthRequestHelper.getDeviceShared(device.getUmid(), hsFlag(device)),
                FriendsDeviceSharedListResp.class, listener, result -> {
                    List<QvUser> users = new ArrayList<>();
                    FriendsDeviceSharedListResp.Content content = result.getResult().getContent();
                    if (content != null && content.getFriends() != null && content.getFriends().getFriendsList() != null) {
                        for (FriendsDeviceSharedListResp.Item item : content.getFriends().getFriendsList()) {
                            users.add(toUser(item.getAccountId(), item.getAccount(), item.getMemoName(), item.getPowers(),
                                    item.getWeekdays(), item.getPeriods(), item.getShareState()));
                        }
                    }
                    listener.onResult(new QvResult<>(users));
                });
    }

    @Override
    public void defaultSharePermissionModify(QvDevice device, String powers, SimpleLoadListener listener) {
        // Like every code-only call here, the overload without a response class reports the
        // outcome through the SimpleLoadListener.
        manager.sendData(UserAuthRequestHelper.defaultSharePermissionModify(device.getUmid(), hsFlag(device), powers), listener);
    }

    @Override
    public void defaultShareTimeModify(QvDevice device, String periods, String weekdays, SimpleLoadListener listener) {
        // The helper takes weekdays before periods, the reverse of this method's parameters.
        manager.sendData(UserAuthRequestHelper.defaultShareTimeModify(device.getUmid(), hsFlag(device), weekdays, periods), listener);
    }

    /**
     * Empty fields are the widest rights: every weekday, the whole day, powers 0 to 5.
     */
    @Override
    public void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> listener) {
        manager.sendData(UserAuthRequestHelper.getDefaultSharePermissionAndTime(device.getUmid(), hsFlag(device)),
                FriendsGetDefaultSharePermissionAndTimeResp.class, listener, result -> {
                    FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content = result.getResult().getContent();
                    QvDevice config = new QvDevice();
                    // The umid comes from the argument rather than the reply, so the result always
                    // names the device that was asked about.
                    config.setUmid(device.getUmid());
                    // Each field falls back on its own. With weekdays "1,3" and empty periods, the
                    // result keeps "1,3" and takes "00:00:00-23:59:59" for periods; null content
                    // gives all three defaults.
                    config.setWeekdays(content == null || TextUtils.isEmpty(content.getWeekdays()) ? "0,1,2,3,4,5,6" : content.getWeekdays());
                    config.setPeriods(content == null || TextUtils.isEmpty(content.getPeriods()) ? "00:00:00-23:59:59" : content.getPeriods());
                    config.setPowers(content == null || TextUtils.isEmpty(content.getPowers()) ? "0,1,2,3,4,5" : content.getPowers());
                    listener.onResult(new QvResult<>(config));
                });
    }

    @Override
    public void friendsAdd(String accountId, String account, String memoName, String applyMessage, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendsAdd(accountId, account, memoName, applyMessage), listener);
    }

    @Override
    public void friendsAuth(String accountId, int authMode, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendsAuth(accountId, authMode), listener);
    }

    @Override
    public void friendsDelete(String accountId, String account, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendsDel(accountId, account), listener);
    }

    @Override
    public void friendsMemoNameEdit(String accountId, String account, String memoName, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendsMemoEdit(accountId, account, memoName), listener);
    }

    @Override
    public void friendsSearch(String account, LoadListener<QvUser> listener) {
        // the cloud's "no such account" (100100002) is handed on as the SDK's own -10009
        LoadListener<QvUser> failed = result -> listener.onResult(result.getCode() == 100100002 ? new QvResult<>(-10009) : result);
        // Successful replies reach the lambda, which calls listener directly; only what the
        // manager hands to the third argument passes through failed and its remap.
        manager.sendData(UserAuthRequestHelper.friendsSearch(account), FriendsSearchResp.class, failed, result -> {
            FriendsSearchResp.Content content = result.getResult().getContent();
            // A reply without content is reported as -1, matching QvShareApi's handling of a null
            // user.
            if (content == null) {
                listener.onResult(new QvResult<>(-1));
                return;
            }
            QvUser user = new QvUser();
            user.setId(content.getAccountId());
            user.setAccount(content.getAccount());
            user.setNick(content.getNick());
            user.setAvatar(content.getAvatar());
            user.setMemoName(content.getMemoName());
            user.setStatus(content.getStatus());
            listener.onResult(new QvResult<>(user));
        });
    }

    @Override
    public void friendsSharePermissionModify(String accountId, String account, QvDevice device, String powers, SimpleLoadListener listener) {
        // The helper expects hsFlag between accountId and account, whereas friendsShareTimeModify
        // puts it after the umid.
        manager.sendData(UserAuthRequestHelper.friendsSharePermissionModify(accountId, hsFlag(device), account,
                device.getUmid(), powers), listener);
    }

    @Override
    public void friendsShareTimeModify(String accountId, String account, QvDevice device, String periods, String weekdays,
                                       SimpleLoadListener listener) {
        // weekdays precedes periods in the helper, the reverse of this method's parameter order.
        manager.sendData(UserAuthRequestHelper.friendsShareTimeModify(accountId, account, device.getUmid(), hsFlag(device),
                weekdays, periods), listener);
    }

    // The no-login share groups: the replies carry only their result.

    @Override
    public void noLoginShareCreateGroup(QvDevice device, String groupName, String remark, String auth,
                                        LoadListener<QvDeviceShareInfo> listener) {
        // This sendData overload hands back a code, so the listener receives a QvResult built from
        // that code alone.
        manager.sendData(UserAuthRequestHelper.noLoginShareCreate(device.getUmid(), groupName, remark, auth),
                code -> listener.onResult(new QvResult<>(code)));
    }

    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareGetLink(), code -> listener.onResult(new QvResult<>(code)));
    }

    @Override
    public void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareList(device.getUmid()), code -> listener.onResult(new QvResult<>(code)));
    }

    @Override
    public void noLoginShareInvitationDelete(String id, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareDelete(id), listener);
    }

    @Override
    public void noLoginShareInvitationUpdate(String id, String name, String remark, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.noLoginShareUpdate(id, name, remark), listener);
    }

    @Override
    public void noLoginShareInvitationAccept(String id, Integer needAuth, String registerName, String verifyCode, String remark,
                                             LoadListener<QvDevice> listener) {
        // Only this call uses the three-argument-flag form of sendData: a fixed true and whether
        // needAuth was given. needAuth itself is passed through as is, possibly null, whereas
        // QvShareApi turns null into 0.
        manager.sendData(true, needAuth != null, UserAuthRequestHelper.noLoginShareAccept(id, verifyCode, remark, null,
                needAuth, registerName), code -> listener.onResult(new QvResult<>(code)));
    }

    @Override
    public void friendsAddSharedDevices(String accountId, String account, List<QvDevice> devices, int condition,
                                        SimpleLoadListener listener) {
        // condition is forwarded unchanged after the converted device list.
        manager.sendData(UserAuthRequestHelper.friendsAddSharedDevices(accountId, account, toShareDevices(devices), condition),
                listener);
    }

    @Override
    public void friendsCancelSharedDeviceList(String accountId, String account, List<QvDevice> devices, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendsCancelSharedDevices(accountId, account, toCancelDevices(devices)), listener);
    }

    @Override
    public void friendsCancelSharedDevices(String accountId, String account, List<String> uids, SimpleLoadListener listener) {
        // Bare ids go through toCancelIds, which copies the list; the device-list overload above
        // uses the newer content type with HS flags.
        manager.sendData(UserAuthRequestHelper.friendsCancelSharedDevices(accountId, account, toCancelIds(uids)), listener);
    }

    @Override
    public void friendsGetSharedDevices(String accountId, String account, LoadListener<List<QvDevice>> listener) {
        // The body is keyed by accountId with null as the helper's first argument; each reply item
        // becomes a QvDevice, and missing blocks give an empty list.
        manager.sendData(UserAuthRequestHelper.friendsGetSharedDevices(null, accountId), FriendsGetSharedDevicesResp.class,
                listener, result -> {
                    List<QvDevice> devices = new ArrayList<>();
                    FriendsGetSharedDevicesResp.Content content = result.getResult().getContent();
                    if (content != null && content.getDevices() != null && content.getDevices().getDeviceList() != null) {
                        for (FriendsGetSharedDevicesResp.Item item : content.getDevices().getDeviceList()) {
                            QvDevice device = new QvDevice();
                            device.setUmid(item.getDeviceId());
                            device.setDevName(item.getDeviceName());
                            device.setPowers(item.getPowers());
                            device.setWeekdays(item.getWeekdays());
                            device.setPeriods(item.getPeriods());
                            // The reply's HS marker is stored with setDeviceCloudTypeInfo on the
                            // new device.
                            device.setDeviceCloudTypeInfo(item.getIsHsDevice());
                            devices.add(device);
                        }
                    }
                    listener.onResult(new QvResult<>(devices));
                });
    }

    @Override
    public void deviceAddShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        // false is fixed for every share added here, as in QvShareApi.deviceAddShare.
        manager.sendData(UserAuthRequestHelper.deviceAddShare(device.getUmid(), false, hsFlag(device), toShareItems(users)), listener);
    }

    @Override
    public void deviceCancelShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.deviceCancelShare(device.getUmid(), hsFlag(device), toFriendIds(users)), listener);
    }

    @Override
    public void deviceAuditShare(QvDevice device, String shareId, int audit, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.deviceAuditShare(device.getUmid(), hsFlag(device), shareId, audit), listener);
    }

    @Override
    public void subDevicesAddShare(QvDevice device, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices,
                                   SimpleLoadListener listener) {
        // The one user goes through toShareItems as a one-element list and the single item is
        // taken back, so user must be non-null; the sub-devices are joined by codes.
        manager.sendData(UserAuthRequestHelper.subDevicesAddShare(device.getUmid(), hsFlag(device),
                toShareItems(java.util.Collections.singletonList(user)).get(0), codes(subDevices)), listener);
    }

    // ------------------------------------------------------------ shared with the first client

    /** 1 for a device of the HS platform, else left out. */
    static Integer hsFlag(QvDevice device) {
        // The flag is boxed so that null can stand for a non-HS device; every device-bearing
        // request in both share classes takes its flag from here.
        return device.isHsDevice() ? Integer.valueOf(1) : null;
    }

    /**
     * A null or empty list gives an empty string; codes "A" and "B" become "A,B".
     */
    static String codes(List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices) {
        List<String> codes = new ArrayList<>();
        if (subDevices != null) {
            for (QvDeviceAttachmentInfo.SubDevice subDevice : subDevices) {
                codes.add(subDevice.getCode());
            }
        }
        return TextUtils.join(",", codes);
    }

    /**
     * content must be non-null; OEM_ID is cut to its first comma-separated id, as in QvShareApi.
     */
    static QvShareInviteInfo toInviteInfo(ShareDeviceGetInvitationCodeResp.Content content) {
        QvShareInviteInfo info = new QvShareInviteInfo();
        info.setDeviceId(content.getDeviceId());
        info.setOwnerId(content.getOwnerId());
        info.setInviteCode(content.getInviteCode());
        info.setInvitePage(content.getInvitePage());
        info.setExpireMinutes(content.getExpireMinutes());
        info.setOemId(SDKVariates.OEM_ID.split(",")[0]);
        return info;
    }

    /**
     * shareState is applied only when it is present, so a null leaves QvUser's own default in
     * place.
     */
    static QvUser toUser(String accountId, String account, String memoName, String powers, String weekdays, String periods,
                         Integer shareState) {
        QvUser user = new QvUser();
        user.setId(accountId);
        user.setAccount(account);
        user.setMemoName(memoName);
        user.setPowers(powers);
        user.setWeekdays(weekdays);
        user.setPeriods(periods);
        if (shareState != null) {
            user.setShareState(shareState);
        }
        return user;
    }

    /**
     * users must be non-null; the method yields one item per user in input order, keeps
     * duplicates, and copies id, account, powers, weekdays and periods.
     */
    static List<FriendsDeviceAddShareReqContent.Item> toShareItems(List<QvUser> users) {
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>(users.size());
        for (QvUser user : users) {
            FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item();
            item.setAccountId(user.getId());
            item.setAccount(user.getAccount());
            item.setPowers(user.getPowers());
            item.setWeekdays(user.getWeekdays());
            item.setPeriods(user.getPeriods());
            items.add(item);
        }
        return items;
    }

    /**
     * Only ids are sent: two users with ids x and y give an account id list of [x, y].
     */
    static FriendsCancelDeviceShareReqContent.FriendsContent toFriendIds(List<QvUser> users) {
        List<String> ids = new ArrayList<>(users.size());
        for (QvUser user : users) {
            ids.add(user.getId());
        }
        FriendsCancelDeviceShareReqContent.FriendsContent friends = new FriendsCancelDeviceShareReqContent.FriendsContent();
        friends.setAccountIdList(ids);
        return friends;
    }

    /**
     * Each device carries its own powers, time window and HS flag, so devices in one request may
     * have different rights.
     */
    static FriendsAddSharedDevicesReqContent.Devices toShareDevices(List<QvDevice> devices) {
        List<FriendsAddSharedDevicesReqContent.Device> list = new ArrayList<>(devices.size());
        for (QvDevice device : devices) {
            FriendsAddSharedDevicesReqContent.Device item = new FriendsAddSharedDevicesReqContent.Device();
            item.setDeviceId(device.getUmid());
            item.setPowers(device.getPowers());
            item.setWeekdays(device.getWeekdays());
            item.setPeriods(device.getPeriods());
            item.setIsHsDevice(hsFlag(device));
            list.add(item);
        }
        FriendsAddSharedDevicesReqContent.Devices result = new FriendsAddSharedDevicesReqContent.Devices();
        result.setDeviceList(list);
        return result;
    }

    /**
     * Only the id and HS flag are set per device; rights fields are left unset for a cancel.
     */
    static FriendsCancelSharedDevicesNewContent.Devices toCancelDevices(List<QvDevice> devices) {
        List<FriendsCancelSharedDevicesNewContent.Device> list = new ArrayList<>(devices.size());
        for (QvDevice device : devices) {
            FriendsCancelSharedDevicesNewContent.Device item = new FriendsCancelSharedDevicesNewContent.Device();
            item.setDeviceId(device.getUmid());
            item.setIsHsDevice(hsFlag(device));
            list.add(item);
        }
        FriendsCancelSharedDevicesNewContent.Devices result = new FriendsCancelSharedDevicesNewContent.Devices();
        result.setDeviceList(list);
        return result;
    }

    /**
     * The ids are copied into a new list, so later changes to uids do not reach the request; a
     * null uids throws NullPointerException.
     */
    static FriendsCancelSharedDevicesContent.Devices toCancelIds(List<String> uids) {
        FriendsCancelSharedDevicesContent.Devices result = new FriendsCancelSharedDevicesContent.Devices();
        result.setDeviceList(new ArrayList<>(uids));
        return result;
    }
}
