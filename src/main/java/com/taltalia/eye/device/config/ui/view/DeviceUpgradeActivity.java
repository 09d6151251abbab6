/*
 * Shows the device's firmware state and runs an upgrade through the presenter. processLogic asks
 * the presenter to query the device, and the presenter answers with showDeviceVersion and
 * showStatus. Tapping the button opens a confirmation dialog, and only its yes button calls
 * upgrade; progress then arrives through showUpgradeProcess and the outcome through the success or
 * failure dialogs. setListener is empty: the button's click action is attached inside showStatus,
 * so the button does nothing until a status of 0 or 2 has arrived.
 */
package com.taltalia.eye.device.config.ui.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.databinding.DcActivityDeviceUpgradeBinding;
import com.taltalia.eye.device.config.ui.contract.DeviceUpgradeContract;
import com.taltalia.eye.device.config.ui.model.DeviceUpgradeModel;
import com.taltalia.eye.device.config.ui.presenter.DeviceUpgradePresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;

@Route(path = "/deviceConfig/cloudUpgradeIpActivity")
public class DeviceUpgradeActivity extends BaseDeviceActivity<DcActivityDeviceUpgradeBinding, DeviceUpgradeContract.Presenter>
        implements DeviceUpgradeContract.View {

    //region Event
    private void dealUpgradeClick(View view) {
        showUpgradeHint();
    }

    private void dealCancelClick(View view) {
        finish();
    }
    /**
     * The dialog is dismissed before the upgrade starts, so it does not stay over the progress
     * display.
     */
    private void dealYesClick(MyDialog2 dialog){
        dialog.dismiss();
        getP().upgrade();
    }
    //endregion

    //region Override
    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        getP().queryDeviceInfo();
    }

    @Override
    public void showDeviceVersion(String newVersion) {
        LogUtil.i("showDeviceVersion: " + newVersion);
        // A null version becomes an empty string, so both the format call and the click block get
        // a string.
        if (newVersion == null) newVersion = "";
        String hintAll = String.format(getString(R.string.key_new_version_hint), newVersion);
        // The block marks the version text inside the full hint so it is drawn in
        // R.color.public_link; its click callback is null.
        QvTextUtil.ClickBlock block = new QvTextUtil.ClickBlock(newVersion, false, R.color.public_link, null);
        QvTextUtil.setClickText(binding.tvVersionHint, hintAll, block);
    }

    @Override
    public void showStatus(int status) {
        // Only 0, 1 and 2 are handled; any other value leaves the screen unchanged.
        switch (status) {
            case 0:
                // The screen is kept on only while status 1 (upgrading) is shown, and states 0 and
                // 2 both clear the flag.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                binding.pbState.setVisibility(View.INVISIBLE);
                binding.llProcess.setVisibility(View.INVISIBLE);
                binding.btUpgrade.setVisibility(View.VISIBLE);
                binding.btUpgrade.setText(R.string.key_upgrade);
                // The listener is set again on every status 0 because status 2 replaces it with
                // one that closes the screen.
                binding.btUpgrade.setOnClickListener(this::dealUpgradeClick);
                break;
            case 1:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                binding.pbState.setVisibility(View.VISIBLE);
                binding.llProcess.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing
                // shifts while the progress views are showing.
                binding.btUpgrade.setVisibility(View.INVISIBLE);
                break;
            case 2:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Replaces the version hint, and the button becomes an OK that finishes the
                // activity.
                binding.tvVersionHint.setText(R.string.key_device_manager_be_latest_version);
                binding.pbState.setVisibility(View.INVISIBLE);
                binding.llProcess.setVisibility(View.INVISIBLE);
                binding.btUpgrade.setVisibility(View.VISIBLE);
                binding.btUpgrade.setText(R.string.ok);
                binding.btUpgrade.setOnClickListener(this::dealCancelClick);
                break;
        }
    }

    @Override
    public void showUpgradeFail() {
        // Touching outside does not close this dialog, and yes only dismisses it; the activity
        // stays open.
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.key_upgrade_fail));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.key_yes), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showUpgradeHint() {
        // Touching outside is not disabled here, so that or no simply closes the dialog without
        // upgrading.
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.key_upgrade_hint));
        dialog.setPositiveClickListener(getString(R.string.key_yes), () -> dealYesClick(dialog));
        dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showUpgradeProcess(int process) {
        // The value is used as given: for example, 45 shows "45%" and sets the bar to 45, against
        // the maximum set in the layout.
        String strProcess = process + "%";
        binding.tvProcess.setText(strProcess);
        binding.pbState.setProgress(process);
    }

    @Override
    public void showUpgradeSuccess() {
        // Yes only dismisses the dialog and does not finish the activity.
        MyDialog2 dialog = new MyDialog2(DeviceUpgradeActivity.this);
        dialog.setMessage(getString(R.string.key_upgrade_success_1));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.key_yes), dialog::dismiss);
        dialog.show();
    }

    @Override
    public DeviceUpgradeContract.Presenter createPresenter() {
        return new DeviceUpgradePresenter(new DeviceUpgradeModel(), this);
    }

    @Override
    protected DcActivityDeviceUpgradeBinding getViewBinding() {
        return DcActivityDeviceUpgradeBinding.inflate(getInflater());
    }
    //endregion
}
