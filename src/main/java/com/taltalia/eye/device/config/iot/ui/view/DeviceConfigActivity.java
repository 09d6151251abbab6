/*
 * Shows a device's remote-configuration menu, where each row (control, alarm settings, video
 * program, advanced settings, detail) opens its own screen when tapped. createPresenter wires a
 * DeviceConfigPresenter to a new DeviceConfigModel and to this activity as its view. processLogic
 * asks the presenter for the current device state, and the presenter replies through
 * showOrHideView and the other show methods. A confirmation dialog leads to the presenter's
 * deleteDevice call, and showDeleteSuccess then returns the user to the main screen.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.os.Bundle;
import android.view.View;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceConfigModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

public class DeviceConfigActivity extends BaseDeviceActivity<DciActivityDeviceConfigBinding, DeviceConfigContract.Presenter> implements DeviceConfigContract.View {
    @Override
    public void initView(Bundle savedInstanceState) {
        // The title comes from a string resource, so it follows the app language.
        setTitlebar(getString(R.string.device_remote_configuration));
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This calls the private no-argument initView, not the Bundle overload that the base class
        // overrides, so it runs on every resume.
        initView();
    }

    @Override
    protected DciActivityDeviceConfigBinding getViewBinding() {
        return DciActivityDeviceConfigBinding.inflate(getInflater());
    }

    @Override
    public void processLogic() {
        // Results arrive asynchronously through the View callbacks below, mainly showOrHideView,
        // which decides which menu rows the device supports.
        getP().queryCurrentState();
    }

    @Override
    public void setListener() {
        // Each row starts its target screen through the base class's startActivity(Class); the
        // clicked view is passed along but not used.
        binding.ovControl.setOnClickListener(v -> openDeviceControl(v));
        binding.ovAlarmSetting.setOnClickListener(v -> openAlarmSettings(v));
        binding.ovVideoProgram.setOnClickListener(v -> openVideoProgram(v));
        binding.ovAdvanceSetting.setOnClickListener(v -> openAdvanceSettings(v));
        binding.ovDetail.setOnClickListener(v -> openDeviceDetail(v));
    }

    private void openDeviceControl(View v) {
        startActivity(DeviceControlActivity.class);
    }

    private void openAlarmSettings(View v) {
        startActivity(DeviceAlarmConfigActivity.class);
    }

    private void openVideoProgram(View v) {
        startActivity(DeviceVideoProgramActivity.class);
    }

    private void openAdvanceSettings(View v) {
        startActivity(DeviceAdvanceConfigActivity.class);
    }

    private void openDeviceDetail(View v) {
        startActivity(DeviceDetailActivity.class);
    }

    private void showDeleteDialog() {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getResources().getString(R.string.device_delete));
        // The dialog instance is handed to the confirm callback so that it can be closed there
        // before the delete request goes out.
        dialog.setPositiveClickListener(getResources().getString(R.string.general_confirm), () -> onDeleteConfirmed(dialog));
        dialog.show();
    }

    private void onDeleteConfirmed(MyDialog2 dialog) {
        // The dialog closes first, then the presenter is asked to delete; success is reported back
        // through showDeleteSuccess.
        dialog.dismiss();
        getP().deleteDevice();
    }

    private void initView() {

    }

    @Override
    public void showBatterInfo(final int resId, int quantity) {

    }

    @Override
    public void showOrHideView(final int mode, final boolean show) {
        // GONE removes the row from the layout, so the remaining rows close up. For example,
        // showOrHideView(4, false) hides the alarm-settings row. Any mode other than 1, 4, 5, 6 or
        // 7 falls to default and changes nothing.
        int visibility = show ? View.VISIBLE : View.GONE;
        switch (mode) {
            case 5:
                binding.ovVideoProgram.setVisibility(visibility);
                break;
            case 4:
                binding.ovAlarmSetting.setVisibility(visibility);
                break;
            case 7:
                binding.ovDetail.setVisibility(visibility);
                break;
            case 6:
                binding.ovAdvanceSetting.setVisibility(visibility);
                break;
            case 1:
                binding.ovControl.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    @Override
    public DeviceConfigPresenter createPresenter() {
        // Each call builds a new model, so the presenter does not share model state with other
        // screens.
        return new DeviceConfigPresenter(new DeviceConfigModel(), this);
    }

    @Override
    public void showNameStatus(boolean enable) {

    }

    @Override
    public void showName(String name) {

    }
    @Override
    public void showDeleteSuccess() {
        // Deletion ends this flow, so the user returns to the main screen instead of the previous
        // device screen.
        backToMain();
    }
}
