/*
 * Advanced settings screen for a device. initView builds the talk-mode bottom dialog and its two
 * labels, and processLogic then asks the presenter for the current state. The presenter fills the
 * screen by calling back showOrHideView, showTalkMode and showWifiConfig. Talk-mode and time-sync
 * taps go to the presenter, while the password and Wi-Fi rows open other screens. Talk mode is an
 * int where 1 selects the second label and any other value the first, in both directions.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAdvanceConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceAdvanceConfigContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceAdvanceConfigModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceAdvanceConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.widget.MyBottomDialog;

public class DeviceAdvanceConfigActivity extends BaseDeviceActivity<DciActivityDeviceAdvanceConfigBinding, DeviceAdvanceConfigContract.Presenter> implements DeviceAdvanceConfigContract.View {
    /**
     * Created in initView, so setListener and showTalkMode rely on initView having run first.
     */
    private MyBottomDialog bottomDialogTalkMode;
    /**
     * Order matters: entry 0 pairs with talk mode 0 and entry 1 with talk mode 1.
     */
    private String[] talkModeRes;
    /**
     * The injector writes this field directly from another class in the package, so it cannot be
     * private. It can stay null, which showWifiConfig allows for.
     */
    @Autowired
    DeviceNetConfigService deviceNetConfigService;

    @Override
    protected DciActivityDeviceAdvanceConfigBinding getViewBinding() {
        return DciActivityDeviceAdvanceConfigBinding.inflate(getInflater());
    }

    @Override public DeviceAdvanceConfigContract.Presenter createPresenter() {
        return new DeviceAdvanceConfigPresenter(new DeviceAdvanceConfigModel(), this);
    }

    @Override public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_advanced_settings));
        bottomDialogTalkMode = new MyBottomDialog(this);
        bottomDialogTalkMode.setTitleInfo(getString(R.string.key_intercom_way));
        talkModeRes = new String[] {
                getString(R.string.key_hold_talk),
                getString(R.string.key_full_duplex_speech)
        };
    }

    @Override public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override public void setListener() {
        super.setListener();
        bottomDialogTalkMode.setListener(this::onTalkModeSelected);
        binding.ovSelectVoiceModel.setOnClickListener(v -> bottomDialogTalkMode.show());
        binding.ovModifyPassword.setOnClickListener(this::onPasswordModifyClick);
        binding.ovWifiConfig.setOnClickListener(this::onWifiConfigClick);
        binding.btTimeSync.setOnClickListener(this::onTimeSyncClick);
    }

    /**
     * Any index other than 1 maps to mode 0.
     */
    private void onTalkModeSelected(int index) {
        if (index != 1) {
            getP().setTalkMode(0);
        } else {
            getP().setTalkMode(1);
        }
    }

    private void onPasswordModifyClick(View view) {
        navigationView("/deviceConfig/passwordModifyActivity");
    }

    /**
     * Opens the Wi-Fi screen directly. showWifiConfig is a separate path that only the presenter
     * triggers.
     */
    private void onWifiConfigClick(View view) {
        startActivity(DeviceConfigWifiActivity.class);
    }

    private void onTimeSyncClick(View view) {
        getP().timeSync();
    }

    @Override
    public void showOrHideView(int position, boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        // Position numbers are shared with the presenter: 0 password, 1 unlock, 2 Wi-Fi, 3 voice
        // mode, 4 time sync, 5 shortcut, 6 thumbnail. Other values are ignored.
        switch (position) {
            case 0:
                binding.ovModifyPassword.setVisibility(visibility);
                break;
            case 1:
                binding.ovUnlockSettings.setVisibility(visibility);
                break;
            case 2:
                binding.ovWifiConfig.setVisibility(visibility);
                break;
            case 3:
                binding.ovSelectVoiceModel.setVisibility(visibility);
                break;
            case 4:
                binding.btTimeSync.setVisibility(visibility);
                break;
            case 5:
                binding.ovSelectShortcut.setVisibility(visibility);
                break;
            case 6:
                binding.ovSelectThumb.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    public void showTalkMode(int talkMode) {
        // Mirrors onTalkModeSelected. The row label and the dialog's preselected index both follow
        // the mode, so mode 1 selects the second entry and any other mode the first.
        if (talkMode != 1) {
            binding.ovSelectVoiceModel.setNameEnd(talkModeRes[0]);
            bottomDialogTalkMode.setData(talkModeRes, 0);
        } else {
            binding.ovSelectVoiceModel.setNameEnd(talkModeRes[1]);
            bottomDialogTalkMode.setData(talkModeRes, 1);
        }
    }

    @Override
    public void showWifiConfig(DeviceAddInfo deviceAddInfo) {
        // With no injected service, nothing happens and no screen opens.
        if (deviceNetConfigService != null) {
            Intent intent = createIntent();
            intent.putExtra("device_add_info", deviceAddInfo);
            deviceNetConfigService.configure(this, intent);
        }
    }
}
