/*
 * Shows one LAN search result and starts adding it. initView fills the uid and IP from
 * DeviceAddVariate's device. The add button reads DeviceAddVariate's search info and then either
 * opens AddDeviceActivity for a result or hands an IP add to RouterService. onActivityResult
 * passes the form's outcome back to the caller.
 */
package com.taltalia.eye.device.add.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.core.export.RouterService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.DeviceAddVariate;
import com.taltalia.eye.device.add.databinding.DaActivitySearchOnlineDeviceDetailBinding;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;

/**
 * A device found by the LAN search (handed over in DeviceAddVariate): its uid and address, and
 * the way on to add it. Recorders and cameras go to the uid / IP form, IoT cameras to the password
 * input of an IP add. Result 100 from the form goes back to the search list.
 */
public class SearchOnlineDeviceDetailActivity extends TitlebarBaseActivity<DaActivitySearchOnlineDeviceDetailBinding, IPresenter> {
    /**
     * Request code for AddDeviceActivity; onActivityResult ignores results for other codes.
     */
    private static final int REQUEST_CODE_ADD = 100;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_info));
        // When no device is stored, both text views keep their layout text.
        Device device = DeviceAddVariate.getDevice();
        if (device != null) {
            binding.tvDetailUid.setText(device.getCid());
            binding.tvDetailIp.setText(device.getIp());
        }
    }

    @Override
    public void setListener() {
        binding.btDetailAdd.setOnClickListener(this::onAddClick);
    }

    private void onAddClick(View view) {
        DeviceLanSearchInfo info = DeviceAddVariate.getDeviceLanSearchInfo();
        // Without search info the tap does nothing.
        if (info == null) return;
        // isVsuDevice, false when absent, picks the branch. True opens the form and waits for its
        // result; false goes through the router, and no result comes back here.
        if (getIntent().getBooleanExtra("isVsuDevice", false)) {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            // Passes the caller's device type on, or 6 when none was sent.
            intent.putExtra("device_type", getIntent().getIntExtra("device_type", 6));
            startActivityForResult(intent, REQUEST_CODE_ADD);
        } else {
            Intent intent = new Intent();
            intent.putExtra("device_add_info", new DeviceAddInfo(5, info, true));
            intent.putExtra("intent_device_add_type", 3);
            RouterService.DeviceAdd(service -> service.addIpDevice(this, intent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ADD) return;
        // Besides the forwarded 100, RESULT_OK just closes this screen, and any other result, a
        // cancel included, keeps it open.
        if (resultCode == 100) {
            setResult(100, data);
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter behaviour is needed, so an empty anonymous IPresenter is returned.
        return new IPresenter() {
        };
    }

    @Override
    protected DaActivitySearchOnlineDeviceDetailBinding getViewBinding() {
        return DaActivitySearchOnlineDeviceDetailBinding.inflate(getInflater());
    }
}
