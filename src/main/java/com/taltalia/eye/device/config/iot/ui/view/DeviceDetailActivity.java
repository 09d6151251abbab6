/*
 * Shows the device's detail rows: UID, model, IP address, firmware version and battery.
 * processLogic asks the presenter for the device state, and onResume calls showDeviceInfo so the
 * values refresh after returning from the screens opened here. The presenter fills each row
 * through a show method and can hide rows with showOrHideView. Tapping the IP or version row opens
 * the static-IP or cloud-upgrade screen through route paths.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.os.Bundle;
import android.view.View;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceDetailBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceDetailModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceDetailPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

public class DeviceDetailActivity extends BaseDeviceActivity<DciActivityDeviceDetailBinding, DeviceDetailContract.Presenter> implements DeviceDetailContract.View {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_device_detail));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so an IP or version changed on another screen appears here once the
        // user returns.
        getP().showDeviceInfo();
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.ovIpAddress.setOnClickListener(v -> openStaticIpConfig(v));
        binding.ovVersion.setOnClickListener(v -> openCloudUpgrade(v));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override
    protected DciActivityDeviceDetailBinding getViewBinding() {
        return DciActivityDeviceDetailBinding.inflate(getInflater());
    }

    private void openStaticIpConfig(View v) {
        // The route path goes with an extra string argument, which the static-IP screen receives.
        navigationView("/deviceConfig/staticIpActivity", "IOT_IPC");
    }

    private void openCloudUpgrade(View v) {
        // No extra argument is passed for the upgrade screen.
        navigationView("/deviceConfig/cloudUpgradeIpActivity");
    }

    @Override
    public void showUid(String uid) {
        binding.ovUid.setSubName(uid);
    }

    @Override
    public void showBatterInfo(int resId, int battery) {
        // Locale.ENGLISH keeps ASCII digits in every app language; "%d%%" turns 85 into "85%".
        String quantityText = String.format(Locale.ENGLISH, "%d%%", battery);
        binding.ovBatter.setEndIcon(resId);
        binding.ovBatter.setSubName(quantityText);
    }

    @Override
    public void showIpAddressInfo(boolean clickable, String ip) {
        // One flag sets both the tap handling and the arrow, so a row that cannot be tapped also
        // shows no arrow.
        binding.ovIpAddress.setClickable(clickable);
        binding.ovIpAddress.setSubName(ip);
        binding.ovIpAddress.setShowArrow(clickable);
    }

    @Override
    public void showModelInfo(String deviceModel) {
        binding.ovDeviceModel.setSubName(deviceModel);
    }

    @Override
    public void showOrHideView(int mode, boolean display) {
        int visibility = display ? View.VISIBLE : View.GONE;
        // Modes 0 to 3 map to model, IP, version and battery; any other value changes nothing.
        switch (mode) {
            case 0:
                binding.ovDeviceModel.setVisibility(visibility);
                break;
            case 1:
                binding.ovIpAddress.setVisibility(visibility);
                break;
            case 2:
                binding.ovVersion.setVisibility(visibility);
                break;
            case 3:
                binding.ovBatter.setVisibility(visibility);
                break;
        }
    }

    @Override
    public void showVersionInfo(int status, boolean clickable, String version) {
        // Logs the raw status value, which makes it possible to trace which branch below was
        // taken.
        LogUtil.i("showDeviceVersion status = " + status);
        binding.ovVersion.setSubName(version);
        binding.ovVersion.setClickable(clickable);
        // Status 4 shows the new-version icon and no label. Status 2 or 7 shows the upgrading
        // label and no icon. Any other status clears both. Each branch resets what the others set,
        // so a row that showed the icon loses it when the status changes to 7.
        switch (status) {
            case 4:
                binding.ovVersion.setEndIcon(R.drawable.publico_icon_new_version);
                binding.ovVersion.setNameEnd(null);
                break;
            case 2:
            case 7:
                binding.ovVersion.setNameEnd(getString(R.string.key_upgrading));
                binding.ovVersion.setEndIcon(null);
                break;
            default:
                binding.ovVersion.setEndIcon(null);
                binding.ovVersion.setNameEnd(null);
                break;
        }
    }

    @Override
    public DeviceDetailContract.Presenter createPresenter() {
        // Each call builds a new model for the detail presenter.
        return new DeviceDetailPresenter(new DeviceDetailModel(), this);
    }

}
