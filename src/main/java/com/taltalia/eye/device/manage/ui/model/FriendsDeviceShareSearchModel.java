/*
 * Adapts the app's sharing requests to the QvShareSDK singleton for a friend-search and
 * device-share screen. The add-share calls convert the app's User and SubDevice objects to SDK
 * types and pass the caller's SimpleLoadListener straight through. The invite and search calls
 * wrap the SDK callback instead. On success the payload becomes a DeviceShareInfo or a User; on
 * failure only the SDK's error code is forwarded in a new QvResult.
 */
package com.taltalia.eye.device.manage.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.ui.contract.FriendsDeviceShareSearchContract;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsDeviceShareSearchModel extends BaseModel implements FriendsDeviceShareSearchContract.Model {

    @Override
    public void addDeviceShare(String deviceId, User user, SimpleLoadListener listener) {
        // Whole-device sharing takes a list of users, so the single user is wrapped in a
        // one-element immutable list.
        QvShareSDK.getInstance().deviceAddShare(deviceId, Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void addSubDeviceShare(String deviceId, User user, List<? extends SubDevice> subDevices, SimpleLoadListener listener) {
        // Sized to the input so that each SubDevice maps, in order, to exactly one SDK sub-device.
        // An empty input yields an empty SDK list.
        List qvSubDevices = new ArrayList<>(subDevices.size());
        for (SubDevice dev : subDevices) {
            qvSubDevices.add(dev.toQvSubDevice());
        }
        QvShareSDK.getInstance().subDevicesAddShare(deviceId, user.toQvUser(), qvSubDevices, listener);
    }

    @Override
    public void deviceShareMore(String deviceId, LoadListener<DeviceShareInfo> listener) {
        QvShareSDK.getInstance().shareDeviceGetInvitationCode(deviceId, result -> {
            if (result.retSuccess()) {
                // Whole-device invites are always tagged with the fixed share type "whole", while
                // the sub-device path uses the caller's shareType.
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo(deviceId, result.getResult(), "whole");
                listener.onResult(new QvResult<>(deviceShareInfo));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void queryUser(String nickName, LoadListener<User> listener) {
        QvShareSDK.getInstance().friendsSearch(nickName, result -> {
            if (result.retSuccess()) {
                // The SDK's search payload is wrapped into the app's User. A failed search carries
                // no User, only its code.
                listener.onResult(new QvResult<>(new User(result.getResult())));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void subDeviceShareMore(String deviceId, List<? extends SubDevice> subDevices, String shareType, LoadListener<DeviceShareInfo> listener) {
        List qvSubDevices = new ArrayList<>(subDevices.size());
        for (SubDevice dev : subDevices) {
            qvSubDevices.add(dev.toQvSubDevice());
        }
        QvShareSDK.getInstance().subDevicesGenerateShareInvite(deviceId, qvSubDevices, result -> {
            if (result.retSuccess()) {
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo(deviceId, result.getResult(), shareType);
                listener.onResult(new QvResult<>(deviceShareInfo));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }
}
