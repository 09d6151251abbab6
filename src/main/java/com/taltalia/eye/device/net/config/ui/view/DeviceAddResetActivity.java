/*
 * Asks the user to reset the device before network setup. Next first requires location services to
 * be on, offering a system settings request when Google Play services is available or a dialog to
 * the location settings otherwise, then requests the location permission and calls the presenter's
 * next step. The presenter answers by opening the router info page, showing a toast that AP setup
 * is unsupported, or offering standalone mode. A help screen started for result replays the Next
 * tap when it returns RESULT_OK. Standalone devices found by a hotspot search are handed to the
 * device add service with a new add info of type 5.
 */
package com.taltalia.eye.device.net.config.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.taltalia.core.export.RouterService;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.databinding.DncActivityDeviceAddResetBinding;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddResetContract;
import com.taltalia.eye.device.net.config.ui.model.DeviceAddResetModel;
import com.taltalia.eye.device.net.config.ui.presenter.DeviceAddResetPresenter;
import com.taltalia.eye.device.net.config.ui.view.dialog.StandaloneModeDialog;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.util.PermissionUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

public class DeviceAddResetActivity
        extends BaseDeviceAddActivity<DncActivityDeviceAddResetBinding, DeviceAddResetContract.Presenter>
        implements DeviceAddResetContract.View {

    /**
     * Request codes matched in onActivityResult.
     */
    private final static int REQUEST_CODE_CONFIG = 0;
    private final static int REQUEST_CODE_HINT = 1;
    private final static int REQUEST_CODE_LOCATION_OPEN_SETTING = 2;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().init();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
        binding.btNext.setOnClickListener(this::onNextClick);
        binding.tvNotReset.setOnClickListener(this::openResetHint);
    }

    @Override
    public DeviceAddResetContract.Presenter createPresenter() {
        return new DeviceAddResetPresenter(new DeviceAddResetModel(), this);
    }

    /**
     * Choosing a configuration way only shows a toast, since AP setup is not offered.
     */
    @Override
    public void showChooseConfigWay() {
        QvToastUtil.showS("Currently,Ap configuration is not supported");
    }

    @Override
    public void jumpToInputRouterInfoPage() {
        startActivity(DeviceAddRouterInfoActivity.class);
    }

    /**
     * -1 shows the scrolling hint and hides the not-reset link. Types 0 and 1 keep the default
     * text and link; any other type switches to the monitor text and hides the link. Every type
     * except -1 plays the reset animation, repeating without end because the repeat count is -1.
     */
    @Override
    public void showHint(int deviceType) {
        if (deviceType == -1) {
            binding.svHint.setVisibility(View.VISIBLE);
            binding.tvNotReset.setVisibility(View.INVISIBLE);
            return;
        }
        binding.tvHintTxt.setVisibility(View.VISIBLE);
        binding.ivHintImg.setVisibility(View.VISIBLE);
        if (deviceType != 0 && deviceType != 1) {
            binding.tvHintTxt.setText(R.string.key_device_reset_hint_monitor);
            binding.tvNotReset.setVisibility(View.INVISIBLE);
        }
        binding.ivHintImg.setAnimation(R.raw.lottie_iot_reset);
        binding.ivHintImg.setRepeatCount(-1);
        binding.ivHintImg.playAnimation();
    }

    private void openResetHint(View view) {
        startActivityForResult(DeviceAddResetHintActivity.class, REQUEST_CODE_HINT);
    }

    /**
     * Location services are checked before the permission; when they are off the method returns
     * and the flow continues only from the settings result.
     */
    private void onNextClick(View view) {
        if (!QvWifiUtil.CheckLocationService()) {
            LogUtil.i("location failed");
            if (QvWifiUtil.isGooglePlayServiceAvailable(DeviceAddResetActivity.this)) {
                QvWifiUtil.DisplayLocationSettingsRequest(DeviceAddResetActivity.this);
            } else {
                MyDialog2.Builder.ShowCommonDialog(this, R.string.key_device_add_open_location, this::openLocationSettings);
            }
            return;
        }

        // The presenter's next step is passed to the permission helper as its callback rather than
        // called directly.
        PermissionUtil.INSTANCE.location(mContext, this::nextAfterPermission);
    }

    private void nextAfterPermission() {
        getP().next();
    }

    private void openLocationSettings() {
        // Started for result with code 2 so returning from settings rechecks location.
        Intent connectDeviceWi = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(connectDeviceWi, REQUEST_CODE_LOCATION_OPEN_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIG:
                // A cancelled config passes back type_add as the default config type, 0 when
                // absent; any other result closes this screen as well.
                if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        deviceAddInfo.getDeviceConfigInfo().setConfigDefault(data.getIntExtra("type_add", 0));
                    } else {
                        LogUtil.e("data is null!");
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_HINT:
                if (resultCode == RESULT_OK) {
                    // Confirming on the help screen reruns the same location and permission checks
                    // as tapping Next.
                    if (binding.btNext != null) {
                        binding.btNext.performClick();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION_OPEN_SETTING:
                // Continues only if the user actually turned location on; otherwise the user stays
                // on this screen.
                if (QvWifiUtil.CheckLocationService()) {
                    PermissionUtil.INSTANCE.location(mContext, this::nextAfterLocationSettings);
                }
                break;
            // Result of the location settings request; only RESULT_OK goes on to the permission
            // check and the next step.
            case 10:
                LogUtil.i("location failed:" + resultCode);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        LogUtil.i("location request success");
                        PermissionUtil.INSTANCE.location(mContext, this::nextAfterLocationResult);
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        LogUtil.i("location request cancel");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Continuation once location was enabled in the system settings screen.
     */
    private void nextAfterLocationSettings() {
        getP().next();
    }

    /**
     * Continuation once the location settings request was accepted.
     */
    private void nextAfterLocationResult() {
        getP().next();
    }

    /**
     * A device found by the standalone search is added through the device add service instead of
     * this flow.
     */
    @Override
    public void showSearchStandaloneDeviceSucceedView(DeviceLanSearchInfo deviceLanSearchInfo) {
        RouterService.DeviceAdd((DeviceAddService deviceAddService) -> addStandaloneDevice(deviceLanSearchInfo, deviceAddService));
    }

    private void addStandaloneDevice(DeviceLanSearchInfo deviceLanSearchInfo, DeviceAddService deviceAddService) {
        // The field is replaced before createIntent is called, so the intent is built after the
        // standalone info is in place.
        deviceAddInfo = new DeviceAddInfo(5, deviceLanSearchInfo, true);
        Intent intent = createIntent();
        deviceAddService.addIpDevice(mContext, intent);
    }

    @Override
    public void showStandaloneModeDialog() {
        StandaloneModeDialog standaloneModeDialog = new StandaloneModeDialog(getContext());
        // The dialog's next button asks the presenter to search for a hotspot device.
        standaloneModeDialog.setCustomNextOnClickListener(this::onStandaloneNextClick);
        standaloneModeDialog.show();
    }

    private void onStandaloneNextClick(View view) {
        getP().searchHotspotDevice();
    }

    @Override
    protected DncActivityDeviceAddResetBinding getViewBinding() {
        return DncActivityDeviceAddResetBinding.inflate(getInflater());
    }
}
