/*
 * Lets the user accept or refuse a device share, using a ShareInfo handed over through
 * AppVariate.shareInfo. processLogic takes that value, clears it and fills in the sharer and
 * device details. Both buttons call QvShareSDK.deviceAuditShare with status 1 or 2, and a zero
 * result updates the device's share status, raises AppVariate.isShareInfoChange and closes the
 * screen.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.os.Bundle;
import android.view.View;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.databinding.DmActivityFriendAcceptShareBinding;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.openapi.QvShareSDK;

public class FriendAcceptShareActivity extends TitlebarBaseActivity<DmActivityFriendAcceptShareBinding, IPresenter> {

    private ShareInfo shareInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_share));
    }

    @Override
    public void processLogic() {
        ShareInfo shareInfoTemp = AppVariate.shareInfo;
        // With nothing handed over, the screen closes before any view is filled.
        if (shareInfoTemp == null) {
            finish();
            return;
        } else {
            shareInfo = shareInfoTemp;
            // Clearing the global uses the value only once, so opening this screen again does not
            // show the same share a second time.
            AppVariate.shareInfo = null;
        }
        User user = shareInfo.getUser();
        binding.tvAccount.setText(user.getAccount());
        binding.tvMemoName.setText(String.format("%s %s", getString(R.string.key_alias1), user.getMemoName()));
        Device device = shareInfo.getDevice();
        binding.ivDeviceCategory.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device, true, false));
        binding.tvDevice.setText(shareInfo.getDevice().getDeviceName());
    }

    @Override
    public void setListener() {
        binding.btAccept.setOnClickListener(this::onAcceptClick);
        binding.btRefuse.setOnClickListener(this::onRefuseClick);
    }

    private void onAcceptClick(View v) {
        setShareStatus(true);
    }

    private void onRefuseClick(View v) {
        setShareStatus(false);
    }

    private void onAuditResult(boolean isAccept, int result) {
        // If the tvAccount view is null when the SDK answers, the callback does nothing at all,
        // not even hiding the loading view.
        if (binding.tvAccount == null) return;
        hideLoading();
        showMessage(QvSdkErrorUtil.getSdkResult(result));
        // A nonzero result only shows its message and leaves the screen open, so the user can try
        // again.
        if (result == 0) {
            // 1 = accepted, 2 = refused
            shareInfo.getDevice().setShareStatus(isAccept ? 1 : 2);
            AppVariate.isShareInfoChange = true;
            finish();
        }
    }

    private void setShareStatus(boolean isAccept) {
        showLoading();
        int status = isAccept ? 1 : 2;
        // Passes an empty string and AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH along with the status;
        // the callback keeps isAccept so onAuditResult can record the same choice.
        QvShareSDK.getInstance().deviceAuditShare(shareInfo.getDevice().getCid(), "", status, AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH, result -> onAuditResult(isAccept, result));
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used here; the screen calls QvShareSDK directly.
        return null;
    }

    @Override
    protected DmActivityFriendAcceptShareBinding getViewBinding() {
        return DmActivityFriendAcceptShareBinding.inflate(getInflater());
    }

}
