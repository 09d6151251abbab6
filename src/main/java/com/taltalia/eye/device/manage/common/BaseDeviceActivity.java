/*
 * Works out which device and channel a device screen acts on, then passes that same identity to
 * the screens it opens. onCreate picks the connect mode. It then takes either the LAN device held
 * in AppVariate (mode 1) or a device looked up by uid in DeviceManager, and picks a channel by
 * number. All of this happens before super.onCreate, and the activity finishes afterwards if no
 * device was found. createIntent and the first navigationView write uid, channel number and mode
 * under the same keys the @Autowired fields read. The OnBind launchers hand each launch to
 * DeviceHelper.checkBindState.
 */
package com.taltalia.eye.device.manage.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qing.mvpart.base.QvActivity;
import com.taltalia.core.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.LogUtil;

public abstract class BaseDeviceActivity<T extends ViewBinding, P extends IDevicePresenter> extends TitlebarBaseActivity<T, P> {
    /**
     * These three fields are filled from the same-named extras; onCreate treats a null _uid as a
     * sign they were not filled and reads the Intent directly.
     */
    @Autowired(name = "intent_device_uid")
    String _uid;
    @Autowired(name = "intent_device_channel_num")
    int _channelNum = 1;
    @Autowired(name = "intent_device_connect_mode")
    int _deviceConnectMode = 0;

    /**
     * These four fields are resolved in onCreate and read by the getters, navigation and launch
     * methods.
     */
    protected Channel channel;
    protected Device device;
    protected String uid;
    protected int deviceConnectMode;

    /**
     * Passing the resolved uid, channel number and mode lets the started screen resolve the same
     * device and channel.
     */
    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("intent_device_channel_num", channel.getChannelNo());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);
        return intent;
    }

    protected boolean isInitNeedChannel() {
        return true;
    }

    public Channel getChannel() {
        return channel;
    }

    public Device getDevice() {
        return device;
    }

    public int getDeviceConnectMode() { return deviceConnectMode; }

    /**
     * Mode 1 swaps the uid lookup for the LAN device from AppVariate.
     */
    protected boolean isLocalMode() {
        return deviceConnectMode == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean deviceNotNull = false;
        // With _uid set, the injected mode is used; otherwise the mode comes straight from the
        // Intent, defaulting to 0 (not local).
        deviceConnectMode = (_uid != null) ? _deviceConnectMode : getIntent().getIntExtra("intent_device_connect_mode", 0);

        // In local mode this stays 1, so a multi-channel LAN device is matched against channel 1.
        int channelNo = 1;
        if (isLocalMode()) {
            device = AppVariate.lanDevice;
            if (device != null) {
                uid = device.getCid();
            }
        } else {
            // Example: an Intent with uid "A" and channel 3 but no injection gives uid "A",
            // channelNo 3; with no channel extra, channelNo is 1.
            uid = (_uid == null) ? getIntent().getStringExtra("intent_device_uid") : _uid;
            channelNo = (_uid != null) ? _channelNum : getIntent().getIntExtra("intent_device_channel_num", 1);
            LogUtil.i("uid = " + uid + " channelNo = " + channelNo);
            device = DeviceManager.getDevice(uid);
        }

        if (device != null) {
            deviceNotNull = true;
            // Multi-channel devices are matched by channel number; when none matches, channel
            // stays null and the branch below builds one.
            if (device.isHaveMultiChannel()) {
                for (Channel channelTemp : device.getChannelList()) {
                    if (channelTemp.getChannelNo() == channelNo) {
                        channel = channelTemp;
                        break;
                    }
                }
            } else {
                channel = device.getOnlyChannel();
            }

            if (channel != null) {
                LogUtil.i("uid = " + uid + " channel = " + channel.getChannelNo() + " : " + channel.getChanName());
            } else {
                // A Channel built from the device and channelNo keeps channel non-null, so later
                // reads of its number still work; the user still sees the channel error.
                channel = new Channel(device, channelNo);
                LogUtil.i("channel is null!");
                showMessage(R.string.sdk_err_channel);
            }
        } else {
            LogUtil.i("device is null!");
            showMessage(R.string.sdk_device_no_exist);
        }

        // super.onCreate runs whether or not a device was found, so the layout is set up even for
        // a screen that is about to close.
        super.onCreate(savedInstanceState);

        // The default right back button is set only when the title bar's right image button has no
        // drawable yet, so one already set is kept.
        if (mTitlebar.getRightImageButton().getDrawable() == null) {
            setRightBackBtn();
        }

        // finish comes after super.onCreate and after the "no device" message has been shown.
        if (!deviceNotNull) {
            LogUtil.i("finish");
            finish();
        }
    }

    protected void navigationView(String path) {
        ARouter.getInstance().build(path)
                .withString("intent_device_uid", uid)
                .withInt("intent_device_channel_num", channel.getChannelNo())
                .withInt("intent_device_connect_mode", deviceConnectMode)
                .navigation(this);
    }

    /**
     * Only uid and device type are sent; a target that reads extras as this class does gets
     * channel 1 and mode 0.
     */
    protected void navigationView(String path, String deviceType) {
        ARouter.getInstance().build(path)
                .withString("intent_device_uid", uid)
                .withString("intent_device_type", deviceType)
                .navigation(this);
    }
    /**
     * The launch is wrapped in a callback given to checkBindState with the current device; whether
     * and when it runs is decided there.
     */
    public void startActivityForResultOnBind(final Class clazz, final int requestCode) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> launchForResult(clazz, requestCode));
    }

    public void startActivityOnBind(final Class clazz) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> launchActivity(clazz));
    }

    public void startActivityOnBind(final Class clazz, final QvActivity.IntentCallBack callBack) {
        DeviceHelper.getInstance().checkBindState(this, device, () -> launchActivityWithCallback(clazz, callBack));
    }

    private void launchActivity(Class clazz) {
        startActivity(clazz);
    }

    private void launchForResult(Class clazz, int requestCode) {
        startActivityForResult(clazz, requestCode);
    }

    private void launchActivityWithCallback(Class clazz, QvActivity.IntentCallBack callBack) {
        startActivity(clazz, callBack);
    }

}
