/*
 * Drives the device settings screen: it shows the name, sets row visibility from the device's
 * model, share status and binding, and handles rename and delete. queryCurrentState draws once at
 * once, then asks DeviceHelper to check the bind state and carries on in checkQueryConfigInfo.
 * That method redraws and, when the device has no queried config ability info yet, fetches all
 * info and redraws again through refreshAllInfo. A rename writes the new name to the device and
 * its channels before it touches getV(), so stored data changes even if the screen has gone. A
 * delete reports success or shows an error with the delete-failed string.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.share.helper.ShareHelper;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DeviceConfigPresenter extends BaseDevicePresenter<DeviceConfigContract.Model, DeviceConfigContract.View>
        implements DeviceConfigContract.Presenter {
    public DeviceConfigPresenter(DeviceConfigContract.Model m, DeviceConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryCurrentState() {
        getV().showName(getDevice().getDeviceName());
        showAllInfo();

        // The view's activity is cast to BaseActivity for the bind check, and the follow-up runs
        // only through the callback passed here.
        DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), getDevice(), () -> checkQueryConfigInfo());
    }

    private void checkQueryConfigInfo() {
        LogUtil.i("check");
        // The bind check can finish after the screen is detached; returning here keeps the redraw
        // and fetch from touching a detached view.
        if (!isViewAttached())
            return;
        showAllInfo();
        // The full info fetch is skipped once the device already holds its queried config ability
        // info.
        if (!getDevice().haveQueryConfigAbilityInfo()) {
            getV().showLoading();
            DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), getSuccessSimpleLoadListener(this::refreshAllInfo));
        }
    }

    private void refreshAllInfo(int result) {
        showAllInfo();
    }

    @Override
    public void modifyDeviceName(String name) {
        // Only a zero-length name is rejected, so a name of spaces is still sent to the model.
        if (name.length() == 0) {
            showInputEmpty();
            return;
        }
        getV().showLoading();
        Device d = getDevice();
        // The callback uses the Device captured just above rather than calling getDevice() again
        // when the result arrives.
        getM().modifyDeviceName(name, value -> handleModifyNameResult(d, name, value));
    }

    @Override
    public void deleteDevice() {
        getV().showLoading();
        getM().deleteDevice(getSimpleLoadListener(this::handleDeleteResult));
    }

    private void handleModifyNameResult(Device d, String name, int value) {
        // Only a result of 0 changes and persists the name; any other code leaves device and
        // channels untouched.
        if (value == 0) {
            d.setDeviceName(name);
            d.update();
            if (d.isHaveMultiChannel()) {
                // Channels are numbered from 1 in list order: renaming to "Home" with two channels
                // gives "Home:1" and "Home:2", while a single-channel device gets the plain name.
                for (int i = 1; i <= d.getChannelList().size(); i++) {
                    Channel channel = d.getChannelList().get(i - 1);
                    channel.setChanName(name + ":" + i);
                    channel.update();
                }
            } else {
                d.getOnlyChannel().setChanName(name);
                d.getOnlyChannel().update();
            }
        }
        // Data is already saved by this point, so a rename that completes after the screen
        // detaches is still kept.
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (value == 0) {
            // The change event is posted only on success; failures show the result code instead.
            EventBus.getDefault().post(new MessageDeviceChangeEvent(d.getCid(), false));
            getV().showName(d.getDeviceName());
        } else
            getV().showResult(value);
    }

    private void handleDeleteResult(int result) {
        if (result == 0) {
            getV().showDeleteSuccess();
        } else
            getV().showError(result, R.string.delete_failed);
    }

    private void setAdvanceStatus() {
        if (!getDevice().isIpOrBindToServer()) {
            getV().showOrHideView(6, false);
            return;
        }
        getV().showOrHideView(6, true);
    }

    private void setAlarmStatus() {
        Device device = getDevice();
        if (device.isShareDevice() || !device.isIpOrBindToServer()) {
            getV().showOrHideView(4, false);
            return;
        }
        // Only model 2 shows alarm row 4; every other model hides it even when unshared and bound.
        int type = device.getDeviceModel();
        switch (type) {
            case 2:
                getV().showOrHideView(4, true);
                break;
            default:
                getV().showOrHideView(4, false);
                break;
        }
    }

    private void setRecordStatus() {
        Device device = getDevice();
        if (device.isShareDevice() || !device.isIpOrBindToServer()) {
            getV().showOrHideView(5, false);
            return;
        }
        int type = device.getDeviceModel();
        switch (type) {
            case 2:
                // Model 2 devices whose ability reports isOnlyAlarmRecord hide row 5; other model
                // 2 devices show it.
                if (device.getDeviceAbility().isOnlyAlarmRecord()) {
                    getV().showOrHideView(5, false);
                } else {
                    getV().showOrHideView(5, true);
                }
                break;
            default:
                getV().showOrHideView(5, false);
                break;
        }
    }

    private void setControlStatus() {
        Device device = getDevice();
        int type = getDevice().getDeviceModel();
        // The share and binding checks apply only inside case 2; every other model hides row 1
        // outright.
        switch (type) {
            case 2:
                if (device.isShareDevice() || !device.isIpOrBindToServer()) {
                    getV().showOrHideView(1, false);
                    return;
                }
                getV().showOrHideView(1, true);
                break;
            default:
                getV().showOrHideView(1, false);
                break;
        }
    }

    private void setBatterStatus() {
        getDevice();
        // Row 9 is hidden whatever the device state.
        getV().showOrHideView(9, false);
    }

    private void setDetailStatus() {
        if (!getDevice().isIpOrBindToServer()) {
            getV().showOrHideView(7, false);
            return;
        }
        getV().showOrHideView(7, true);
    }

    private void setDeleteStatus() {
        // Devices in local mode hide delete row 8; all others show it.
        if (getDevice().isLocalMode()) {
            getV().showOrHideView(8, false);
            return;
        }
        getV().showOrHideView(8, true);
    }

    private void setNameStatus() {
        // The name can be edited only when the device passes isIpOrBindToServer and is not in
        // local mode.
        if (getDevice().isIpOrBindToServer() && !getDevice().isLocalMode())
            getV().showNameStatus(true);
        else
            getV().showNameStatus(false);
    }

    private void setShareStatus() {
        Device device = getDevice();
        getV().showOrHideView(2, ShareHelper.isCanShare(device));
    }

    /**
     * Sets rows 1 and 4 to 7, and each setter reads getDevice() itself, so calling this again
     * after a fetch picks up the refreshed data.
     */
    private void showAllInfo() {
        setControlStatus();
        setAlarmStatus();
        setRecordStatus();
        setAdvanceStatus();
        setDetailStatus();
    }
}
