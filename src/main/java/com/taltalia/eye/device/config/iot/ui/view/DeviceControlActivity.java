/*
 * Lets the user toggle the device's video, video flip and LED switches, open SD-card settings,
 * reboot the device and choose an infrared-light mode. processLogic asks the presenter for the
 * device state, and onResume calls showAllInfo so the screen refreshes each time it returns, for
 * example after the SD-card screen. The presenter pushes values back through showOrHideView and
 * the show methods. The infrared mode runs in a loop: showInfraredLight stores the current mode,
 * the shared chooser activity receives it as its current selection, and the index the chooser
 * returns goes to setInfraredLightMode.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.taltalia.core.ui.activity.PublicChooseActivity;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceControlBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceControlContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceControlModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceControlPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

public class DeviceControlActivity extends BaseDeviceActivity<DciActivityDeviceControlBinding, DeviceControlContract.Presenter> implements DeviceControlContract.View {

    /**
     * Holds the last mode reported by showInfraredLight, and is 0 until then; it is sent to the
     * chooser as the current selection.
     */
    private int currentInfraredLightMode = 0;
    /**
     * The request code that onActivityResult matches to recognize the chooser's reply.
     */
    private static final int FUNCTION_CHOOSE_INFRARED_LIGHT_MODE = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_control));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when all three conditions hold, so a cancelled chooser or another
        // request is ignored. If the index extra is missing, 0 is used. For example, picking the
        // third item gives index 2, and setInfraredLightMode(2) follows.
        if (requestCode == FUNCTION_CHOOSE_INFRARED_LIGHT_MODE && resultCode == Activity.RESULT_OK && data != null) {
            int selectIndex = data.getIntExtra("intent_ret_choose", 0);
            getP().setInfraredLightMode(selectIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads all values on each resume, so changes made on screens opened from here show up
        // once the user is back.
        getP().showAllInfo();
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        super.setListener();
        // Each switch row only forwards the tap to the presenter; the new state shows up later
        // through the matching show method.
        binding.ovVideo.setOnClickListener(v -> onVideoSwitchClick(v));
        binding.ovVideoFlip.setOnClickListener(v -> onVideoFlipClick(v));
        binding.ovLedControl.setOnClickListener(v -> onLedControlClick(v));
        binding.ovSdCard.setOnClickListener(v -> openSdCardConfig(v));
        binding.btReboot.setOnClickListener(v -> confirmReboot(v));
        binding.ovInfraredLight.setOnClickListener(v -> onInfraredLightClick(v));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override
    protected DciActivityDeviceControlBinding getViewBinding() {
        return DciActivityDeviceControlBinding.inflate(getInflater());
    }

    private void onLedControlClick(View v) {
        getP().ledSwitch();
    }

    private void onVideoSwitchClick(View v) {
        getP().videoSwitch();
    }

    private void onVideoFlipClick(View v) {
        getP().videoFlipSwitch();
    }

    private void onInfraredLightClick(View v) {
        switchInfraredLightMode();
    }

    private void confirmReboot(View v) {
        // The reboot request goes out only after the user confirms the dialog.
        MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_restart, () -> rebootDevice());
    }

    private void openSdCardConfig(View v) {
        // The SD-card screen uses startActivityOnBind, unlike the other rows here.
        startActivityOnBind(DeviceTfCardConfigActivity.class);
    }

    private void switchInfraredLightMode() {
        // The extras are added through a callback on the intent before the chooser starts with the
        // request code above.
        startActivityForResult(PublicChooseActivity.class, FUNCTION_CHOOSE_INFRARED_LIGHT_MODE, intent -> putInfraredLightExtras(intent));
    }

    private void putInfraredLightExtras(Intent intent) {
        intent.putExtra("intent_title", getString(R.string.key_infrared_light));
        // The item order (night, daylight, automatic) gives indexes 0, 1 and 2, which must stay in
        // line with the mode numbers in showInfraredLight, because the chosen index goes straight
        // back as the mode.
        intent.putExtra("intent_items", new String[]{String.format(getString(R.string.key_mode_x), getString(R.string.key_night)),
                String.format(getString(R.string.key_mode_x), getString(R.string.key_daylight)),
                String.format(getString(R.string.key_mode_x), getString(R.string.key_automatic))});
        intent.putExtra("intent_current_choose", currentInfraredLightMode);
    }

    private void rebootDevice() {
        getP().reboot();
    }

    @Override
    public void showOrHideView(int mode, boolean show) {
        // GONE removes a row from the layout. A mode outside 0 to 6 changes nothing.
        int visibility = show ? View.VISIBLE : View.GONE;
        switch (mode) {
            case 0:
                binding.ovVideo.setVisibility(visibility);
                break;
            case 1:
                binding.ovVideoFlip.setVisibility(visibility);
                break;
            case 2:
                binding.ovLedControl.setVisibility(visibility);
                break;
            case 3:
                binding.ovSdCard.setVisibility(visibility);
                break;
            case 4:
                binding.btReboot.setVisibility(visibility);
                break;
            case 5:
                binding.ovInfraredLight.setVisibility(visibility);
                break;
            case 6:
                binding.ovSmartSwitch.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLedSwitch(boolean on) {
        // Only updates the switch graphic; the tap itself is handled by onLedControlClick.
        binding.ovLedControl.setSwitchStatus(on);
    }

    @Override
    public void showInfraredLight(int mode, boolean enable) {
        // The mode is stored even when it is outside 0 to 2; in that case the label keeps its
        // previous text.
        currentInfraredLightMode = mode;
        // When enable is false, the row shows no arrow and ignores taps, so the chooser cannot be
        // opened.
        binding.ovInfraredLight.setShowArrow(enable);
        binding.ovInfraredLight.setClickable(enable);
        switch (mode) {
            case 0:
                binding.ovInfraredLight.setNameEnd(R.string.key_night);
                break;
            case 1:
                binding.ovInfraredLight.setNameEnd(R.string.key_daylight);
                break;
            case 2:
                binding.ovInfraredLight.setNameEnd(R.string.key_automatic);
                break;
        }
    }

    @Override
    public void showSdCardStatus(boolean clickable, boolean error, String status) {
        // The error drawable is shown only when error is true; otherwise 0 is passed instead of a
        // drawable.
        binding.ovSdCard.setIcon(error ? R.drawable.preview_btn_sderror : 0);
        binding.ovSdCard.setClickable(clickable);
        // The status text is provided by the presenter and shown as it is.
        binding.ovSdCard.setNameEnd(status);
    }

    @Override
    public void showVideoFlipSwitch(boolean on) {
        binding.ovVideoFlip.setSwitchStatus(on);
    }

    @Override
    public void showVideoSwitch(boolean on) {
        binding.ovVideo.setSwitchStatus(on);
    }

    @Override
    public void showRebootSuccess() {
        // Shows a message once the presenter reports that the reboot command succeeded.
        showMessage(R.string.key_device_reboot);
    }

    @Override
    public DeviceControlContract.Presenter createPresenter() {
        return new DeviceControlPresenter(new DeviceControlModel(), this);
    }


}
