/*
 * Shows the state of a device's TF card and lets the user format it. On start it asks the
 * presenter to query the card, and the presenter answers through showTfNormalState or
 * showTfErrorState. Those two methods switch the usage bar, the status text, the format hint area
 * and the Format button. Format first asks for confirmation in a dialog and only then calls the
 * presenter. A failed format is reported with a common dialog.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceTfCardConfigBinding;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceTfCardConfigContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceTfCardConfigModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceTfCardConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

public class DeviceTfCardConfigActivity extends BaseDeviceActivity<DciActivityDeviceTfCardConfigBinding, DeviceTfCardConfigContract.Presenter>
        implements DeviceTfCardConfigContract.View {

    @Override
    protected DciActivityDeviceTfCardConfigBinding getViewBinding() {
        return DciActivityDeviceTfCardConfigBinding.inflate(getInflater());
    }

    @Override
    public DeviceTfCardConfigContract.Presenter createPresenter() {
        return new DeviceTfCardConfigPresenter(new DeviceTfCardConfigModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_sd_card));
    }

    @Override
    public void setListener() {
        binding.btFormat.setOnClickListener(this::onFormatClick);
    }

    @Override
    public void processLogic() {
        getP().queryState();
    }

    private void onFormatClick(View v) {
        // 格式化前提示用户确认
        showFormatDialog();
    }

    private void showFormatDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(getString(R.string.key_device_manager_format_sd_card) + "?");
        // Yes closes the dialog first and then starts the format through the presenter; No only
        // closes it.
        dialog.setPositiveClickListener(R.string.key_yes, () -> onFormatConfirm(dialog));
        dialog.setNegativeClickListener(R.string.key_no, dialog::dismiss);
        dialog.show();
    }

    private void onFormatConfirm(MyDialog2 dialog) {
        dialog.dismiss();
        getP().setTfCardFormat();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Applied after the base call so the user cannot cancel the loading dialog with Back while
        // it is showing.
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void showTfNormalState(String cardSize, String cardLeftSize) {
        // Both strings must be a number with an optional "GB" suffix, or Double.valueOf throws
        // NumberFormatException. The bar's max comes from the second argument and its progress
        // from the first, each truncated to int: "12.8GB" and "29.7GB" give progress 12 of max 29.
        double used = Double.valueOf(cardSize.replace("GB", ""));
        double total = Double.valueOf(cardLeftSize.replace("GB", ""));

        binding.pbUsedState.setVisibility(View.VISIBLE);
        binding.pbUsedState.setMax((int) total);
        binding.pbUsedState.setProgress((int) used);
        binding.tvUsedState.setGravity(Gravity.END);
        // The text shows both arguments unchanged, first then second, aligned to the end.
        binding.tvUsedState.setText(cardSize + "/" + cardLeftSize);

        binding.llFormat.setVisibility(View.GONE);
        binding.btFormat.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTfFormatError() {
        // The empty callback means closing the dialog does nothing further.
        MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_manager_format_sd_card_fail_reset, () -> {
        });
    }

    @Override
    public void showTfErrorState(String errorCode) {
        binding.pbUsedState.setVisibility(View.GONE);

        binding.tvUsedState.setGravity(Gravity.START);
        binding.tvUsedState.setText(errorCode);

        String noCard = getString(R.string.key_no_sd_card);
        String noFormat = getString(R.string.key_device_manager_format_sd_not_format);
        String formatError = getString(R.string.key_device_manager_format_sd_card_error);
        // Matching is by localized text, so errorCode must equal the resource string for the
        // current language exactly; any other text hides the hint area and keeps the Format
        // button.
        if (errorCode.equals(noCard)) {
            // 未插入 tf 卡
            binding.llFormat.setVisibility(View.VISIBLE);
            binding.btFormat.setVisibility(View.GONE);
        } else if (errorCode.equals(noFormat) || errorCode.equals(formatError)) {
            // 未格式化或者格式化出错
            binding.llFormat.setVisibility(View.VISIBLE);
            binding.btFormat.setVisibility(View.VISIBLE);
        } else {
            binding.llFormat.setVisibility(View.GONE);
            binding.btFormat.setVisibility(View.VISIBLE);
        }
    }
}
