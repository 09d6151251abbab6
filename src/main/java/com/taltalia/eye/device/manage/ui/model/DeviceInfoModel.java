/*
 * Applies edits and deletion for a single device by delegating to SdkDeviceCoreHelper,
 * DeviceHelper and QvOpenSDK. Name, IP, port, CGI port, whole-device and delete requests simply
 * return the helper's Observable. Auth code, device password and device username edits share one
 * pattern: look up the app Device in DeviceManager and the SDK's cached QvDevice in QvVariates by
 * cid, change the cached copy, and push it through QvOpenSDK. The new value is copied onto the
 * Device only when the SDK reports code 0, and the code is then forwarded to the caller's
 * listener.
 */
package com.taltalia.eye.device.manage.ui.model;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.ui.contract.DeviceInfoContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;

import io.reactivex.Observable;

public class DeviceInfoModel extends BaseModel implements DeviceInfoContract.Model {

    @Override
    public Observable<AppComResult> deleteDevice(@NonNull Device device) {
        return DeviceHelper.deleteDevice(device);
    }

    @Override
    public void modifyDevAuthCode(String cid, String authCode, SimpleLoadListener listener) {
        Device device = DeviceManager.getDevice(cid);
        QvDevice cacheDevice = QvVariates.getDirectDevice(cid);
        // Both copies are needed, so if either is missing the caller gets -10006 and nothing is
        // sent.
        if (device == null || cacheDevice == null) {
            listener.onResult(-10006);
            return;
        }
        // An unchanged value short-circuits to success 0 with no SDK call. authCode must be
        // non-null because equals is called on it.
        if (authCode.equals(device.getAuthCode())) {
            listener.onResult(0);
            return;
        }
        cacheDevice.setAuthCode(authCode);
        // The device password is derived from the auth code, so both fields of the cached device
        // change together and both are copied onto the Device on success.
        cacheDevice.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        // Every code, success or failure, still reaches the caller's listener, after the Device
        // has been updated when the code is 0.
        SimpleLoadListener isSucceedListener = code -> {
            if (code == 0) {
                device.setAuthCode(cacheDevice.getAuthCode());
                device.setDevPassword(cacheDevice.getPassword());
            }
            listener.onResult(code);
        };
        //成功后才做本地修改
        QvOpenSDK.getInstance().updateIpDeviceInfo(cacheDevice, false, qvResult -> isSucceedListener.onResult(qvResult.getCode()));

    }

    @Override
    public Observable<AppComResult> modifyDeviceAll(Device device) {
        return SdkDeviceCoreHelper.getInstance().modifyDeviceAll(device);
    }

    @Override
    public Observable<AppComResult> modifyDeviceCgiPort(Device device, boolean online, String newPort) {
        return SdkDeviceCoreHelper.getInstance().modifyDeviceCgiPort(device, online, newPort);
    }

    @Override
    public Observable<AppComResult> modifyDeviceIP(Device device, String newIP) {
        return SdkDeviceCoreHelper.getInstance().modifyDeviceIp(device, newIP);
    }

    @Override
    public Observable<AppComResult> modifyDeviceName(@NonNull Device device, String newDeviceName) {
        return SdkDeviceCoreHelper.getInstance().modifyDeviceName(device, newDeviceName);
    }

    @Override
    public Observable<AppComResult> modifyDevicePort(Device device, String newPort) {
        return SdkDeviceCoreHelper.getInstance().modifyDevicePort(device, newPort);
    }

    @Override
    public void modifyHsDevPassword(String cid, String newDevPassword, SimpleLoadListener listener) {
        Device device = DeviceManager.getDevice(cid);
        QvDevice cacheDevice = QvVariates.getDirectDevice(cid);
        if (device == null || cacheDevice == null) {
            listener.onResult(-10006);
            return;
        }
        if (newDevPassword.equals(device.getDevPassword())) {
            listener.onResult(0);
            return;
        }
        cacheDevice.setPassword(newDevPassword);
        SimpleLoadListener isSucceedListener = code -> {
            if (code == 0) {
                device.setDevPassword(newDevPassword);
            }
            listener.onResult(code);
        };
        //成功后才做本地修改
        if(device.isIpAdd()){
            // Devices added by IP go through updateIpDeviceInfo, whose QvResult is reduced to its
            // code. All others go through updateHsDevice, which receives the wrapping listener
            // directly.
            QvOpenSDK.getInstance().updateIpDeviceInfo(cacheDevice, qvResult -> isSucceedListener.onResult(qvResult.getCode()));
        }else {
            QvOpenSDK.getInstance().updateHsDevice(cacheDevice, isSucceedListener);
        }
    }

    @Override
    public void modifyHsDevUsername(String cid, String newDevUsername, SimpleLoadListener listener) {
        Device device = DeviceManager.getDevice(cid);
        QvDevice cacheDevice = QvVariates.getDirectDevice(cid);
        if (device == null || cacheDevice == null) {
            listener.onResult(-10006);
            return;
        }
        if (newDevUsername.equals(device.getDevUserName())) {
            listener.onResult(0);
            return;
        }
        // Same flow as the password edit. For example, with stored username admin and new value
        // admin the listener gets 0 at once. A different name is set on the cached device and is
        // saved to the Device only after a 0 result.
        cacheDevice.setUsername(newDevUsername);
        SimpleLoadListener isSucceedListener = code -> {
            if (code == 0) {
                device.setDevUserName(newDevUsername);
            }
            listener.onResult(code);
        };
        //成功后才做本地修改
        if(device.isIpAdd()){
            QvOpenSDK.getInstance().updateIpDeviceInfo(cacheDevice, qvResult -> isSucceedListener.onResult(qvResult.getCode()));
        }else {
            QvOpenSDK.getInstance().updateHsDevice(cacheDevice, isSucceedListener);
        }
    }
}
