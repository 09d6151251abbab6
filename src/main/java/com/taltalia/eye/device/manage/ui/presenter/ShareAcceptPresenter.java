/*
 * Accepts a device share handed in through setShareInfo, which must run first because acceptShare
 * reads the stored DeviceShareInfo. acceptShare sets the chosen device name on that object and
 * sends it. The result handler maps success to a bind-success view, certain codes to a retry hint,
 * and anything else to an SDK message.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.ui.contract.ShareAcceptContract;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.qvlib.util.LogUtil;

public class ShareAcceptPresenter extends BasePresenter<ShareAcceptContract.Model, ShareAcceptContract.View>
        implements ShareAcceptContract.Presenter {
    private DeviceShareInfo deviceShareInfo;

    public ShareAcceptPresenter(ShareAcceptContract.Model model, ShareAcceptContract.View view) {
        super(model, view);
    }

    private void onAcceptShareResult(int result){
        if (!isViewAttached())
            return;
        getV().hideLoading();
        switch (result) {
            case 0:
                getV().showBindSuccess();
                break;
            // These two codes show the accept-fail hint and 100152007 shows the already-used hint,
            // each through showReAcceptInfo.
            case 100151001:
            case 100151007:
                getV().showReAcceptInfo(R.string.key_share_accept_fail_hint);
                break;
            case 100152007:
                getV().showReAcceptInfo(R.string.key_share_accept_used_hint);
                break;
            default:
                String sdkResult = QvSdkErrorUtil.getSdkResult(result);
                getV().showMessage(sdkResult);
                break;
        }
    }

    @Override
    public void acceptShare(String deviceName) {
        // All four of uid, owner id, share code and from must be non-empty. Otherwise the call
        // only logs and returns, with no loading and nothing shown to the user.
        if (TextUtils.isEmpty(deviceShareInfo.getUid())
                || TextUtils.isEmpty(deviceShareInfo.getOwnerId())
                || TextUtils.isEmpty(deviceShareInfo.getShareCode())
                || TextUtils.isEmpty(deviceShareInfo.getFrom())) {
            LogUtil.e("data error");
            return;
        }
        // The name is written into the stored DeviceShareInfo itself, so it stays set if the
        // accept is tried again.
        deviceShareInfo.setName(deviceName);
        getV().showLoading();
        getM().acceptShare(deviceShareInfo, result -> onAcceptShareResult(result));
    }

    @Override
    public void setShareInfo(DeviceShareInfo deviceShareInfo) {
        this.deviceShareInfo = deviceShareInfo;
        getV().showBindInfo(deviceShareInfo.getUid(), deviceShareInfo.getOwnerId());
    }
}
