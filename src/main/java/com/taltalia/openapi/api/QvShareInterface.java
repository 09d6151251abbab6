/*
 * Declares the SDK's social and sharing calls against the cloud: friend requests and lists,
 * sharing whole devices or chosen sub devices with friends or regions, invitation codes, no-login
 * share groups, and default and per-friend share powers and times. Each call reports
 * asynchronously, a SimpleLoadListener with a result code and a LoadListener with a QvResult. Most
 * friend calls name the friend by both an accountId and an account string.
 */
package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

/**
 * Friends and device sharing of the cloud, as QvShareSDK makes them. Share powers, periods and
 * weekdays are comma-separated lists ("0,1,2", "08:00:00-18:00:00", "1,2,3,4,5").
 */
public interface QvShareInterface {

    /**
     * The returned QvShareInviteInfo pairs with shareDeviceAcceptInvitationCode below, which
     * redeems the code on the receiving side.
     */
    void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> listener);

    /**
     * @param verifyCode the owner id the invitation names
     */
    void shareDeviceAcceptInvitationCode(QvDevice device, String invitationCode, String verifyCode, String reason, SimpleLoadListener listener);

    void getFriendsList(LoadListener<QvFriendsInfo> listener);

    void getNewFriendsList(LoadListener<List<QvUser>> listener);

    /**
     * Without arguments, this covers all devices; the overload below limits the query to one
     * device.
     */
    void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener);

    /**
     * @param user carries the target region id as its id
     */
    void getAllDeviceShareTo(QvDevice device, QvUser user, LoadListener<Map<String, List<QvUser>>> listener);

    void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> listener);

    void defaultSharePermissionModify(QvDevice device, String powers, SimpleLoadListener listener);

    void defaultShareTimeModify(QvDevice device, String periods, String weekdays, SimpleLoadListener listener);

    /**
     * The defaults come back on a QvDevice, the type that also carries powers, periods and
     * weekdays (see QvVariates.updateDevice).
     */
    void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> listener);

    void friendsAdd(String accountId, String account, String memoName, String applyMessage, SimpleLoadListener listener);

    /**
     * @param authMode 1 accepts the friend request, 2 refuses it
     */
    void friendsAuth(String accountId, int authMode, SimpleLoadListener listener);

    void friendsDelete(String accountId, String account, SimpleLoadListener listener);

    void friendsMemoNameEdit(String accountId, String account, String memoName, SimpleLoadListener listener);

    void friendsSearch(String account, LoadListener<QvUser> listener);

    void friendsSharePermissionModify(String accountId, String account, QvDevice device, String powers, SimpleLoadListener listener);

    void friendsShareTimeModify(String accountId, String account, QvDevice device, String periods, String weekdays, SimpleLoadListener listener);

    /**
     * Creates a no-login share group for the device. The other noLoginShare calls list, rename,
     * delete and accept its invitations by a string id.
     */
    void noLoginShareCreateGroup(QvDevice device, String groupName, String remark, String auth, LoadListener<QvDeviceShareInfo> listener);

    void noLoginShareGetLink(LoadListener<String> listener);

    void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener);

    void noLoginShareInvitationDelete(String id, SimpleLoadListener listener);

    void noLoginShareInvitationUpdate(String id, String name, String remark, SimpleLoadListener listener);

    /**
     * Accepting yields the shared QvDevice. needAuth is a nullable Integer, so it may be left out.
     */
    void noLoginShareInvitationAccept(String id, Integer needAuth, String registerName, String verifyCode, String remark, LoadListener<QvDevice> listener);

    /**
     * @param condition 0 shares with the friend, 1 with the region whose id is accountId
     */
    void friendsAddSharedDevices(String accountId, String account, List<QvDevice> devices, int condition, SimpleLoadListener listener);

    /**
     * Same cancel as the next call, but it names the devices by object instead of by uid.
     */
    void friendsCancelSharedDeviceList(String accountId, String account, List<QvDevice> devices, SimpleLoadListener listener);

    void friendsCancelSharedDevices(String accountId, String account, List<String> uids, SimpleLoadListener listener);

    void friendsGetSharedDevices(String accountId, String account, LoadListener<List<QvDevice>> listener);

    /**
     * Takes the sub devices as a list, while subDevicesAcceptShareInvite below receives them as
     * one string along with the region id.
     */
    void subDevicesGenerateShareInvite(QvDevice device, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, LoadListener<QvShareInviteInfo> listener);

    void subDevicesAcceptShareInvite(String verifyCode, String invitationCode, String regionId, String subDevices, SimpleLoadListener listener);

    /**
     * Adds the given users to the device's share in one call; deviceCancelShare takes the same
     * shape to remove them.
     */
    void deviceAddShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener);

    void deviceCancelShare(QvDevice device, List<QvUser> users, SimpleLoadListener listener);

    /**
     * @param shareId the owner's account id
     * @param audit   1 accepts the share, 2 ignores it
     */
    void deviceAuditShare(QvDevice device, String shareId, int audit, SimpleLoadListener listener);

    /**
     * Shares some sub devices with one friend; an empty list ends the friend's share.
     */
    void subDevicesAddShare(QvDevice device, QvUser user, List<? extends QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener);
}
