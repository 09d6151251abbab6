/*
 * Decides which rows of the advanced settings screen are visible, using the device's share status,
 * isIpOrBindToServer, model and abilities, and forwards time sync, talk mode and Wi-Fi setup
 * requests. Each visibility setter reads getDevice() fresh and returns early once it hides its
 * row, so a later show call cannot undo the hide. timeSync hands its result code to handleResult,
 * which passes it to showResult. setTalkMode updates the model, redraws the talk mode and posts a
 * MessageDeviceChangeEvent. wifiConfig builds a DeviceAddInfo from the device and a
 * DeviceConfigInfo looked up by type string or by category.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceAdvanceConfigContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdvanceConfigPresenter extends BaseDevicePresenter<DeviceAdvanceConfigContract.Model, DeviceAdvanceConfigContract.View>
    implements DeviceAdvanceConfigContract.Presenter {
    public DeviceAdvanceConfigPresenter(DeviceAdvanceConfigContract.Model m, DeviceAdvanceConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryCurrentState() {
        // Refreshes the visibility of rows 0, 2, 3 and 4 from the current device state.
        setModifyStatus();
        setWifiConfigStatus();
        setTalkStatus();
        setTimeSynStatus();
    }

    private void setShortcutSetting() {
    }

    private void setModifyStatus() {
        Device device = getDevice();
        // Row 0 is hidden for shared devices and for any device where isIpOrBindToServer is false,
        // and shown only when both checks pass.
        if (device.isShareDevice() || !device.isIpOrBindToServer()) {
            getV().showOrHideView(0, false);
            return;
        }
        getV().showOrHideView(0, true);
    }

    private void setWifiConfigStatus() {
        Device device = getDevice();
        // Uses the same gate as row 0 plus the isSupportWifiInfo ability, so an unshared, bound
        // device without that ability still hides row 2.
        if (device.isShareDevice() || !device.isIpOrBindToServer()
                || !device.getDeviceAbility().isSupportWifiInfo()) {
            getV().showOrHideView(2, false);
            return;
        }
        getV().showOrHideView(2, true);
    }

    private void setUnlockStatus() {
        getV().showOrHideView(1, getDevice().getDeviceAbility().isSupportUnlock()
                && getDevice().isIpOrBindToServer());
    }

    private void setTalkStatus() {
        // Share status is not checked here, so a shared device that supports two-way talk and
        // passes isIpOrBindToServer still shows row 3.
        if (!getDevice().getDeviceAbility().isSupportTwoWayTalk() || !getDevice().isIpOrBindToServer()) {
            getV().showOrHideView(3, false);
            return;
        }
        getV().showOrHideView(3, true);
        // The talk mode is pushed to getV() only when the row is visible.
        getV().showTalkMode(getDevice().getTalkMode());
    }

    private void setTimeSynStatus() {
        Device device = getDevice();
        // Besides the share and binding checks, a device model value of 3 also hides row 4.
        if (device.isShareDevice() || !device.isIpOrBindToServer() || (device.getDeviceModel() == 3)) {
            getV().showOrHideView(4, false);
            return;
        }

        getV().showOrHideView(4, true);
    }

    @Override
    public void timeSync() {
        getV().showLoading();
        getM().timeSync(getSimpleLoadListener(this::handleResult));
    }

    @Override
    public void setTalkMode(int mode) {
        getM().setTalkMode(mode);
        // The mode shown is read back from the device after the model call, not taken from the
        // mode argument, so the screen shows whatever the device now holds.
        getV().showTalkMode(getDevice().getTalkMode());
        // Other listeners learn of the change through the device cid carried in the event.
        EventBus.getDefault().post(new MessageDeviceChangeEvent(getDevice().getCid(), false));
    }

    @Override
    public void wifiConfig() {
        Device device = getDevice();
        DeviceConfigInfo deviceConfigInfo = null;
        DeviceAddInfo info = new DeviceAddInfo();

        // The lookup by type string runs only when the type is non-empty; otherwise
        // deviceConfigInfo stays null and the category path below is taken.
        if (!TextUtils.isEmpty(device.getDeviceType()))
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceType());

        // The category lookup runs when the type is empty or its lookup returned null, and only on
        // this path is the alias overwritten with the device name.
        if (deviceConfigInfo == null) {
            deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(device.getDeviceCategory().intValue());
            deviceConfigInfo.setAlias(device.getDeviceName());
        }

        // The cid fills both the AP password and the uid, and the type comes from the resolved
        // config's alias.
        info.setApPassword(device.getCid());
        info.setUid(device.getCid());
        info.setAuthCode(device.getDefaultOutAuthCode());
        info.setType(deviceConfigInfo.getAlias());
        info.setDeviceConfigInfo(deviceConfigInfo);
        getV().showWifiConfig(info);
    }

    private void handleResult(int result) {
        getV().showResult(result);
    }

    private void setDeviceThumbnail() {
        getV().showOrHideView(6, !getDevice().isHaveMultiChannel());
    }
}
