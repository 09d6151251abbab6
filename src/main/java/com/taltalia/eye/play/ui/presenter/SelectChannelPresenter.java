/*
 * Drives a picker screen that shows either the device list or the channels of one device, in grid
 * or list form, and marks which channels the player is showing. Device lists arrive through
 * applyDeviceListChange or queryDeviceList, and each change in channel mode re-resolves the
 * current device against the new list. Channel items are built from the play window and video
 * player given to initData, so before that call no channel is marked current or visible. The mode
 * flags and current device are shared state: the switch methods toggle them and then redraw the
 * view from them.
 */
package com.taltalia.eye.play.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.play.ui.contract.SelectChannelContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SelectChannelPresenter extends BaseDeviceListPresenter<SelectChannelContract.Model, SelectChannelContract.View> implements SelectChannelContract.Presenter {
    /**
     * These are the values held in mChannelShowMode and passed to the view, and
     * switchChannelShowMode flips between just these two.
     */
    public static final int CHANNEL_SHOE_MODE_GRID = 0;
    public static final int CHANNEL_SHOE_MODE_LIST = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelShowMode {}

    private int mChannelShowMode = CHANNEL_SHOE_MODE_GRID;
    /**
     * True while the device list is shown instead of channels; switchSelectMode toggles it and the
     * first empty device list forces it on.
     */
    private boolean isSelectDeviceMode = false;
    /**
     * Set on the first applyDeviceListChange that has a view attached, so the empty-list rule runs
     * only once.
     */
    private boolean isInitData = false;
    /**
     * Device whose channels are shown; may be null, and correctCurrentDevice replaces it on each
     * device-list change in channel mode.
     */
    private Device mCurrentDevice;
    private PlayWindow playWindow;
    private VideoPlayer videoPlayer;
    /**
     * Passed to DeviceManager.getSubChannelList whenever channel items are built.
     */
    private boolean checkZeroChannel;

    public SelectChannelPresenter(SelectChannelContract.Model model, SelectChannelContract.View view) {
        super(model, view);
    }

    @Override
    public void switchChannelShowMode() {
        if (mChannelShowMode == CHANNEL_SHOE_MODE_GRID) {
            mChannelShowMode = CHANNEL_SHOE_MODE_LIST;
        } else {
            mChannelShowMode = CHANNEL_SHOE_MODE_GRID;
        }
        // Channel items are rebuilt so the view redraws in the new mode with fresh current and
        // visible marks.
        getV().showSelectChannelModeView(mChannelShowMode, mCurrentDevice, generateChannelItemList(mCurrentDevice));
    }

    @Override
    public void switchSelectDevice(Device device) {
        // The device is set before the toggle, so when leaving device-select mode the channel view
        // shows the device just picked.
        mCurrentDevice = device;
        switchSelectMode();
    }

    @Override
    public void switchSelectMode() {
        // Device mode redraws from DeviceManager's list; channel mode redraws from mCurrentDevice,
        // which may be null and then gives no channel items.
        isSelectDeviceMode = !isSelectDeviceMode;
        if (isSelectDeviceMode) {
            getV().showSelectDeviceModeView(DeviceManager.getDeviceList());
        } else {
            getV().showSelectChannelModeView(mChannelShowMode, mCurrentDevice, generateChannelItemList(mCurrentDevice));
        }
    }

    @Override
    public void initData(PlayWindow playWindow, VideoPlayer videoPlayer, boolean checkZeroChannel) {
        // Only stores references; nothing is redrawn until the next mode switch or device-list
        // change.
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
        this.checkZeroChannel = checkZeroChannel;
    }

    /**
     * Picks the device to show: the stored one, else the device at the play window's current
     * position, then looks that pick up again by cid in deviceList. If this yields null, the first
     * list entry is used, or null for a null or empty list. For example, if the stored device is
     * missing from a list of three, the first of the three becomes current.
     */
    private Device correctCurrentDevice(List<Device> deviceList) {
        Device defaultDevice = mCurrentDevice;
        if (defaultDevice == null && playWindow != null && videoPlayer != null) {
            defaultDevice = videoPlayer.getDevice(playWindow.getCurrentPosition());
        }

        if (defaultDevice != null) {
            defaultDevice = DeviceManager.getDevice(defaultDevice.getCid(), deviceList);
        }

        if (defaultDevice == null) {
            defaultDevice = (deviceList != null && deviceList.size() > 0) ? deviceList.get(0) : null;
        }

        // Storing the result lets later switches and getCurrentDevice use the same device.
        mCurrentDevice = defaultDevice;

        return mCurrentDevice;
    }

    @Override
    public void applyDeviceListChange(List<Device> deviceList) {
        // Without a view the change is dropped and isInitData stays false, so the empty-list rule
        // waits for the next attached call.
        if (!isViewAttached()) {
            return;
        }

        if (!isInitData) {
            isInitData = true;

            //没有设备时展示设备列表
            if (deviceList.size() <= 0) {
                this.isSelectDeviceMode = true;
            }
        }

        if (isSelectDeviceMode) {
            getV().showSelectDeviceModeView(deviceList);
        } else {
            // The current device is corrected only in channel mode; in device mode it keeps its
            // old value.
            Device currentDevice = correctCurrentDevice(deviceList);
            getV().showSelectChannelModeView(mChannelShowMode, currentDevice, generateChannelItemList(currentDevice));
        }
    }

    /**
     * 判断设备是否支持操作
     *
     * @param isPlayback 是否用作录像
     */
    @Override
    public boolean checkIfAllowOperation(boolean isPlayback, boolean isBleCam, @NonNull Device device) {
        // The checks run in order, and the first failure decides both the message and the false
        // result; without a view the message is skipped but false is still returned.
        if (isBleCam && device.isIotDevice()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_can_no_pic_play);
            }
            return false;
        }

        if (isPlayback && !DeviceHelper.checkHasChanelAllowPlayback(device)) {
            if (isViewAttached()) {
                getV().showMessage(R.string.sdk_err_share_no_permission);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns an empty list for a null device; otherwise one item per sub-channel, in the order
     * DeviceManager returns them.
     */
    private List<ChannelItem> generateChannelItemList(Device device) {
        List<ChannelItem> channelItemList = new ArrayList<>();

        if (device == null) {
            return channelItemList;
        }

        List<SubChannel> channelList = DeviceManager.getSubChannelList(device.getCid(), checkZeroChannel);
        ChannelItem channelItem;
        boolean isCurrentChannel;
        boolean isVisibleChannel;
        for (SubChannel subChannel : channelList) {
            isCurrentChannel = false;
            isVisibleChannel = false;

            String channelKey = subChannel.getKey();

            // Without a non-empty key, a play window and a video player, both flags stay false.
            if (!TextUtils.isEmpty(channelKey) && playWindow != null && videoPlayer != null) {
                SubDevice currentChannel = videoPlayer.getChannel(playWindow.getCurrentPosition());

                // Current means the key matches the channel at the window's current position.
                isCurrentChannel = currentChannel != null && channelKey.equals(currentChannel.getKey());

                // Scans the visible positions inclusively; with windows 0 to 3 visible and the key
                // found at position 2, the item is marked visible and the scan stops.
                for (int i = playWindow.getFirstVisibleWindowPosition(); i <= playWindow.getLastVisibleWindowPosition(); i++) {
                    SubDevice visibleChannel = videoPlayer.getChannel(i);
                    if (visibleChannel != null && channelKey.equals(visibleChannel.getKey())) {
                        isVisibleChannel = true;
                        break;
                    }
                }
            }
            channelItem = new ChannelItem(subChannel, isCurrentChannel, isVisibleChannel);
            channelItemList.add(channelItem);
        }
        return channelItemList;
    }

    @Override
    public int getChannelShowMode() {
        return mChannelShowMode;
    }

    @Override
    public boolean isSelectDeviceMode() {
        return isSelectDeviceMode;
    }

    @Override
    public Device getCurrentDevice() {
        return mCurrentDevice;
    }

    @Override
    public void queryDeviceList(boolean refresh) {
        // The model's result stream reports through this observer, and each result is ignored once
        // the view is detached.
        getM()
                .queryDeviceList(refresh)
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false, false) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> deviceListResult) {
                        super.onCustomNext(deviceListResult);
                        if (!isViewAttached()) {
                            return;
                        }
                        int ret = deviceListResult.getLocalRet();
                        // A local code of -200011 keeps the loading indicator up and shows no
                        // list.
                        if (ret == -200011) {
                            getV().showLoading();
                        } else {
                            getV().hideLoading();
                            // Any other code hides loading and shows the returned list when
                            // present; -100001 adds a network error message after it, so a list
                            // and that message can both appear.
                            if (deviceListResult.getRespData() != null) {
                                getV().showQueryDeviceListSucceedView(deviceListResult.getRespData());
                            }

                            if (ret == -100001) {
                                getV().showMessage(R.string.net_error);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        super.onCustomError(throwable);
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors only clear the loading indicator; no message is shown here.
                        getV().hideLoading();
                    }
                });
    }

    @Override
    public void setCurrentDevice(Device device) {
        // Sets the device without redrawing, unlike switchSelectDevice.
        mCurrentDevice = device;
    }
}
