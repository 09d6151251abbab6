/*
 * Shows and toggles the device's control settings: video, flip, LED, SD card, reboot and infrared
 * light. Each row's visibility comes from the device model or its abilities. Each toggle reads the
 * current value from getDevice(), sends the inverted value to the model, then in its callback
 * writes that value to the device and redraws only that row. queryCurrentState loads all device
 * info and then redraws every row through showAllInfo. reboot checks local or online state and
 * network connectivity before it asks the model to reboot.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceControlContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;

public class DeviceControlPresenter extends BaseDevicePresenter<DeviceControlContract.Model, DeviceControlContract.View>
    implements DeviceControlContract.Presenter {
    public DeviceControlPresenter(DeviceControlContract.Model m, DeviceControlContract.View v) {
        super(m, v);
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        getM().getDeviceAllInfo(getSimpleLoadListener(this::handleDeviceInfo));
    }

    @Override
    public void videoSwitch() {
        getV().showLoading();
        // The inverted state is sent as an int: a switch that is off sends 1, and the callback
        // turns it back into true with value == 1.
        int value = !getDevice().isVideoSwitch() ? 1 : 0;
        getM().setVideoSwitchState(value, getSuccessSimpleLoadListener(result -> applyVideoSwitch(value == 1, result)));
    }

    @Override
    public void videoFlipSwitch() {
        getV().showLoading();
        int value = !getDevice().isScreenFlip() ? 1 : 0;
        getM().setScreenFlipState(value, getSuccessSimpleLoadListener(result -> applyScreenFlip(value == 1, result)));
    }

    @Override
    public void ledSwitch() {
        getV().showLoading();
        // The LED state is passed to the model as a boolean, with no int conversion.
        boolean value = !getDevice().isLedLightEnable();
        getM().setLedLightState(value, getSuccessSimpleLoadListener(result -> applyLedState(value, result)));
    }

    @Override
    public void reboot() {
        LogUtil.i("reboot");
        boolean isNetWorkConnected = QvNetUtil.isNetworkConnected(getContext());
        // Devices in local mode or shown online reboot only when the phone has a network; any
        // other device never reaches the model.
        if (getDevice().isLocalMode() || getDevice().isShowOnline()) {
            if (!isNetWorkConnected) {
                getV().showMessage(R.string.networkerro);
                return;
            }
            getV().showLoading();
            getM().reboot(getSuccessSimpleLoadListener(this::onRebootResult));
            return;
        }
        // For a device that is offline, a missing network is reported before the offline message.
        if (!isNetWorkConnected) {
            getV().showMessage(R.string.networkerro);
            return;
        }
        getV().showMessage(R.string.sdk_device_offline);
    }

    @Override
    public void setInfraredLightMode(int mode) {
        getV().showLoading();
        getM().setInfraredLightMode(mode, getSuccessSimpleLoadListener(result -> applyInfraredLightMode(mode, result)));
    }

    @Override
    public void showAllInfo() {
        showVideoStatus();
        showVideoFlipStatus();
        showLedStatus();
        showSdStatus();
        showRebootStatus();
        showInfraredLight();
        showSmartSwitch();
    }

    private void showSmartSwitch() {
        getDevice();
        // Row 6 is hidden whatever the device state.
        getV().showOrHideView(6, false);
    }

    private void onRebootResult(int ret) {
        LogUtil.i("reboot ret: " + ret);
        // Reached only for ret 0; a failed reboot shows its code instead.
        getV().showRebootSuccess();
    }

    /**
     * 设置视频开关的结果回调
     * @param value 状态值
     * @param ret   最终结果
     */
    private void applyVideoSwitch(boolean value, int ret) {
        // The device gets the requested value rather than one read back from the device, and ret
        // is not consulted here.
        getDevice().setVideoSwitch(value);
        showVideoStatus();
    }

    private void applyLedState(boolean value, int result) {
        getDevice().setLedLightEnable(value);
        showLedStatus();
    }

    private void applyScreenFlip(boolean value, int result) {
        getDevice().setScreenFlip(value);
        showVideoFlipStatus();
    }

    private void applyInfraredLightMode(int mode, int result) {
        getDevice().setInfraredLightMode(mode);
        showInfraredLight();
    }

    private void handleDeviceInfo(int result) {
        showAllInfo();
    }

    private void showVideoStatus() {
        Device device = getDevice();
        int type = device.getDeviceModel();
        switch (type) {
            // Only model 2 shows the video row together with its current switch state.
            case 2:
                getV().showOrHideView(0, true);
                getV().showVideoSwitch(device.isVideoSwitch());
                break;
            default:
                getV().showOrHideView(0, false);
                break;
        }
    }

    private void showVideoFlipStatus() {
        Device device = getDevice();
        int type = device.getDeviceModel();
        switch (type) {
            case 2:
                getV().showOrHideView(1, true);
                getV().showVideoFlipSwitch(device.isScreenFlip());
                break;
            default:
                getV().showOrHideView(1, false);
                break;
        }
    }

    private void showLedStatus() {
        Device device = getDevice();
        DeviceAbility deviceAbility = device.getDeviceAbility();
        if (!deviceAbility.isSupportLedLight()) {
            getV().showOrHideView(2, false);
            return;
        }
        getV().showOrHideView(2, true);
        getV().showLedSwitch(device.isLedLightEnable());

    }

    private void showSdStatus() {
        Device device = getDevice();
        int type = device.getDeviceModel();
        switch (type) {
            case 2:
                getV().showOrHideView(3, true);
                break;
            default:
                getV().showOrHideView(3, false);
                // The default branch returns rather than breaks, so the SD state is read only for
                // model 2.
                return;
        }
        String sdState = device.getSdCardState();
        // An empty state is shown as no SD card, with normal false and error true.
        if (TextUtils.isEmpty(sdState))
            getV().showSdCardStatus(false, true, getString(R.string.key_no_sd_card));
        else {
            // normal is true when the state splits into exactly two parts on "/", or when it
            // matches neither the no-card nor the formatting string. For example, a state equal to
            // the not-formatted string gives normal true and error true.
            boolean normal = sdState.split("/").length == 2 || !(sdState.equals(getString(R.string.key_no_sd_card))
                    || sdState.equals(getString(R.string.key_device_manager_format_sd_formatting)));
            boolean error = sdState.equals(getString(R.string.key_no_sd_card))
                    || sdState.equals(getString(R.string.key_device_manager_format_sd_not_format))
                    || sdState.equals(getString(R.string.key_device_manager_format_sd_card_error));
            getV().showSdCardStatus(normal, error, sdState);
        }
    }

    private void showInfraredLight() {
        Device device = getDevice();
        if (!device.getDeviceAbility().isSupportInfraredLight())
            getV().showOrHideView(5, false);
        else {
            getV().showOrHideView(5, true);
            // A negative infrared mode is still passed through, but the second argument is false
            // for it.
            getV().showInfraredLight(device.getInfraredLightMode(), device.getInfraredLightMode() >= 0);
        }
    }

    private void showRebootStatus() {
        int type = getDevice().getDeviceModel();
        // Reboot row 4 is shown only for model 2.
        getV().showOrHideView(4, type == 2);
    }
}
