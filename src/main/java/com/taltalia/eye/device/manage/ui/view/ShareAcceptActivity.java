/*
 * Screen that takes a DeviceShareInfo from the intent and gives it to a ShareAcceptPresenter
 * created with a ShareAcceptModel. Its view callbacks fill the device and owner labels, close the
 * screen on success or show a hint. The accept button sends the trimmed name to the presenter.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.core.export.RouterService;
import com.taltalia.core.export.service.DeviceManageService;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.databinding.DmActivityShareAcceptBinding;
import com.taltalia.eye.device.manage.ui.contract.ShareAcceptContract;
import com.taltalia.eye.device.manage.ui.model.ShareAcceptModel;
import com.taltalia.eye.device.manage.ui.presenter.ShareAcceptPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.share.entity.DeviceShareInfo;

/**
 * Accepts a device shared by an invitation (QR code, link or clipboard): extra "device_share_info".
 * The user names the device, then it joins the device list.
 */
public class ShareAcceptActivity extends TitlebarBaseActivity<DmActivityShareAcceptBinding, ShareAcceptContract.Presenter>
        implements ShareAcceptContract.View {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_device));
    }

    @Override
    public void processLogic() {
        DeviceShareInfo info = getIntent().getParcelableExtra("device_share_info");
        // Without the extra there is nothing to accept: an error result is shown and the screen
        // closes before the presenter gets any info.
        if (info == null) {
            showResult(-4);
            finish();
            return;
        }
        getP().setShareInfo(info);
    }

    @Override
    public void setListener() {
        binding.btAccept.setOnClickListener(this::onAcceptClick);
    }

    private void onAcceptClick(View v) {
        // Trimmed, so a name of only spaces counts as empty and is rejected.
        String name = binding.etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage(R.string.input_device_name);
            return;
        }
        // Any earlier hint is hidden before a new attempt.
        binding.tvHint.setVisibility(View.GONE);
        getP().acceptShare(name);
    }

    @Override
    public void showBindInfo(String uid, String ownerId) {
        binding.tvDevice.setText(uid);
        binding.tvOwner.setText(ownerId);
        // The name field starts with the uid, so accepting without editing uses the uid as the
        // name.
        binding.etName.setText(uid);
    }

    @Override
    public void showBindSuccess() {
        showMessage(R.string.operation_success);
        // Asks the device-manage module to refresh before returning to the main screen.
        RouterService.DeviceManage(DeviceManageService::refresh);
        backToMain();
    }

    @Override
    public void showReAcceptInfo(int resId) {
        // The hint stays visible under the field until the next accept attempt hides it; the same
        // text is also shown as a message.
        binding.tvHint.setText(resId);
        binding.tvHint.setVisibility(View.VISIBLE);
        showMessage(resId);
    }

    @Override
    public ShareAcceptContract.Presenter createPresenter() {
        return new ShareAcceptPresenter(new ShareAcceptModel(), this);
    }

    @Override
    protected DmActivityShareAcceptBinding getViewBinding() {
        return DmActivityShareAcceptBinding.inflate(getInflater());
    }
}
