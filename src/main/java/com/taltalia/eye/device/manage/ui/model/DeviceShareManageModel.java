/*
 * Loads the users a device is shared with, and edits or cancels those shares through QvShareSDK.
 * AppConfig.IS_SUPPORT_SUB_SHARE chooses which SDK query is used. Both paths convert SDK users
 * into app User objects and give the listener either the list or only the failure code.
 */
package com.taltalia.eye.device.manage.ui.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareManageContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceShareManageModel extends BaseDeviceModel implements DeviceShareManageContract.Model {

    @Override
    public void getShareList(String cid, LoadListener<List<User>> listener) {
        // 支持子设备分享时按设备查询全部分享
        if (AppConfig.IS_SUPPORT_SUB_SHARE) {
            // The result maps cids to user lists. Only the entry whose key equals cid is kept, and
            // each User is built with the Device looked up from DeviceManager.
            QvShareSDK.getInstance().getAllDeviceShareTo(cid, null, result -> {
                if (result.retSuccess()) {
                    List<User> shareList = new ArrayList<>();
                    for (Map.Entry<String, List<QvUser>> entry : result.getResult().entrySet()) {
                        if (!cid.equals(entry.getKey())) continue;

                        for (QvUser qvUser : entry.getValue()) {
                            shareList.add(new User(qvUser, DeviceManager.getDevice(cid)));
                        }
                    }
                    listener.onResult(new QvResult<>(shareList));
                } else {
                    // On failure the listener gets just the SDK code, with no list.
                    listener.onResult(new QvResult<>(result.getCode()));
                }
            });
        } else {
            QvShareSDK.getInstance().getDeviceShared(cid, (QvResult<List<QvUser>> result) -> {
                if (result.retSuccess()) {
                    // Here Users are built without a Device, unlike in the sub-share branch.
                    List<User>  shareList = new ArrayList<>(result.getResult().size());
                    for (QvUser qvUser : result.getResult()) {
                        shareList.add(new User(qvUser));
                    }
                    listener.onResult(new QvResult<>(shareList));
                } else {
                    listener.onResult(new QvResult<>(result.getCode()));
                }
            });
        }
    }

    @Override
    public void modifyRemark(User userId, String name, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(userId.toQvUser(), name, listener);
    }

    @Override
    public void removeDeviceShare(String deviceCid, User user, SimpleLoadListener listener) {
        // The single user is wrapped in a list because deviceCancelShare takes a list of users.
        QvShareSDK.getInstance().deviceCancelShare(deviceCid,
                Collections.singletonList(user.toQvUser()),
                listener);
    }

}
