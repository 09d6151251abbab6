/*
 * Builds a share link from the DeviceShareInfo extra and the application id, then shows the share
 * code and renders the link as a QR image. The link can also be copied or sent. shareUrl is the
 * state shared by processLogic and the two click handlers. createPresenter returns the shared
 * SimpleIPresenter.INSTANCE rather than a screen-specific presenter.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.common.base.App;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.databinding.DmActivityShareMoreBinding;
import com.taltalia.eye.publico.base.SimpleIPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.QrCodeUtil;
import com.taltalia.eye.share.entity.DeviceShareInfo;

/**
 * Shows an invitation to a device share (extra "device_share_info"): its code, its link as a QR
 * code for the friend's app to scan, and the link to copy or send. With "isInviteRegister" the
 * link goes to a friend who has no account yet.
 */
public class ShareMoreActivity extends TitlebarBaseActivity<DmActivityShareMoreBinding, IPresenter> {

    /**
     * Set once in processLogic and read by both button handlers.
     */
    private String shareUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_device));
    }

    @Override
    public void processLogic() {
        DeviceShareInfo info = getIntent().getParcelableExtra("device_share_info");
        // Without the extra, the screen shows an error result and closes, leaving shareUrl unset.
        if (info == null) {
            showResult(-4);
            finish();
            return;
        }
        // The link depends on the running app's application id as well as on the share info.
        shareUrl = DeviceHelper.getInstance().generateShareUrl(info, App.Companion.getInstances().getApplicationId());
        binding.tvInviteCode.setText(info.getShareCode());
        // Rendered square, at 480 by 480 pixels, from the same URL that is copied and sent.
        binding.ivQrCode.setImageBitmap(QrCodeUtil.INSTANCE.createQRImage(shareUrl, 480, 480));
        // Send appears only when the caller sets isInviteRegister to true; a missing extra
        // defaults to false and hides it.
        binding.btSend.setVisibility(getIntent().getBooleanExtra("isInviteRegister", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
        binding.btCopy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Plain text with no label; it replaces the current clipboard content.
            cm.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
            showMessage(R.string.operation_success);
        });
        binding.btSend.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            // A chooser lets the user pick any app that accepts plain text, titled with the
            // share-device string.
            startActivity(Intent.createChooser(intent, getString(R.string.key_share_device)));
        });
    }

    @Override
    public IPresenter createPresenter() {
        return SimpleIPresenter.INSTANCE;
    }

    @Override
    protected DmActivityShareMoreBinding getViewBinding() {
        return DmActivityShareMoreBinding.inflate(getInflater());
    }
}
