/*
 * Exposes device and friend sharing operations through one lazily created instance. Each public
 * method passes its listener and a lambda to checkUser or checkUserAndDevice from the base class.
 * That lambda runs a private helper with the user, and for device calls the device info, that the
 * check supplies. Each helper forwards its arguments to the QvShareInterface backend chosen in the
 * constructor, and the backend reports to the caller's listener. A few helpers wrap the listener:
 * accept and audit calls add a rollback task to QvTaskRevertManager on result 0 when asked, and a
 * compat path turns umids into device objects before cancelling shares.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvShareApi;
import com.taltalia.openapi.impl.QvShareApi2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvTaskRevertManager;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QvShareSDK extends QvBaseSDK {

    /**
     * Backend for every helper below. It is assigned only in the private constructor of this
     * singleton, so a later change to SDKConfig.AUTH_MANAGER_V2 does not switch it.
     */
    private QvShareInterface qvApi;
    public static final String INVITE_WAY_QR = "QRCodeInvite";
    public static final String INVITE_WAY_MSG = "MsgInvite";
    /**
     * Full power list, whole-day window and all seven weekday indexes. addDirectSharedDevices
     * writes these three onto every device it shares, replacing whatever the caller had set.
     */
    public static final String ALL_POWERS = "0,1,2,3,4,5";
    public static final String ALL_TIME = "00:00:00-23:59:59";
    public static final String ALL_DAY = "0,1,2,3,4,5,6";
    /**
     * Audit decisions for deviceAuditShare; only SHARE_AUDIT_ACCEPT can lead auditDeviceShare to
     * record a rollback task.
     */
    public static final int SHARE_AUDIT_ACCEPT = 1;
    public static final int SHARE_AUDIT_IGNORE = 2;

    /**
     * Class initialization of the holder runs once, on the first getInstance call, so exactly one
     * QvShareSDK is created and only when first needed.
     */
    private static class SingletonHolder {
        private static final QvShareSDK instance = new QvShareSDK();
    }

    public static QvShareSDK getInstance() {
        return SingletonHolder.instance;
    }

    private QvShareSDK() {
        // The flag is read once, when the singleton is first created; if it is true the V2 backend
        // is used, otherwise the older one.
        qvApi = SDKConfig.AUTH_MANAGER_V2 ? QvShareApi2.getInstance() : QvShareApi.getInstance();
    }

    /**
     * 获取设备分享码
     */
    public void shareDeviceGetInvitationCode(String umid,
                                             final LoadListener<QvShareInviteInfo> listener) {
        // The last argument is a mode list that checkUserAndDevice interprets. This call passes
        // {0, 2}, where most calls in this class pass {0}.
        int[] forbid = {0, 2};
        checkUserAndDevice(umid, listener, (devInfo, user) -> {
            fetchShareInvitationCode(listener, devInfo, user);
        }, forbid);
    }

    /**
     * 接受设备分享
     */
    public void shareDeviceAcceptInvitationCode(String umid, String invitationCode, String verifyCode,
                                                String reason, SimpleLoadListener listener) {
        // Fixes cloudType at 1. The next overload then fixes needRevert at false, so this form
        // never records a rollback task.
        this.shareDeviceAcceptInvitationCode(umid, 1, invitationCode, verifyCode,
                reason, listener);
    }

    public void shareDeviceAcceptInvitationCode(String umid, int cloudType,String invitationCode, String verifyCode,
                                                String reason, SimpleLoadListener listener) {
        shareDeviceAcceptInvitationCode(umid, cloudType, invitationCode, verifyCode, reason, false, listener);
    }

    /**
     *
     * 接受设备分享Ex
     *
     * @param cloudType 云类型
     * @param needRevert 是否需要加入任务回滚
     * @param listener 结果回调
     */
    public void shareDeviceAcceptInvitationCode(String umid, int cloudType,String invitationCode, String verifyCode,
                                                String reason, boolean needRevert, SimpleLoadListener listener) {

        // Only the user is checked here, not the device, so acceptShareInvitationCode builds its
        // own QvDevice from umid and cloudType instead of receiving one.
        checkUser(listener, user -> acceptShareInvitationCode(umid, invitationCode, verifyCode, listener, cloudType, reason, needRevert, user), new int[]{0});
    }

    private void acceptShareInvitationCode(String umid, String invitationCode, String verifyCode, SimpleLoadListener listener, int cloudType, String reason, boolean needRevert, QvUser user) {
        // A null or empty umid, invitationCode or verifyCode ends the call with -10004 and makes
        // no backend request. reason is not checked and may be empty.
        if (TextUtils.isEmpty(umid) || TextUtils.isEmpty(invitationCode) || TextUtils.isEmpty(verifyCode)) {
            listener.onResult(-10004);
        } else {
            QvDevice dev = new QvDevice();
            dev.setUmid(umid);
            dev.setCloudType(cloudType);
            // The listener is wrapped so the rollback task is recorded before the caller sees the
            // result. Example: result 0 with needRevert true adds (umid, cloudType) and then
            // reports 0; result 0 with needRevert false, or any non-zero result, only forwards the
            // code.
            qvApi.shareDeviceAcceptInvitationCode(dev, invitationCode, verifyCode, reason, result -> {
                if (result == 0 && needRevert) {
                    QvTaskRevertManager.getInstance().addRevertTask(umid, cloudType);
                }
                listener.onResult(result);
            });
        }
    }

    /**
     * 获取好友列表
     */

    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        // checkUser supplies the user to the lambda, but fetchFriendsList does not pass it to the
        // backend; the list call takes only the listener.
        checkUser(listener, user -> fetchFriendsList(listener, user), new int[]{0, 2});
    }

    /**
     *  获取所有的好友申请（好友申请列表）
     */

    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        checkUser(listener, user -> fetchNewFriendsList(listener, user), new int[]{0});
    }

    /**
     * 查询用户所有的分享列表
     */

    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        checkUser(listener, user -> fetchAllDeviceShareTo(listener, user), new int[]{0});
    }

    /**
     * 获取分享给不同区域的分享列表
     */

    public void getAllDeviceShareTo(String umid, String toRegionId, LoadListener<Map<String, List<QvUser>>> listener) {
        // This QvUser holds only toRegionId as its id and stands for the target region. It reaches
        // fetchDeviceShareTo separately from user1, the user supplied by the check.
        QvUser user = new QvUser();
        user.setId(toRegionId);
        checkUserAndDevice(umid, listener, (devInfo, user1) -> fetchDeviceShareTo(user, listener, devInfo, user1), new int[]{0});
    }

    /**
     * 获取被分享某台设备的所有好友
     */

    public void getDeviceShared(String umid, LoadListener<List<QvUser>> listener) {
        int[] forbid = {0, 2};
        checkUserAndDevice(umid, listener, (devInfo, user) -> fetchDeviceShared(listener, devInfo, user), forbid);
    }

    /**
     * 设置设备默认分享权限
     */

    public void defaultSharePermissionModify(String umid, String powers, final SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> modifyDefaultSharePermission(powers, listener, devInfo, user), new int[]{0});
    }

    /**
     * 设置设备默认分享时间限制
     */

    public void defaultShareTimeModify(String umid, String periods, String weekdays, final SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> modifyDefaultShareTime(periods, weekdays, listener, devInfo, user), new int[]{0});
    }

    /**
     * 获取设备默认分享权限和时间
     */

    public void getDefaultSharePermissionAndTime(String umid, final LoadListener<QvDevice> listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> fetchDefaultSharePermissionAndTime(listener, devInfo, user), new int[]{0});
    }

    /**
     * 申请添加好友
     */

    public void friendsAdd(QvUser user, String message, String msg, SimpleLoadListener listener) {
        // In the friend methods, the first QvUser is the other party and only its id and account
        // reach the backend. user1 is the user that checkUser supplies.
        checkUser(listener, user1 -> addFriend(user, message, msg, listener, user1), new int[]{0});
    }

    /**
     * 授权好友
     */

    public void friendsAuth(QvUser user, int authMode, SimpleLoadListener listener) {
        // Only the friend's id and authMode are sent; the friend's account is not used by
        // authFriend.
        checkUser(listener, user1 -> authFriend(user, authMode, listener, user1), new int[]{0});
    }

    /**
     * 删除好友
     */

    public void friendsDelete(QvUser user, SimpleLoadListener listener) {
        int[] forbid = {0, 2};
        checkUser(listener, user1 -> deleteFriend(user, listener, user1), forbid);
    }

    /**
     * 设置好友备注名
     */

    public void friendsMemoNameEdit(QvUser user, String memo_name, final SimpleLoadListener listener) {
        checkUser(listener, user1 -> editFriendMemoName(user, memo_name, listener, user1), new int[]{0});
    }

    /**
     * 搜索好友
     */

    public void friendsSearch(String search_account, LoadListener<QvUser> listener) {
        checkUser(listener, user -> searchFriends(search_account, listener, user), new int[]{0});
    }

    /**
     * 修改单个好友分享权限
     */

    public void friendsSharePermissionModify(QvUser user, final String umid, final String powers,
                                             final SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user1) -> modifyFriendSharePermission(user, powers, listener, devInfo, user1), new int[]{0});
    }

    /**
     * 修改单个好友分享下单台设备的时间
     */

    public void friendsShareTimeModify(QvUser user, final String umid, String periods, String weekdays,
                                       final SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user1) -> modifyFriendShareTime(user, periods, weekdays, listener, devInfo, user1), new int[]{0});
    }

    /**
     * 创建账号分享
     *
     * @param groupName 分享组名称
     * @param remark 备注
     */

    public void noLoginShareCreateGroup(String umid, String groupName, String remark,
                                        String auth, LoadListener<QvDeviceShareInfo> listener) {
        // The account-less share methods pass {1} as the mode list, in place of the {0} or {0, 2}
        // that the friend and device methods use.
        checkUserAndDevice(umid, listener, (devInfo, user) -> createNoLoginShareGroup(groupName, remark, auth, listener, devInfo, user), new int[]{1});
    }

    /**
     * 获取无账号分享关联的分享邀请链接
     */

    public void noLoginShareGetLink(LoadListener<String> listener) {
        // The extra false argument selects a different checkUser overload.
        // noLoginShareInvitationAccept passes it too.
        checkUser(listener, user -> fetchNoLoginShareLink(listener, user), false, new int[]{1});
    }

    /**
     * 查看无账号分享关联的分享邀请列表
     */

    public void noLoginShareInvitationList(String umid, LoadListener<List<QvDeviceShareInfo>> listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> listNoLoginShareInvitations(listener, devInfo, user), new int[]{1});
    }

    /**
     * 删除无账号分享关联分享邀请
     */

    public void noLoginShareInvitationDelete(String id, SimpleLoadListener listener) {
        checkUser(listener, user -> deleteNoLoginShareInvitation(id, listener, user), new int[]{1});
    }

    /**
     * 更新组分享邀请信息
     */

    public void noLoginShareInvitationUpdate(String id, String name, String remark, SimpleLoadListener listener) {
        checkUser(listener, user -> updateNoLoginShareInvitation(id, name, remark, listener, user), new int[]{1});
    }

    /**
     * 接受无账号分享关联的分享邀请
     */
    public void noLoginShareInvitationAccept(String id, String register_name, String verifyCode,
                                             String remark, LoadListener<QvDevice> listener) {
        // needAuth defaults to false, and acceptNoLoginShareInvitation turns that into a null auth
        // value.
        noLoginShareInvitationAccept(id, false, register_name, verifyCode, remark, listener);
    }

    public void noLoginShareInvitationAccept(String id, boolean needAuth, String register_name, String verifyCode,
                                             String remark, LoadListener<QvDevice> listener) {
        checkUser(listener, user -> acceptNoLoginShareInvitation(id, needAuth, register_name, verifyCode, remark, listener, user), false, new int[]{1});
    }

    /**
     * 添加多个好友分享
     */

    public void friendsAddSharedDevices(QvUser user, List<QvDevice> devs, SimpleLoadListener listener) {
        checkUser(listener, user1 -> addFriendSharedDevices(user, devs, listener, user1), new int[]{0});
    }

    private void addFriendSharedDevices(QvUser user, List<QvDevice> devs, SimpleLoadListener listener, QvUser user1) {
        // Shares with the friend's id and account, passing 0 as the fourth argument.
        // addDirectSharedDevices uses the same backend method with a region id, an empty account
        // and 1.
        qvApi.friendsAddSharedDevices(user.getId(), user.getAccount(), devs, 0, listener);
    }

    /**
     * 批量删除单个好友多个设备的分享
      */

    public void friendsCancelSharedDevices(QvUser user, List<String> umids, SimpleLoadListener listener) {
        int[] forbid = {0, 2};
        checkUser(listener, user1 -> cancelFriendSharedDevicesCompat(umids, listener, user, user1), forbid);
    }

    private void cancelFriendSharedDevicesCompat(List<String> umids, SimpleLoadListener listener, QvUser user, QvUser user1) {
        // In compat mode the backend takes full QvDevice objects, so each umid is first looked up
        // through QvVariates.getDirectDevice; otherwise the raw umid list is sent.
        if (SDKVariates.isCompatDevice()) {
            List<QvDevice> devices = new ArrayList<>(umids.size());
            for (String umid : umids) {
                QvDevice device = QvVariates.getDirectDevice(umid);
                // The first umid with no device ends the whole batch with -10004 before any
                // request, so no share in the list is cancelled. An empty umids list skips the
                // loop and still sends an empty device list.
                if (device == null) {
                    LogUtil.i("device not exist: " + umid);
                    listener.onResult(-10004);
                    return;
                }
                devices.add(device);
            }
            qvApi.friendsCancelSharedDeviceList(user.getId(), user.getAccount(), devices, listener);
        } else {
            qvApi.friendsCancelSharedDevices(user.getId(), user.getAccount(), umids, listener);
        }
    }

    /**
     * 批量删除单个好友多个设备的分享
     */

    public void friendsCancelSharedDeviceList(QvUser user, List<QvDevice> devs, SimpleLoadListener listener) {
        int[] forbid = {0, 2};
        checkUser(listener, user1 -> cancelFriendSharedDeviceList(user, devs, listener, user1), forbid);
    }

    private void cancelFriendSharedDeviceList(QvUser user, List<QvDevice> devs, SimpleLoadListener listener, QvUser user1) {
        qvApi.friendsCancelSharedDeviceList(user.getId(), user.getAccount(), devs, listener);
    }

    /**
     * 单个好友的分享设备列表
     */

    public void friendsGetSharedDevices(QvUser user, LoadListener<List<QvDevice>> listener) {
        int[] forbid = {0, 2};
        checkUser(listener, user1 -> getFriendSharedDevices(user, listener, user1), forbid);
    }

    private void getFriendSharedDevices(QvUser user, LoadListener<List<QvDevice>> listener, QvUser user1) {
        qvApi.friendsGetSharedDevices(user.getId(), user.getAccount(), listener);
    }

    /**
     * 添加多个设备分享
     */
    public void directAddSharedDevices(String toRegionId, List<QvDevice> devs, SimpleLoadListener listener) {
        // Direct sharing passes {2} as the mode list and takes a target region id instead of a
        // friend QvUser.
        checkUser(listener, user -> addDirectSharedDevices(devs, toRegionId, listener, user), new int[]{2});
    }

    private void addDirectSharedDevices(List<QvDevice> devs, String toRegionId, SimpleLoadListener listener, QvUser user) {
        // Changes the caller's QvDevice objects in place, so after this call they hold ALL_POWERS,
        // ALL_TIME and ALL_DAY whatever they held before.
        for (QvDevice device : devs) {
            device.setPowers(ALL_POWERS);
            device.setPeriods(ALL_TIME);
            device.setWeekdays(ALL_DAY);
        }
        // The region id goes into the user-id slot with an empty account, and 1 is passed where
        // addFriendSharedDevices passes 0.
        qvApi.friendsAddSharedDevices(toRegionId, "", devs, 1, listener);
    }

    /**
     * 生成隧道设备子设备的分享邀请
     *
     * @param umidList 需要申请权限的子设备
     * @param listener 回调
     */

    public void subDevicesGenerateShareInvite(String umid, List<? extends QvDeviceAttachmentInfo.SubDevice> umidList,
                                              LoadListener<QvShareInviteInfo> listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> generateSubDevicesShareInvite(umidList, listener, devInfo, user), new int[]{0});
    }

    private void generateSubDevicesShareInvite(List<? extends QvDeviceAttachmentInfo.SubDevice> umidList, LoadListener<QvShareInviteInfo> listener, QvDevice devInfo, QvUser user) {
        qvApi.subDevicesGenerateShareInvite(devInfo, umidList, listener);
    }

    /**
     * 添加多个子设备分享
     */

    public void subDevicesAddShare(String umid, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevs, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user1) -> addSubDevicesShare(user, subDevs, listener, devInfo, user1), new int[]{0});
    }

    /**
     * 接受子设备分享邀请
     */

    public void subDevicesAcceptShareInvite(String verifyCode, String invitationCode, String regionId, String subDevs, final SimpleLoadListener listener) {
        // Fixes needRevert at false, so this form never records a rollback task.
        this.subDevicesAcceptShareInvite(verifyCode, invitationCode, regionId, subDevs, false, listener);
    }

    /**
     *
     * 接受子设备分享邀请Ex
     *
     * @param needRevert 是否需要加入任务回滚
     */

    public void subDevicesAcceptShareInvite(String verifyCode, String invitationCode, String regionId, String subDevs, boolean needRevert, final SimpleLoadListener listener) {
        checkUser(listener, user -> acceptSubDevicesShareInvite(verifyCode, invitationCode, regionId, subDevs, needRevert, listener, user), new int[]{0});
    }

    /**
     * 添加设备分享
     */

    public void deviceAddShare(String umid, List<QvUser> users, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (dev, user) -> addDeviceShare(users, listener, dev, user), new int[]{0});
    }

    /**
     * 取消设备分享
     */

    public void deviceCancelShare(String umid, List<QvUser> users, SimpleLoadListener listener) {
        int[] forbid = {0, 2};
        checkUserAndDevice(umid, listener, (dev, user) -> cancelDeviceShare(users, listener, dev, user), forbid);
    }

    /**
     * 处理分享
     */

    public void deviceAuditShare(String from_regionid, String shareID, int audit, SimpleLoadListener listener) {
        // The value named from_regionid is passed on as the umid argument of the Ex overload,
        // where checkUserAndDevice looks up a device with it; needRevert defaults to false.
        this.deviceAuditShare(from_regionid, shareID, audit, false, listener);
    }

    /**
     * 处理分享Ex
     *
     * @param needRevert 是否需要加入任务回滚
     */

    public void deviceAuditShare(String umid, String shareID, int audit, boolean needRevert, SimpleLoadListener listener) {
        checkUserAndDevice(umid, listener, (devInfo, user) -> auditDeviceShare(shareID, audit, needRevert, umid, listener, devInfo, user), new int[]{0});
    }

    private void auditDeviceShare(String shareID, int audit, boolean needRevert, String umid, SimpleLoadListener listener, QvDevice devInfo, QvUser user) {
        qvApi.deviceAuditShare(devInfo, shareID, audit, result -> {
            // A rollback task is added only when all three conditions hold. Example: result 0 with
            // needRevert true and audit 2 (ignore) forwards 0 and adds no task. The cloud type
            // comes from devInfo here, while acceptShareInvitationCode takes it from its caller.
            if (result == 0 && needRevert && audit == SHARE_AUDIT_ACCEPT) {
                QvTaskRevertManager.getInstance().addRevertTask(umid, devInfo.getCloudType());
            }
            listener.onResult(result);
        });
    }

    /**
     * This helper and those after it, except acceptSubDevicesShareInvite, hand the listener to the
     * backend unchanged. Their results reach the caller exactly as the backend reports them.
     */
    private void fetchShareInvitationCode(LoadListener<QvShareInviteInfo> listener, QvDevice devInfo, QvUser user) {
        qvApi.shareDeviceGetInvitationCode(devInfo, listener);
    }

    private void fetchFriendsList(LoadListener<QvFriendsInfo> listener, QvUser user) {
        qvApi.getFriendsList(listener);
    }

    private void fetchNewFriendsList(LoadListener<List<QvUser>> listener, QvUser user) {
        qvApi.getNewFriendsList(listener);
    }

    private void fetchAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener, QvUser user) {
        qvApi.getAllDeviceShareTo(listener);
    }

    private void fetchDeviceShareTo(QvUser user, LoadListener<Map<String, List<QvUser>>> listener, QvDevice devInfo, QvUser user1) {
        // Same backend method name as in fetchAllDeviceShareTo, but this overload takes the device
        // and the region-carrying QvUser, not only the listener.
        qvApi.getAllDeviceShareTo(devInfo, user, listener);
    }

    private void fetchDeviceShared(LoadListener<List<QvUser>> listener, QvDevice devInfo, QvUser user) {
        qvApi.getDeviceShared(devInfo, listener);
    }

    private void modifyDefaultSharePermission(String powers, SimpleLoadListener listener, QvDevice devInfo, QvUser user) {
        qvApi.defaultSharePermissionModify(devInfo, powers, listener);
    }

    private void modifyDefaultShareTime(String periods, String weekdays, SimpleLoadListener listener, QvDevice devInfo, QvUser user) {
        qvApi.defaultShareTimeModify(devInfo, periods, weekdays, listener);
    }

    private void fetchDefaultSharePermissionAndTime(LoadListener<QvDevice> listener, QvDevice devInfo, QvUser user) {
        qvApi.getDefaultSharePermissionAndTime(devInfo, listener);
    }

    private void addFriend(QvUser user, String message, String msg, SimpleLoadListener listener, QvUser user1) {
        qvApi.friendsAdd(user.getId(), user.getAccount(), message, msg, listener);
    }

    private void authFriend(QvUser user, int authMode, SimpleLoadListener listener, QvUser user1) {
        qvApi.friendsAuth(user.getId(), authMode, listener);
    }

    private void deleteFriend(QvUser user, SimpleLoadListener listener, QvUser user1) {
        qvApi.friendsDelete(user.getId(), user.getAccount(), listener);
    }

    private void editFriendMemoName(QvUser user, String memo_name, SimpleLoadListener listener, QvUser user1) {
        qvApi.friendsMemoNameEdit(user.getId(), user.getAccount(), memo_name, listener);
    }

    private void searchFriends(String search_account, LoadListener<QvUser> listener, QvUser user) {
        qvApi.friendsSearch(search_account, listener);
    }

    private void modifyFriendSharePermission(QvUser user, String powers, SimpleLoadListener listener, QvDevice devInfo, QvUser user1) {
        qvApi.friendsSharePermissionModify(user.getId(), user.getAccount(), devInfo, powers, listener);
    }

    private void modifyFriendShareTime(QvUser user, String periods, String weekdays, SimpleLoadListener listener, QvDevice devInfo, QvUser user1) {
        qvApi.friendsShareTimeModify(user.getId(), user.getAccount(), devInfo, periods, weekdays, listener);
    }

    private void createNoLoginShareGroup(String groupName, String remark, String auth,
                                         LoadListener<QvDeviceShareInfo> listener, QvDevice devInfo, QvUser user) {
        qvApi.noLoginShareCreateGroup(devInfo, groupName, remark, auth, listener);
    }

    private void fetchNoLoginShareLink(LoadListener<String> listener, QvUser user) {
        qvApi.noLoginShareGetLink(listener);
    }

    private void listNoLoginShareInvitations(LoadListener<List<QvDeviceShareInfo>> listener,
                                             QvDevice devInfo, QvUser user) {
        qvApi.noLoginShareInvitationList(devInfo, listener);
    }

    private void deleteNoLoginShareInvitation(String id, SimpleLoadListener listener, QvUser user) {
        qvApi.noLoginShareInvitationDelete(id, listener);
    }

    private void updateNoLoginShareInvitation(String id, String name, String remark,
                                              SimpleLoadListener listener, QvUser user) {
        qvApi.noLoginShareInvitationUpdate(id, name, remark, listener);
    }

    private void acceptNoLoginShareInvitation(String id, boolean needAuth, String register_name, String verifyCode,
                                              String remark, LoadListener<QvDevice> listener, QvUser user) {
        // needAuth true becomes Integer 1 and false becomes null, so by default the backend gets
        // null rather than 0.
        qvApi.noLoginShareInvitationAccept(id, needAuth ? Integer.valueOf(1) : null, register_name, verifyCode, remark, listener);
    }

    private void addDeviceShare(List<QvUser> users, SimpleLoadListener listener, QvDevice dev, QvUser user) {
        qvApi.deviceAddShare(dev, users, listener);
    }

    private void cancelDeviceShare(List<QvUser> users, SimpleLoadListener listener, QvDevice dev, QvUser user) {
        qvApi.deviceCancelShare(dev, users, listener);
    }

    private void acceptSubDevicesShareInvite(String verifyCode, String invitationCode, String regionId, String subDevs, boolean needRevert, final SimpleLoadListener listener, QvUser user) {
        // This call has no umid, so the rollback task is keyed by verifyCode through the
        // single-argument addRevertTask, and only when needRevert is set and the result is 0.
        qvApi.subDevicesAcceptShareInvite(verifyCode, invitationCode, regionId, subDevs, result -> {
            if (needRevert && result == 0) {
                QvTaskRevertManager.getInstance().addRevertTask(verifyCode);
            }
            listener.onResult(result);
        });
    }

    private void addSubDevicesShare(QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevs, SimpleLoadListener listener, QvDevice dev, QvUser user1) {
        qvApi.subDevicesAddShare(dev, user, subDevs, listener);
    }
}
