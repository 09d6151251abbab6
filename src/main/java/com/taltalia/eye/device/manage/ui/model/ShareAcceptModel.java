package com.taltalia.eye.device.manage.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.ui.contract.ShareAcceptContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Accepts a share invitation: the invitation code checked with the owner's id, the chosen device
 * name sent along.
 */
public class ShareAcceptModel extends BaseModel implements ShareAcceptContract.Model {

    @Override
    public void acceptShare(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener) {
        QvShareSDK.getInstance().shareDeviceAcceptInvitationCode(deviceShareInfo.getUid(), deviceShareInfo.getShareCode(),
                deviceShareInfo.getOwnerId(), deviceShareInfo.getName(), listener);
    }
}
