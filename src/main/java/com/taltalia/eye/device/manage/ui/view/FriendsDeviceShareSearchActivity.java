/*
 * Searches for an account by email and shares the device with it. initIntent reads the device uid,
 * share mode and optional ShareConfigParam from the intent, and reads the channel group from
 * AppVariate. The presenter's queryUser answers with showUserFind or showUserNotFind, which set
 * currentUser and show one of the two result panels. The share button picks an add call based on
 * the cloud flag, AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS and shareMode. The more and invite links
 * ask the presenter for share options, which showShareMode opens on ShareMoreActivity. A
 * successful add, made directly or through DeviceShareConfigActivity, ends with RESULT_OK, which
 * makes DeviceShareManageActivity reload its list.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.databinding.DmActivitySearchSharedUserBinding;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.FriendsDeviceShareSearchContract;
import com.taltalia.eye.device.manage.ui.model.FriendsDeviceShareSearchModel;
import com.taltalia.eye.device.manage.ui.presenter.FriendsDeviceShareSearchPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.qvlib.util.QvTextUtil;

public class FriendsDeviceShareSearchActivity extends TitlebarBaseActivity<DmActivitySearchSharedUserBinding, FriendsDeviceShareSearchContract.Presenter> implements FriendsDeviceShareSearchContract.View {

    private DeviceCard mDeviceCard;
    private ShareConfigParam mShareConfigParam;
    private String uId;
    private String shareMode;
    private User currentUser;
    /**
     * Used only when the old add process opens DeviceShareConfigActivity; its RESULT_OK is passed
     * on to this screen's caller.
     */
    private static final int REQUEST_CODE_ADD_SHARE = 1;

    private Group mShareChannelGroup;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!initIntent()) return;
        setTitlebar(String.format(getString(R.string.share_device_x), mDeviceCard.getDevName()));
        // Underlines the more-share text so it reads as a link.
        binding.tvMoreShare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvMoreShare.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished share on the config screen closes this screen as well, passing RESULT_OK back
        // to the share list.
        if (requestCode == REQUEST_CODE_ADD_SHARE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void processLogic() {
        binding.cevAccount.getEtInput().requestFocus();
    }

    @Override
    public void setListener() {
        binding.cevAccount.setEndClickListener(this::onSearchClick);
        // The account field gets an account input filter and a not-empty check, with the email
        // prompt shown as its message.
        InputCheckHelper.setAccountInputFilter(binding.cevAccount);
        InputCheckHelper.setNotEmptyCheck(binding.cevAccount, R.string.input_email);
        binding.shareIvShare.setOnClickListener(this::onShareClick);
        binding.tvMoreShare.setOnClickListener(this::onShowMoreClick);
        binding.btInvite.setOnClickListener(this::onInviteClick);
        binding.clBackground.setOnClickListener(this::onBackgroundClick);
    }

    @Override
    public void showAddShareSuccess() {
        showMessage(R.string.share_succeed);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showShareMode(DeviceShareInfo shareInfo, boolean isInviteRegister) {
        Intent intent = new Intent(this, ShareMoreActivity.class);
        intent.putExtra("dev_uId", uId);
        intent.putExtra("device_share_info", shareInfo);
        intent.putExtra("isInviteRegister", isInviteRegister);
        startActivity(intent);
    }

    @Override
    public void showUserFind(User user) {
        hideSoftInput();
        // dealAddShare reads this field, so a share always targets the user from the most recent
        // successful search.
        this.currentUser = user;
        hideAllResult();
        binding.clUserInfo.setVisibility(View.VISIBLE);
        binding.tvAccount.setText(user.getAccount());
        binding.tvRemark.setText(user.getMemoName());
    }

    @Override
    public void showUserNotFind(String input) {
        hideSoftInput();
        this.currentUser = null;
        hideAllResult();
        binding.clUserNotFind.setVisibility(View.VISIBLE);
        // The searched text is shown as a clickable block in the link color, with a null action,
        // inside the not-found hint.
        QvTextUtil.setClickText2(binding.tvNotFindHint,
                getString(R.string.share_user_no_exist_hint),
                new QvTextUtil.ClickBlock(input, false, R.color.public_link, null));
    }

    private void onBackgroundClick(View v) {
        hideSoftInput();
    }

    private void checkInput() {
        // Stops here when the email format check on the field fails.
        if (!InputCheckHelper.checkEmailFormat(binding.cevAccount, binding.cevAccount.getInputText()))
            return;

        // String.equals makes this an exact, case-sensitive match against the current user's
        // account, so only an identical spelling is blocked as sharing with oneself.
        if (binding.cevAccount.getInputText().equals(AppVariate.getUser().getAccount())) {
            showMessage(R.string.key_share_device_failed_hint1);
            return;
        }

        getP().queryUser(binding.cevAccount.getInputText());
    }

    private void onSearchClick(View v) {
        checkInput();
    }

    private void onShareClick(View v) {
        dealAddShare();
    }

    private void dealAddShare() {
        // HS cloud devices always use addHsDeviceShare, before the old-process flag or the share
        // mode is checked.
        if (mDeviceCard.isHsCloudDevice()) {
            getP().addHsDeviceShare(uId, currentUser);
        } else if (AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS) {
            // The old process passes the chosen user to the config screen and waits for its result
            // instead of adding the share here.
            Intent intent = new Intent(this, DeviceShareConfigActivity.class);
            intent.putExtra("intent_device_uid", uId);
            intent.putExtra("editMode", 0);
            intent.putExtra("shareMode", "whole");
            intent.putExtra("user", currentUser);
            startActivityForResult(intent, REQUEST_CODE_ADD_SHARE);
        } else {
            // Only the exact string "whole" shares the whole device with mShareConfigParam; any
            // other value, null included, shares sub-devices using the channel group from
            // AppVariate.
            if ("whole".equals(shareMode)) {
                if (mDeviceCard.isHsCloudDevice()) {
                    getP().addHsDeviceShare(uId, currentUser);
                } else {
                    getP().addDeviceShare(uId, currentUser, mShareConfigParam);
                }
            } else {
                getP().addSubDeviceShare(uId, currentUser, mShareChannelGroup);
            }
        }
    }

    private void onShowMoreClick(View v) {
        if ("whole".equals(shareMode)) {
            // The more link and the invite button make the same calls, differing only in the last
            // flag: false here and true for invite.
            getP().deviceShowMore(uId, false);
        } else {
            getP().subDeviceShowMore(uId, mShareChannelGroup, shareMode, false);
        }
    }

    private void onInviteClick(View v) {
        if ("whole".equals(shareMode)) {
            getP().deviceShowMore(uId, true);
        } else {
            getP().subDeviceShowMore(uId, mShareChannelGroup, shareMode, true);
        }
    }

    private boolean initIntent() {
        if (getIntent() != null) {
            // The device is looked up by the uid extra; an empty uid or an unknown device leaves
            // mDeviceCard null, and the screen closes below.
            uId = getIntent().getStringExtra("intent_device_uid");
            if (!TextUtils.isEmpty(uId)) {
                Device device = DeviceManager.getDevice(uId);
                if (device != null) {
                    mDeviceCard = new DeviceCard(device);
                }
            }
            shareMode = getIntent().getStringExtra("shareMode");
            mShareConfigParam = getIntent().getParcelableExtra("shareConfigParam");
            // The channel group is read from the AppVariate global rather than from the intent, so
            // it must be set before this screen starts.
            mShareChannelGroup = AppVariate.getShareChannelGroup();
        }
        if (mDeviceCard == null) {
            // Reports result -4 through showResult before closing, so the user is told why the
            // screen closed.
            showResult(-4);
            finish();
            return false;
        }

        return true;
    }


    private void hideAllResult() {
        // Both panels are hidden first, so each search result leaves only one of them visible.
        binding.clUserInfo.setVisibility(View.GONE);
        binding.clUserNotFind.setVisibility(View.GONE);
    }

    @Override
    public FriendsDeviceShareSearchContract.Presenter createPresenter() {
        return new FriendsDeviceShareSearchPresenter(new FriendsDeviceShareSearchModel(), this);
    }

    @Override
    protected DmActivitySearchSharedUserBinding getViewBinding() {
        return DmActivitySearchSharedUserBinding.inflate(getInflater());
    }

}
