/*
 * Sends share changes for a device to QvShareSDK and stores the default share settings in SpUtil.
 * App User and SubDevice objects are converted to their SDK forms before each call, and result
 * codes go straight to the caller's SimpleLoadListener.
 */
package com.taltalia.eye.device.manage.ui.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareConfigContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceShareConfigModel extends BaseDeviceModel implements DeviceShareConfigContract.Model {

    @Override
    public void addShare(String cid, User user, SimpleLoadListener listener) {
        // The SDK call takes a list, so the single user is wrapped in a one-element list.
        List<QvUser> userList = Collections.singletonList(user.toQvUser());
        QvShareSDK.getInstance().deviceAddShare(cid, userList, listener);
    }

    @Override
    public void setSubDevicesShare(String cid, User user, List<? extends SubDevice> subDevices, SimpleLoadListener listener) {
        // Each sub device is converted with toQvSubDevice, keeping the input order.
        List qvSubDevices = new ArrayList<>(subDevices.size());
        for (SubDevice subDevice : subDevices) {
            qvSubDevices.add(subDevice.toQvSubDevice());
        }
        QvShareSDK.getInstance().subDevicesAddShare(cid, user.toQvUser(), qvSubDevices, listener);
    }

    @Override
    public void modifyDeviceShare(User user, Device device, SimpleLoadListener listener) {
        // Makes two SDK calls in sequence: permissions first, and only when that returns 0 are the
        // periods and weekdays updated. The listener therefore gets either the permission failure
        // code or the result of the time update.
        QvShareSDK.getInstance().friendsSharePermissionModify(user.toQvUser(), device.getCid(), user.getPowers(), code -> {
            if (code != 0) {
                listener.onResult(code);

            } else {    // 设备权限修改成功后, 调整后修改时间表
                QvShareSDK.getInstance().friendsShareTimeModify(user.toQvUser(), device.getCid(),
                        user.getPeriods(), user.getWeekdays(), listener);
            }
        });
    }

    @Override
    public void modifyRemark(User user, String name, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), name, listener);
    }

    @Override
    public void removeDeviceShare(User user, String deviceCid, SimpleLoadListener listener) {
        // The device cid is wrapped in a one-element list, so only that one device is passed to
        // friendsCancelSharedDevices for this user.
        QvShareSDK.getInstance().friendsCancelSharedDevices(user.toQvUser(),
                Collections.singletonList(deviceCid),
                listener);
    }

    @Override
    public ShareConfigParam getLocalDefaultShareConfigParam() {
        // Builds the defaults from the three stored values: permission, periods and weekdays.
        return new ShareConfigParam(SpUtil.getInstance().getDeviceDefaultSharePermission(),
                SpUtil.getInstance().getDeviceDefaultSharePeriods(),
                SpUtil.getInstance().getDeviceDefaultShareWeekdays());
    }

    @Override
    public void setLocalDefaultShareConfigParam(ShareConfigParam param) {
        // A null param leaves the stored defaults unchanged.
        if (param == null)
            return;
        SpUtil spUtil = SpUtil.getInstance();
        spUtil.setDeviceDefaultSharePermission(param.getPowers());
        spUtil.setDeviceDefaultSharePeriods(param.getPeriods());
        spUtil.setDeviceDefaultShareWeekdays(param.getWeekdays());
    }
}
