/*
 * Lets the user confirm the Wi-Fi name and password to send to the device. The current Wi-Fi is
 * requested from the presenter on resume and on window focus, throttled by a click filter, and the
 * presenter pushes it back through showCurrentWifiInfo. Next hands both fields to the presenter,
 * which answers by opening the voice setup page, showing a toast for AP setup, or reporting a
 * short password or no network. Switching Wi-Fi opens the system settings on Android Q or later or
 * when fine location is forbidden, otherwise the in-app Wi-Fi list.
 */
package com.taltalia.eye.device.net.config.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.databinding.DncActivityDeviceAddRouterInfoBinding;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddRouterInfoContract;
import com.taltalia.eye.device.net.config.ui.model.DeviceAddRouterInfoModel;
import com.taltalia.eye.device.net.config.ui.presenter.DeviceAddRouterInfoPresenter;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceAddRouterInfoActivity
        extends BaseDeviceAddActivity<DncActivityDeviceAddRouterInfoBinding, DeviceAddRouterInfoContract.Presenter>
        implements DeviceAddRouterInfoContract.View {

    /**
     * onResume and focus gain often fire together; the filter drops a second request arriving
     * within its 500 interval.
     */
    private final QvClickFilter filter = new QvClickFilter(500);

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    protected DncActivityDeviceAddRouterInfoBinding getViewBinding() {
        return DncActivityDeviceAddRouterInfoBinding.inflate(getInflater());
    }

    @Override
    public void processLogic() {
        super.processLogic();
        hideSoftInput();
    }

    @Override
    public void setListener() {
        super.setListener();
        setTopMoveView(binding.tbMain);

        // The checkbox is set before its listener is attached, so the initial value is not written
        // back to the presenter.
        binding.cbSavePassword.setChecked(getP().isAppIsSavePassword());
        binding.cbSavePassword.setOnCheckedChangeListener(this::onSavePasswordChanged);
        binding.etSsid.setEndClickListener(this::onSwitchWifiClick);
        binding.btNext.setOnClickListener(this::onConfirmWifiClick);
        binding.clBackground.setOnClickListener(this::onBackgroundClick);
    }

    private void onSavePasswordChanged(CompoundButton button, boolean checked) {
        getP().setAppIsSavePassword(checked);
    }

    private void onSwitchWifiClick(View view) {
        switchWifi();
    }

    private void onConfirmWifiClick(View view) {
        // Both fields are passed as typed; checks such as password length are left to the
        // presenter.
        getP().setWifi(binding.etSsid.getInputText(), binding.etPassword.getInputText());
    }

    private void switchWifi() {
        if (QvSystemUtil.IsAndroidQ() || AppConfig.IS_FORBID_ACCESS_FINE_LOCATION) {
            try {
                // A failure to open the system Wi-Fi settings is only logged and the user stays
                // here.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            // The list screen is told by switch_phone_wifi = 1 that it is switching the phone's
            // Wi-Fi.
            startActivity(DeviceWifiListActivity.class, (intent -> intent.putExtra("switch_phone_wifi", 1)));
        }
    }

    private void onBackgroundClick(View view) {
        hideSoftInput();
    }

    @Override
    public DeviceAddRouterInfoContract.Presenter createPresenter() {
        return new DeviceAddRouterInfoPresenter(new DeviceAddRouterInfoModel(), this);
    }

    @Override
    public void showCurrentWifiInfo(String ssid, String password) {
        LogUtil.i("showCurrentWifiInfo");
        String oldSsid = binding.etSsid.getInputText();
        // Compared with the shown name before it is overwritten; a repeat of the same network, say
        // HomeNet again, leaves the password field untouched.
        boolean change = !oldSsid.equals(ssid);

        // An empty name keeps whatever is already shown.
        if (!TextUtils.isEmpty(ssid))
            binding.etSsid.setEditText(ssid);
        // Without a stored password the field is cleared only on a network change and focused for
        // typing; with one it is written only on a change, so edits for the same network survive,
        // and the keyboard is then hidden.
        if (TextUtils.isEmpty(password)) {
            if (change) binding.etPassword.setEditText("");
            binding.etPassword.requestFocus();
        } else {
            if (change) {
                binding.etPassword.setEnabled(false);
                binding.etPassword.setEditText(password);
                binding.etPassword.setEnabled(true);
            }
            binding.clBackground.requestFocus();
            hideSoftInput();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data carrying device_add_info copies its target name and refreshes the
        // Wi-Fi info; data without it does nothing; a result with no data closes the screen.
        if (data != null) {
            DeviceAddInfo deviceAddInfo = data.getParcelableExtra("device_add_info");
            if (deviceAddInfo != null) {
                this.deviceAddInfo.setTargetName(deviceAddInfo.getTargetName());
                getP().getCurrentWifiInfo();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentWifi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) getCurrentWifi();
    }

    private void getCurrentWifi() {
        // Throttled so the paired resume and focus calls trigger one request.
        if (filter.filter()) return;
        getP().getCurrentWifiInfo();
    }

    @Override
    public void showVoiceWifiSet() {
        startActivity(DeviceAddVoiceWifiSetActivity.class);
    }

    @Override
    public void showApWifiSet(boolean showErrorTips) {
        QvToastUtil.showS("Currently,Ap configuration is not supported");
    }

    @Override
    public void showNetworkUnavailable() {
        showMessage(R.string.key_network_unavailable);
    }

    @Override
    public void showPasswordTooShort() {
        showMessage(R.string.key_password_too_short_hint);
    }
}
