/*
 * Shows how to reset the device under a titled bar; its confirm button returns RESULT_OK and
 * closes, which the reset screen treats as a Next tap, while leaving any other way gives no OK
 * result.
 */
package com.taltalia.eye.device.net.config.ui.view;

import android.os.Bundle;
import android.view.View;

import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.databinding.DncActivityDeviceAddResetHintBinding;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddResetHintContract;
import com.taltalia.eye.device.net.config.ui.model.DeviceAddResetHintModel;
import com.taltalia.eye.device.net.config.ui.presenter.DeviceAddResetHintPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;

public class DeviceAddResetHintActivity
        extends TitlebarBaseActivity<DncActivityDeviceAddResetHintBinding, DeviceAddResetHintContract.Presenter>
        implements DeviceAddResetHintContract.View {

    @Override
    protected DncActivityDeviceAddResetHintBinding getViewBinding() {
        return DncActivityDeviceAddResetHintBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title comes from a string resource, so it follows the app's language.
        setTitlebar(getString(R.string.key_add_device_reset));
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
        binding.btResetSuccess.setOnClickListener(this::onResetSuccessClick);
    }

    @Override
    public DeviceAddResetHintContract.Presenter createPresenter() {
        return new DeviceAddResetHintPresenter(new DeviceAddResetHintModel(), this);
    }

    /**
     * RESULT_OK is set before finish so the caller receives it; no data intent is attached.
     */
    private void onResetSuccessClick(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
