/*
 * Shows a device's network addressing, either automatic (DHCP) or a manually entered IP, subnet
 * mask and gateway, and lets the user change it. The current settings come back from the presenter
 * through showNetworkSettingStatus, which fills the radio group and the three fields. Save sends
 * the radio choice and the field texts back to the presenter, and showConfigSuccess closes the
 * screen. typeExtra is read in initView and passed unchanged to both presenter calls.
 */
package com.taltalia.eye.device.config.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.databinding.DcActivityDeviceSetStaticIpBinding;
import com.taltalia.eye.device.config.ui.contract.DeviceSetStaticIpContract;
import com.taltalia.eye.device.config.ui.model.DeviceSetStaticIpModel;
import com.taltalia.eye.device.config.ui.presenter.DeviceSetStaticIpPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;

@Route(path = "/deviceConfig/staticIpActivity")
public class DeviceSetStaticIpActivity extends BaseDeviceActivity<DcActivityDeviceSetStaticIpBinding, DeviceSetStaticIpContract.Presenter>
        implements DeviceSetStaticIpContract.View {
    /**
     * Device type taken from the "intent_device_type" extra; it is null when the extra is absent
     * and is forwarded as is.
     */
    private String typeExtra;

    //region Event
    private void handleRadioCheck(RadioGroup group, int checkedId) {
        // Automatic mode only disables the fields and keeps their text, so switching back to
        // manual shows the last values again.
        if (checkedId == R.id.rb_auto_set) {
            binding.etIp.setEnabled(false);
            binding.etSubMask.setEnabled(false);
            binding.etGateway.setEnabled(false);
        } else if (checkedId == R.id.rb_manual_set) {
            binding.etIp.setEnabled(true);
            binding.etSubMask.setEnabled(true);
            binding.etGateway.setEnabled(true);

            // Puts the cursor after the existing IP text so the user can edit from the end.
            binding.etIp.setSelection(binding.etIp.getText().length());
            binding.etIp.requestFocus();
        }
    }

    private void dealSaveClick(View view) {
        // The dhcp flag is true only when the automatic button is checked; the three texts are
        // sent in both modes, so in automatic mode the presenter still receives whatever the
        // disabled fields hold.
        getP().setDeviceNetworkSetting(typeExtra,
                binding.rgType.getCheckedRadioButtonId() == R.id.rb_auto_set,
                binding.etIp.getText().toString(),
                binding.etGateway.getText().toString(),
                binding.etSubMask.getText().toString());
    }

    private void dealBackgroundClick(View view){
        hideSoftInput();
    }
    //endregion

    //region Override
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_manager_ip_config));

        Intent mIntent = getIntent();
        typeExtra = mIntent.getStringExtra("intent_device_type");
    }

    @Override
    public void processLogic() {
        getP().getDeviceNetWorkSetting(typeExtra);
    }

    @Override
    public void setListener() {
        binding.rgType.setOnCheckedChangeListener((group, checkedId) -> handleRadioCheck(group, checkedId));
        binding.btSave.setOnClickListener(this::dealSaveClick);
        binding.llBackground.setOnClickListener(this::dealBackgroundClick);
    }

    @Override
    public void showConfigSuccess() {
        showMessage(R.string.operation_success);
        finish();
    }

    @Override
    public void showNetworkSettingStatus(boolean dhcp, String ip, String gateway, String mask) {
        // Checking a button fires the group's checked-change listener, so if setListener has
        // already run this also enables or disables the fields through handleRadioCheck.
        binding.rbAutoSet.setChecked(dhcp);
        binding.rbManualSet.setChecked(!dhcp);

        binding.etIp.setText(ip);
        // ip must be non-null here, because its length places the cursor at the end of the text.
        binding.etIp.setSelection(ip.length());
        binding.etGateway.setText(gateway);
        binding.etSubMask.setText(mask);
    }

    @Override
    public DeviceSetStaticIpContract.Presenter createPresenter() {
        return new DeviceSetStaticIpPresenter(new DeviceSetStaticIpModel(), this);
    }

    @Override
    protected DcActivityDeviceSetStaticIpBinding getViewBinding() {
        return DcActivityDeviceSetStaticIpBinding.inflate(getInflater());
    }
    //endregion
}
