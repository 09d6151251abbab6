/*
 * Both password changes go straight to the QvDeviceSDK singleton with the device's uid. Passwords
 * pass through unchecked, and the outcome reaches the caller only through the listener.
 */
package com.taltalia.eye.device.config.ui.model;

import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceVerifyCodeModifyModel extends BaseDeviceModel implements DeviceVerificationCodeModifyContract.Model {
    @Override
    public void modify(String oldPassword, String newPassword, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().modifyAuthCode(uid, oldPassword, newPassword, listener);
    }

    @Override
    public void modifyUnlock(String oldPassword, String newPassword, SimpleLoadListener listener) {
        // Same arguments as modify, but the SDK call changes the unlock password.
        QvDeviceSDK.getInstance().modifyUnlockPassword(uid, oldPassword, newPassword, listener);
    }
}
