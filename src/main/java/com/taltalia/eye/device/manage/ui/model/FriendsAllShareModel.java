/*
 * Builds the two sides of the friend-sharing screen: devices others have shared with the current
 * account, and devices the account shares with others. getShareFormList first refreshes the device
 * list through SdkDeviceCoreHelper. Then, on the main thread, it collects shared and
 * pending-accept devices from DeviceManager, fetches the friends list and pairs each device with
 * its sharing friend. getShareToList pairs each user in QvShareSDK's share map with the local
 * Device for that cid, and the remaining methods forward single edits to QvShareSDK or
 * SdkDeviceCoreHelper.
 */
package com.taltalia.eye.device.manage.ui.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.FriendsAllShareContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsAllShareModel extends BaseModel implements FriendsAllShareContract.Model {

    @Override
    @SuppressLint("CheckResult")
    public void getShareFormList(LoadListener<List<ShareInfo>> listener) {
        // A query error reaches the listener as code -1. On success, loadFriendShareList builds
        // the list from DeviceManager rather than from the query result.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> loadFriendShareList(listener, result),
                        throwable -> listener.onResult(new QvResult<>(-1)));
    }

    /**
     * A failed friends query forwards its code. Otherwise every device yields exactly one
     * ShareInfo, in device order.
     */
    private void buildShareInfoList(LoadListener listener, List<Device> devices, QvResult<QvFriendsInfo> result1) {
        if (!result1.retSuccess()) {
            listener.onResult(new QvResult<>(result1.getCode()));
            return;
        }
        List<ShareInfo> shareInfoList = new ArrayList<>(devices.size());
        for (Device device : devices) {
            User qvUser = findUser(result1.getResult(), device.getAccountId());
            // When no friend matches the device's account id, a placeholder User is made with that
            // id, an empty account and the device's memo name, so the device still appears.
            if (qvUser == null) {
                qvUser = new User();
                qvUser.setId(device.getAccountId());
                qvUser.setAccount("");
                qvUser.setMemoName(device.getMemoName());
            }
            ShareInfo shareInfo = new ShareInfo(device, qvUser);

                shareInfoList.add(shareInfo);
        }
        listener.onResult(new QvResult<>(shareInfoList));
    }

    @Override
    public void getShareToList(LoadListener<List<ShareInfo>> listener) {
        QvShareSDK.getInstance().getAllDeviceShareTo(result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<ShareInfo> shareList = new ArrayList<>();
                for (String deviceCid : result.getResult().keySet()) {
                    List<QvUser> userList = result.getResult().get(deviceCid);
                    // A cid mapped to null is skipped.
                    if (userList == null) continue;

                    for (QvUser user : userList) {
                        Device device = DeviceManager.getDevice(deviceCid);
                        if (device == null) {
                            LogUtil.e("device is null: " + deviceCid);
                            // A cid with no local Device is logged and break leaves its user loop,
                            // so none of that cid's users are added while other cids continue.
                            break;
                        }
                        ShareInfo share = new ShareInfo(device, new User(user, device));
                        shareList.add(share);
                    }
                }
            listener.onResult(new QvResult<>(shareList));
        });
    }

    @Override
    public void modifyRemark(User userId, String newNickName, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(userId.toQvUser(), newNickName, listener);
    }

    @Override
    public void acceptShare(ShareInfo shareInfo, SimpleLoadListener listener) {

    }

    @Override
    public Observable<AppComResult> deleteDevice(@NonNull DeviceCard deviceCard) {
        // observeOn delivers the delete result on the main thread.
        return SdkDeviceCoreHelper.getInstance().deleteDevice(deviceCard)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void removeAllSubDeviceShare(ShareInfo shareInfo, SimpleLoadListener listener) {
        // Removal is sent as subDevicesAddShare with an empty sub-device list for this device and
        // user.
        QvShareSDK.getInstance().subDevicesAddShare(shareInfo.getDevice().getCid(),
                shareInfo.getUser().toQvUser(),
                new ArrayList<>(),
                listener);
    }

    @Override
    public void removeDeviceShare(ShareInfo shareInfo, SimpleLoadListener listener) {
        // Only this one device cid is passed, wrapped in a list.
        QvShareSDK.getInstance().friendsCancelSharedDevices(shareInfo.getUser().toQvUser(),
                Collections.singletonList(shareInfo.getDevice().getCid()),
                listener);
    }

    /**
     * The list mixes devices already shared to this account with those still awaiting acceptance.
     * If both are empty, the listener gets an empty list and the friends list is not fetched.
     */
    private void loadFriendShareList(LoadListener listener, AppComResult result) throws Exception {
        List<Device> availableDevices = new ArrayList<>();
        for (Device device : DeviceManager.getDeviceList()) {
            if (device.isShareDevice())
                availableDevices.add(device);
        }
        availableDevices.addAll(DeviceManager.getWaitAcceptShareDevList());
        if (availableDevices.size() == 0) {
            listener.onResult(new QvResult<>(Collections.emptyList()));
            return;
        }
        QvShareSDK.getInstance().getFriendsList(result1 -> buildShareInfoList(listener, availableDevices, result1));
    }

    private User findUser(QvFriendsInfo friendsInfo, String accountId) {
        // An empty or null accountId returns null. Otherwise the first friend whose id equals it
        // is wrapped in a new User.
        if (TextUtils.isEmpty(accountId)) return null;

        for (QvUser user : friendsInfo.getUserList()) {
            if (accountId.equals(user.getId())) {
                return new User(user);
            }
        }
        return null;
    }
}
