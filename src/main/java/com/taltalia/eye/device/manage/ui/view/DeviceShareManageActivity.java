/*
 * Shows who a device is shared with and sends each add, edit, remark or cancel action to the right
 * screen or presenter call. The presenter loads the list with getShareList on first display, on
 * pull-to-refresh and whenever a started screen returns RESULT_OK. It hands the list back through
 * showShareList into mUserList, the same list object the adapter was built with. Which path a tap
 * takes depends on whether the device is an HS cloud device, on AppConfig.IS_SUPPORT_SUB_SHARE and
 * on the tapped user's share mode. Cloud devices are handled with dialogs on this screen, while
 * the others open DeviceShareConfigActivity, ModifyShareChannelActivity or
 * SelectShareChannelActivity for a result.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.databinding.DmActivityDeviceShareManageBinding;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.adapter.SharedUserListAdapter;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareManageContract;
import com.taltalia.eye.device.manage.ui.ktx.modifychannel.ModifyShareChannelActivity;
import com.taltalia.eye.device.manage.ui.ktx.selectchannel.SelectShareChannelActivity;
import com.taltalia.eye.device.manage.ui.model.DeviceShareManageModel;
import com.taltalia.eye.device.manage.ui.presenter.DeviceShareManagePresenter;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.ItemsDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareManageActivity extends BaseDeviceActivity<DmActivityDeviceShareManageBinding, DeviceShareManageContract.Presenter> implements DeviceShareManageContract.View {

    private static final int REQUEST_CODE_ADD_SHARE = 0;
    private static final int REQUEST_CODE_MODIFY_SHARE = 1;

    private SharedUserListAdapter adapter;
    /**
     * The adapter holds this exact list, so showShareList refills it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<User> mUserList = new ArrayList<>();

    private DeviceCard mDeviceCard;

    @Override
    public void initView(Bundle savedInstanceState) {
        // initDeviceData has already called finish when it returns false, so the title and right
        // button are not set up.
        if (!initDeviceData()) return;
        setTitlebar(String.format(getString(R.string.share_device_x), mDeviceCard.getDevName()));
        // The default share config button appears only for devices that are not HS cloud devices,
        // and only when sub-device sharing is supported.
        if (!device.isHsCloudDevice() && AppConfig.IS_SUPPORT_SUB_SHARE) setRightBtn(R.drawable.dm_selector_share_config, this::onShareConfigClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK reloads the list, whichever request code started the screen, so an add
        // and a modify are handled the same way; a cancelled result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            getP().getShareList(mDeviceCard.getuId());
        }
    }

    @Override
    public void processLogic() {
        getP().getShareList(uid);
    }

    @Override
    public void setListener() {
        binding.shareBtAdd.setOnClickListener(this::onAddShareClick);
        // The adapter is given mUserList itself, which is why the list must be mutated and never
        // replaced.
        adapter = new SharedUserListAdapter(this, mUserList);
        binding.shareRvSharedUserList.setLayoutManager(new LinearLayoutManager(this));
        binding.shareRvSharedUserList.setAdapter(adapter);
        // A pull calls the same getShareList as processLogic, and the presenter ends the spinner
        // through showRefresh.
        binding.shareSrlMain.setOnRefreshListener(this::refreshShareList);
        adapter.setListener(new SharedUserListAdapter.OnClickListener() {
            @Override
            public void onClick(User user) {
                // Returns early when ClickFilter reports that this click should be dropped, so a
                // quick second tap does not start a second screen.
                if (ClickFilter.filter()) return;
                if (device.isHsCloudDevice()) {
                    showOperateSharedDeviceDialog(user);
                } else {
                    // Without sub-device sharing, every user is edited as a whole-device share,
                    // whatever mode is stored on the user.
                    if (!AppConfig.IS_SUPPORT_SUB_SHARE) {
                        startActivityForResult(DeviceShareConfigActivity.class, REQUEST_CODE_MODIFY_SHARE, intent -> {
                            intent.putExtra("editMode", 2);
                            intent.putExtra("shareMode", "whole");
                            intent.putExtra("user", user);
                        });
                    } else {
                        // getShareMode must not return null here, because a switch on a String
                        // throws NullPointerException on null; any other unknown mode falls to
                        // default and opens nothing.
                        switch (user.getShareMode()) {
                            case "whole":
                                startActivityForResult(DeviceShareConfigActivity.class, REQUEST_CODE_MODIFY_SHARE, intent -> {
                                    intent.putExtra("editMode", 2);
                                    intent.putExtra("shareMode", "whole");
                                    intent.putExtra("user", user);
                                });
                                break;
                            case "subdev":
                            case "channel":
                                // For a single-channel device the user's channel group is stored
                                // in AppVariate before the config screen starts, so it is already
                                // set when that screen opens; the channel group is not put in the
                                // intent.
                                if (device.isSingleChannelDevice()) {
                                    AppVariate.setShareChannelGroup(DeviceManager.getShareChannelGroup(device, user));
                                    startActivityForResult(DeviceShareConfigActivity.class, REQUEST_CODE_MODIFY_SHARE, intent -> {
                                        intent.putExtra("editMode", 2);
                                        intent.putExtra("shareMode", user.getShareMode());
                                        intent.putExtra("user", user);
                                        intent.putExtra("selectType", 2);
                                        intent.putExtra("position", 0);
                                    });
                                } else {
                                    // Multi-channel devices get only the mode and the user in the
                                    // intent and edit their channels on
                                    // ModifyShareChannelActivity.
                                    startActivityForResult(ModifyShareChannelActivity.class, REQUEST_CODE_MODIFY_SHARE, intent -> {
                                        intent.putExtra("shareMode", user.getShareMode());
                                        intent.putExtra("user", user);
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onItemDelete(User user) {
            }

            @Override
            public void onItemEdit(User user) {
                if (ClickFilter.filter()) return;
                // The edit icon changes a remark through modifyRemark on cloud devices and an
                // alias through setAlias on the others; both dialogs have the same limits.
                if (device.isHsCloudDevice()) {
                    showRemarkModifyDialog(user);
                } else {
                    showNameModify(user);
                }
            }
        });
    }

    @Override
    public void showModifyAliasSuccess() {
        showMessage(R.string.general_modify_success);
        // Sets RESULT_OK so the screen that opened this one sees a change once this one finishes.
        setResult(Activity.RESULT_OK);
    }

    public void showOperateSharedDeviceDialog(User user) {
        // The order of these items must match the indexes in handleSharedDeviceOption: 0 opens the
        // remark dialog and 1 cancels the share.
        final String[] items = {getString(R.string.share_modify_remark_name), getString(R.string.share_cancel_share)};
        ItemsDialog dialog = new ItemsDialog(mContext, items);
        dialog.setListener(selectItem -> handleSharedDeviceOption(user, dialog, selectItem));
        dialog.show();
    }

    @Override
    public void showRefresh(Boolean isRefresh) {
        binding.shareSrlMain.setRefreshing(isRefresh);
    }

    @Override
    public void showRemarkModifySuccess() {
        showMessage(R.string.general_modify_success);
    }

    @Override
    public void showShareInfo(User user) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showShareList(List<User> userList) {
        mUserList.clear();
        mUserList.addAll(userList);
        adapter.notifyDataSetChanged();
    }

    private boolean initDeviceData() {
        // mDeviceCard is built from the device field whenever an intent exists, so only a null
        // intent leaves it null and closes the screen.
        if (getIntent() != null) mDeviceCard = new DeviceCard(device);
        if (mDeviceCard == null) {
            finish();
            return false;
        }
        return true;
    }

    private void showNameModify(User user) {
        // A null user is logged and ignored, so no dialog opens.
        if (user == null) {
            LogUtil.e("user is null");
            return;
        }
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        dialog.setEtMessage(user.getMemoName());
        // Input is capped at 60 bytes and the characters matched by [<>] are filtered out, the
        // same limits showRemarkModifyDialog uses.
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> modifyAlias(dialog, user));
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    private void modifyAlias(MyDialog2 dialog, User user) {
        // The blank check uses trimmed text but the untrimmed text is sent, so "  Bob " passes and
        // is saved as "  Bob ".
        if (TextUtils.isEmpty(dialog.getEditText().trim())) {
            showMessage(R.string.general_input_empty);
            return;
        }
        // The dialog stays open on empty input, so the user can correct it without retyping.
        dialog.dismiss();
        getP().setAlias(user, dialog.getEditText());
    }

    private void handleSharedDeviceOption(User user, ItemsDialog dialog, int selectItem) {
        switch (selectItem) {
            case 0:
                showRemarkModifyDialog(user);
                break;
            case 1:
                // Cancelling a share calls the presenter directly, without a confirmation step.
                getP().removeDeviceShare(uid, user);
                break;
            default:
                break;
        }
        // The dialog is dismissed for every choice, including an unknown index.
        dialog.dismiss();
    }

    private void showRemarkModifyDialog(User user) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        dialog.setEtMessage(user.getMemoName());
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> saveRemark(dialog, user));
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    private void saveRemark(MyDialog2 dialog, User user) {
        if (TextUtils.isEmpty(dialog.getEditText().trim())) {
            showMessage(R.string.general_input_empty);
            return;
        }
        dialog.dismiss();
        getP().modifyRemark(uid, user, dialog.getEditText());
    }

    private void onShareConfigClick(View v) {
        // This filter is given the view id, unlike the list clicks, which use the call without
        // arguments.
        if (ClickFilter.filter(v.getId())) return;
        jumpToSetDefaultShareConfig();
    }

    private void onAddShareClick(View v) {
        dealStartAddShare();
    }

    private void dealStartAddShare() {
        // The old add process and all HS cloud devices start with the account search screen,
        // always in whole-device mode.
        if (AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS || getDevice().isHsCloudDevice()) {
            startActivityForResult(FriendsDeviceShareSearchActivity.class, REQUEST_CODE_ADD_SHARE, intent -> {
                intent.putExtra("shareMode", "whole");
            });
        } else {
             // Without sub-device sharing the config screen opens with editMode 0 in whole mode;
             // with it, single-channel devices go there in subdev mode and multi-channel devices
             // first pick channels on SelectShareChannelActivity.
             if (!AppConfig.IS_SUPPORT_SUB_SHARE) {
                startActivityForResult(DeviceShareConfigActivity.class, REQUEST_CODE_ADD_SHARE, intent -> {
                    intent.putExtra("editMode", 0);
                    intent.putExtra("shareMode", "whole");
                });
            } else if (device.isSingleChannelDevice()) {
                startActivityForResult(DeviceShareConfigActivity.class, REQUEST_CODE_ADD_SHARE, intent -> {
                    intent.putExtra("editMode", 0);
                    intent.putExtra("shareMode", "subdev");
                });
            } else {
                startActivityForResult(SelectShareChannelActivity.class, REQUEST_CODE_ADD_SHARE, intent -> {
                   intent.putExtra("shareMode", "subdev");
                });
            }
        }
    }

    private void refreshShareList() {
        getP().getShareList(uid);
    }

    @Override
    public void jumpToSetDefaultShareConfig() {
        // Started without a request code, so returning from the default config screen does not
        // reload the share list.
        startActivity(DeviceShareConfigActivity.class, intent -> {
            intent.putExtra("ISDSC", true);
        });
    }

    @Override
    public DeviceShareManagePresenter createPresenter() {
        // Each presenter gets a new model and this activity as its view.
        return new DeviceShareManagePresenter(new DeviceShareManageModel(), this);
    }

    @Override
    protected DmActivityDeviceShareManageBinding getViewBinding() {
        return DmActivityDeviceShareManageBinding.inflate(getInflater());
    }

}
