/*
 * Edits one share's permissions, up to three daily time periods and its weekdays, for a whole
 * device or for its channels, and can also edit the locally stored default. processLogic reads the
 * launch extras into fields, picks a starting ShareConfigParam and hands it with the user to the
 * presenter through setInfo; the view callbacks showShareInfo and showShareUserInfo then fill the
 * controls. Every control reports to onClick, and the OK button runs dealSaveShareConfig, which
 * rebuilds a ShareConfigParam from the current view state and then stores a default, adds or
 * modifies a share, opens the user search screen, or returns the param to the caller. The time
 * dialog, its picker listeners and confirmPeriodTime share the four start and end hour and minute
 * fields. The presenter's success callbacks show a message and set RESULT_OK, and all but the
 * alias one finish the screen.
 */
package com.taltalia.eye.device.manage.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.databinding.DmActivityDeviceShareConfigBinding;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareConfigContract;
import com.taltalia.eye.device.manage.ui.model.DeviceShareConfigModel;
import com.taltalia.eye.device.manage.ui.presenter.DeviceShareConfigPresenter;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.publico.utils.LogUtil;

import java.util.Locale;

/**
 * Acts both as the contract view and as the single click listener; binding, device, mContext and
 * getP() come from BaseDeviceActivity, filled through getViewBinding and createPresenter.
 */
public class DeviceShareConfigActivity extends BaseDeviceActivity<DmActivityDeviceShareConfigBinding, DeviceShareConfigContract.Presenter>
        implements DeviceShareConfigContract.View, View.OnClickListener {

    private boolean isAddMode = true;
    /**
     * Text shown at the end of the channel selector; processLogic sets it only outside default
     * mode, for a shareMode other than "whole" on a multi-channel device, so it can stay null.
     */
    private String channelNosStr;
    /**
     * Taken from the shared AppVariate holder in processLogic rather than from the intent; it is
     * indexed by position when channelSelectType is 2.
     */
    private Group mShareChannelGroup;
    /**
     * From the "selectType" extra, -1 when absent; the values 0, 1 and 2 choose the title, the
     * channel text and the starting param in processLogic.
     */
    private int channelSelectType;
    /**
     * Child index into mShareChannelGroup, -1 when absent; the group lookups in this class check
     * position >= 0 before indexing.
     */
    private int position;
    /**
     * Only the exact value "whole" takes the whole-device path; any other value, null included,
     * takes the channel path, and "whole".equals keeps null from throwing.
     */
    private String shareMode;
    /**
     * From the "ISDSC" extra; when true it is checked before editMode in every branch, so the
     * screen edits the local default instead of a share.
     */
    private boolean isSetDefaultShareConfig;

    // 编辑模式，默认是添加
    private int editMode = 0;

    /**
     * Request code for the user search screen; its OK result closes this screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH_SHARED_USER = 1;
    /**
     * Working values of the open time dialog: showTimePickView seeds them, the picker listeners
     * update them and confirmPeriodTime reads them.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    /**
     * Accepts only an end strictly after the start: 08:30 to 08:30 is rejected with a tip and the
     * dialog stays open, while 08:30 to 08:31 is written to row which as "08:30" and "08:31" and
     * the dialog closes.
     */
    private void confirmPeriodTime(int which, Dialog dialog, View v) {
        if (endHour < startHour || (endHour == startHour && endMinute <= startMinute)) {
            showMessage(R.string.key_video_schedule_time_tip);
        } else {
            // Locale.ENGLISH keeps the digits ASCII, so the text parses again in showTimePickView
            // and joins cleanly into the period string.
            setPeriod(which, String.format(Locale.ENGLISH, "%02d", startHour)
                    + ":" + String.format(Locale.ENGLISH, "%02d", startMinute),
                    String.format(Locale.ENGLISH, "%02d", endHour)
                            + ":" + String.format(Locale.ENGLISH, "%02d", endMinute)
            );
            dialog.dismiss();
        }
    }

    /**
     * Needed because generateCurrentUser dereferences the shared user without a check; with no
     * user it only logs and nothing is sent.
     */
    private void addDeviceShare() {
        User user = getP().getSharedUser();
        if (user == null) {
            LogUtil.e("user is null");
            return;
        }
        getP().addShare(generateCurrentUser());
    }

    /**
     * Comma-joins only the checked items with no leading comma; checking Sunday then Wednesday
     * gives "0" and then "0,3".
     */
    private void appendInfo(StringBuilder sb, String info, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (sb.length() == 0) {
            sb.append(info);
        } else {
            sb.append(",");
            sb.append(info);
        }
    }

    /**
     * "whole" removes the device share; any other mode passes the channel selection type, index
     * and group to the presenter.
     */
    private void dealRemoveShare() {
        if ("whole".equals(shareMode)) {
            getP().removeDeviceShare();
        } else {
            getP().removeSubDeviceShare(channelSelectType, position, mShareChannelGroup);
        }
    }

    /**
     * The param is rebuilt from the views on every press, and nothing happens unless the presenter
     * accepts it; with no default flag, an editMode other than 0 or 2 also does nothing.
     */
    private void dealSaveShareConfig() {
        ShareConfigParam param = generateCurrentShareConfigParam();
        if (!getP().checkShareConfigParamValid(param)) {
            return;
        }
        // Default mode only stores the param locally; the presenter's completion callback closes
        // the screen.
        if (isSetDefaultShareConfig) {
            getP().setLocalDefaultShareConfigParam(param);
        } else if (editMode == 0) {
            if ("whole".equals(shareMode)) {
                // The old process adds the share straight to the shared user; the new one passes
                // the param to the search screen, whose OK result then finishes this screen.
                if (AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS) {
                    addDeviceShare();
                } else {
                    startActivityForResult(FriendsDeviceShareSearchActivity.class, REQUEST_CODE_SEARCH_SHARED_USER,
                            intent -> {
                                intent.putExtra("shareMode", "whole");
                                intent.putExtra("shareConfigParam", param);
                            });
                }
            } else {
                // A single-channel device gets a one-channel group built from the param, kept in
                // AppVariate, before the search screen opens with shareMode.
                if (device.isSingleChannelDevice()) {
                    AppVariate.setShareChannelGroup(getP().initSingleChannelGroup(param));
                    startActivityForResult(FriendsDeviceShareSearchActivity.class, REQUEST_CODE_SEARCH_SHARED_USER,
                            this::putShareMode);
                } else {
                    // On a multi-channel device the param goes back to the caller as the activity
                    // result instead of being sent here.
                    Intent intent = new Intent();
                    intent.putExtra("shareConfigParam", param);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (editMode == 2) {
            // Modification requires a shared user; the whole-device path sends a modified copy of
            // that user, the channel path sends the param with the selection.
            User user = getP().getSharedUser();
            if (user == null) {
                LogUtil.e("user is null");
                return;
            }
            if ("whole".equals(shareMode)) {
                getP().modifyDeviceShare(generateCurrentUser());
            } else {
                getP().modifySubDevicesShare(channelSelectType, position, mShareChannelGroup, param);
            }
        }
    }

    /**
     * Powers start from a QvDevicePermission built from a fixed string, with keys "3" and "4" then
     * set from the playback and alarm toggles; preview is not read. Each enabled row becomes
     * "start:00-end:59", so rows 08:00-12:00 and 14:00-18:00 with row 3 off give
     * "08:00:00-12:00:59,14:00:00-18:00:59". Weekdays run Sunday 0 to Saturday 6, so all days give
     * "0,1,2,3,4,5,6" and none gives "".
     */
    private ShareConfigParam generateCurrentShareConfigParam() {
        QvDevicePermission devicePermission = new QvDevicePermission("0,1,2,3,4,5,9999");
        devicePermission.setPermission("3", binding.ovPlayback.isSelected());
        devicePermission.setPermission("4", binding.ovAlarm.isSelected());
        StringBuilder sbTime = new StringBuilder();
        sbTime.append(binding.tvPeriodStart1.getText().toString());
        sbTime.append(":00-");
        sbTime.append(binding.tvPeriodEnd1.getText().toString());
        sbTime.append(":59");
        // Row 1 is added unconditionally; rows 2 and 3 only when their checkbox is selected, which
        // setPeriodEnable controls.
        if (binding.ivPeriod2.isSelected()) {
            sbTime.append(",");
            sbTime.append(binding.tvPeriodStart2.getText().toString());
            sbTime.append(":00-");
            sbTime.append(binding.tvPeriodEnd2.getText().toString());
            sbTime.append(":59");
        }
        if (binding.ivPeriod3.isSelected()) {
            sbTime.append(",");
            sbTime.append(binding.tvPeriodStart3.getText().toString());
            sbTime.append(":00-");
            sbTime.append(binding.tvPeriodEnd3.getText().toString());
            sbTime.append(":59");
        }

        StringBuilder sbWeek = new StringBuilder();
        appendInfo(sbWeek, "0", binding.btSunday.isSelected());
        appendInfo(sbWeek, "1", binding.btMonday.isSelected());
        appendInfo(sbWeek, "2", binding.btTuesday.isSelected());
        appendInfo(sbWeek, "3", binding.btWednesday.isSelected());
        appendInfo(sbWeek, "4", binding.btThursday.isSelected());
        appendInfo(sbWeek, "5", binding.btFriday.isSelected());
        appendInfo(sbWeek, "6", binding.btSaturday.isSelected());
        return new ShareConfigParam(devicePermission.getPermissionInfo(), sbTime.toString(), sbWeek.toString());
    }

    /**
     * Works on a copy from newInstance and overwrites only powers, periods and weekdays from the
     * current views; callers must check getSharedUser for null first, since it is dereferenced
     * here.
     */
    private User generateCurrentUser() {
        User user = getP().getSharedUser().newInstance();
        ShareConfigParam param = generateCurrentShareConfigParam();
        user.setPowers(param.getPowers());
        user.setPeriods(param.getPeriods());
        user.setWeekdays(param.getWeekdays());
        return user;
    }

    /**
     * Used as the intent builder for startActivityForResult so the search screen receives the
     * current shareMode.
     */
    private void putShareMode(Intent intent) {
        intent.putExtra("shareMode", shareMode);
    }

    /**
     * Fills a row with the full day 00:00 to 23:59 and enables or disables it by the flag.
     */
    private void setDefaultPeriod(int index, boolean hasProgramVideo) {
        setPeriod(index, "00:00", "23:59");
        setPeriodEnable(index, hasProgramVideo);
    }

    /**
     * Drops seconds so rows hold HH:mm: "08:00:00" becomes "08:00" and "08:00" stays as is;
     * without this, generateCurrentShareConfigParam would build "08:00:00:00". An index outside 1
     * to 3 changes nothing.
     */
    private void setPeriod(int index, String beginTime, String endTime) {
        LogUtil.i("setPeriod: " + index + " ,start: " + beginTime + " ,end: " + endTime);
        String[] strStart = beginTime.split(":");
        if (strStart.length > 2) {
            beginTime = strStart[0] + ":" + strStart[1];
        }
        String[] strEnd = endTime.split(":");
        if (strEnd.length > 2) {
            endTime = strEnd[0] + ":" + strEnd[1];
        }
        switch (index) {
            case 1:
                binding.tvPeriodStart1.setText(beginTime);
                binding.tvPeriodEnd1.setText(endTime);
                break;
            case 2:
                binding.tvPeriodStart2.setText(beginTime);
                binding.tvPeriodEnd2.setText(endTime);
                break;
            case 3:
                binding.tvPeriodStart3.setText(beginTime);
                binding.tvPeriodEnd3.setText(endTime);
                break;
        }
    }

    /**
     * The checkbox's selected state is what generateCurrentShareConfigParam reads for rows 2 and
     * 3; a disabled row is greyed and its times are unclickable, so its picker cannot open. Row 1
     * uses a different enabled icon because onClick never toggles it.
     */
    private void setPeriodEnable(int index, boolean enable) {
        switch (index) {
            case 1:
                binding.ivPeriod1.setSelected(enable);
                binding.ivPeriod1.setImageResource(enable ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart1.setClickable(enable);
                binding.tvPeriodStart1.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd1.setClickable(enable);
                binding.tvPeriodEnd1.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 2:
                binding.ivPeriod2.setSelected(enable);
                binding.ivPeriod2.setImageResource(enable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart2.setClickable(enable);
                binding.tvPeriodStart2.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd2.setClickable(enable);
                binding.tvPeriodEnd2.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                break;
            case 3:
                binding.ivPeriod3.setSelected(enable);
                binding.ivPeriod3.setImageResource(enable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                binding.tvPeriodStart3.setClickable(enable);
                binding.tvPeriodStart3.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                binding.tvPeriodEnd3.setClickable(enable);
                binding.tvPeriodEnd3.setTextColor(getResources().getColor(enable ? R.color.public_text : R.color.public_text_ash));
                break;
        }
    }

    /**
     * Preview gets the same fixed-looking icon as row 1, matching onClick, which does not toggle
     * preview.
     */
    private void setPermission(MyOptionView ov, boolean selected) {
        ov.setSelected(selected);
        if (ov == binding.ovPreview) {
            ov.setEndIcon(selected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else {
            ov.setEndIcon(selected ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }
    }

    /**
     * Used by the dialog's clear button, which passes true so the row stays enabled with 00:00 to
     * 00:00.
     */
    private void setZeroPeriod(int index, boolean hasProgramVideo) {
        setPeriod(index, "00:00", "00:00");
        setPeriodEnable(index, hasProgramVideo);
    }

    /**
     * Returns early with no shared user, since the dialog is prefilled from its memo name; input
     * is capped at 60 bytes with the pattern "[<>]" passed as the input filter.
     */
    private void showNameModify() {
        User user = getP().getSharedUser();
        if (user == null) {
            LogUtil.e("user is null");
            return;
        }
        MyDialog2 modifyAliasDialog = new MyDialog2(mContext);
        modifyAliasDialog.setTitle(R.string.share_modify_remark_name);
        modifyAliasDialog.setEditHintText(R.string.share_remark_name);
        modifyAliasDialog.setEtMessage(getP().getSharedUser().getMemoName());
        modifyAliasDialog.setEtInputMaxBytes(60);
        modifyAliasDialog.setEtInputFilterRegex("[<>]");
        modifyAliasDialog.setPositiveClickListener(R.string.general_confirm, () -> saveRemarkName(modifyAliasDialog));
        modifyAliasDialog.setNegativeClickListener(R.string.cancel, modifyAliasDialog::dismiss);
        modifyAliasDialog.show();
    }

    /**
     * Both times must be "HH:mm" text, split on ":" and parsed; seeding the shared fields here
     * means confirming without moving a picker keeps the row's old values.
     */
    private void showTimePickView(final int which, String beginTime, String endTime) {
        RelativeLayout timeView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        final Dialog timeDialog = new Dialog(this, R.style.MyDialog);
        timeDialog.setContentView(timeView);

        // 起始时间
        startHour = Integer.parseInt(beginTime.split(":")[0]);
        startMinute = Integer.parseInt(beginTime.split(":")[1]);

        // 终止时间
        endHour = Integer.parseInt(endTime.split(":")[0]);
        endMinute = Integer.parseInt(endTime.split(":")[1]);

        // The divider id is looked up by name in the platform resources once and reused for both
        // pickers.
        int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");

        TimePicker tpStart = timeView.findViewById(R.id.tp_start);
        // Keeps focus off the pickers' inner fields so values change only by scrolling.
        tpStart.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        tpStart.setIs24HourView(true);
        tpStart.setOnTimeChangedListener(this::onStartTimeChanged);
        //设置NumberPicker高亮线颜色
        TextView divider = tpStart.findViewById(dividerId);
        divider.setTextColor(getResources().getColor(R.color.public_text));

        TimePicker tpEnd = timeView.findViewById(R.id.tp_end);
        tpEnd.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener(this::onEndTimeChanged);
        //设置NumberPicker高亮线颜色
        TextView divider1 = tpEnd.findViewById(dividerId);
        divider1.setTextColor(getResources().getColor(R.color.public_text));

        TextView tvClear = timeView.findViewById(R.id.tv_clear);
        // Both buttons capture which so the result lands in the row that opened the dialog.
        tvClear.setOnClickListener(v -> clearPeriodTime(which, timeDialog, v));
        TextView tvConfirm = timeView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> confirmPeriodTime(which, timeDialog, v));

        // The dialog sits at the bottom with a slide animation, and setDialogWidth then stretches
        // it to the screen width.
        Window window = timeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        timeDialog.show();
        setDialogWidth(timeDialog);
    }

    /**
     * Whitespace-only input is rejected and the dialog stays open; other input is sent untrimmed,
     * so " abc " is saved with its spaces.
     */
    private void saveRemarkName(MyDialog2 modifyAliasDialog) {
        // 别名不能为空
        String alias = modifyAliasDialog.getEditText();
        if (TextUtils.isEmpty(alias.trim())) {
            showMessage(R.string.general_input_empty);
        } else {
            modifyAliasDialog.dismiss();
            getP().setAlias(modifyAliasDialog.getEditText());
        }
    }

    /**
     * Records the start picker's time for confirmPeriodTime.
     */
    private void onStartTimeChanged(TimePicker view, int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    /**
     * Records the end picker's time for confirmPeriodTime.
     */
    private void onEndTimeChanged(TimePicker view, int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    //清除计划
    private void clearPeriodTime(int which, Dialog timeDialog, View v) {
        // Clearing skips the end-after-start rule that confirm applies, giving 00:00 to 00:00 on
        // an enabled row.
        setZeroPeriod(which, true);
        timeDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SEARCH_SHARED_USER) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_edit) {
            showNameModify();
        } else if (id == R.id.ov_preview) {
            // preview permission is not toggled
        } else if (id == R.id.ov_playback) {
            setPermission(binding.ovPlayback, !binding.ovPlayback.isSelected());
        } else if (id == R.id.ov_alarm) {
            setPermission(binding.ovAlarm, !binding.ovAlarm.isSelected());
        } else if (id == R.id.iv_period_1) {
            // the first period is always enabled
        } else if (id == R.id.tv_period_start_1 || id == R.id.tv_period_end_1) {
            showTimePickView(1, binding.tvPeriodStart1.getText().toString(), binding.tvPeriodEnd1.getText().toString());
        } else if (id == R.id.iv_period_2) {
            setPeriodEnable(2, !binding.ivPeriod2.isSelected());
        } else if (id == R.id.tv_period_start_2 || id == R.id.tv_period_end_2) {
            showTimePickView(2, binding.tvPeriodStart2.getText().toString(), binding.tvPeriodEnd2.getText().toString());
        } else if (id == R.id.iv_period_3) {
            setPeriodEnable(3, !binding.ivPeriod3.isSelected());
        } else if (id == R.id.tv_period_start_3 || id == R.id.tv_period_end_3) {
            showTimePickView(3, binding.tvPeriodStart3.getText().toString(), binding.tvPeriodEnd3.getText().toString());
        } else if (id == R.id.bt_monday) {
            binding.btMonday.setSelected(!binding.btMonday.isSelected());
        } else if (id == R.id.bt_tuesday) {
            binding.btTuesday.setSelected(!binding.btTuesday.isSelected());
        } else if (id == R.id.bt_wednesday) {
            binding.btWednesday.setSelected(!binding.btWednesday.isSelected());
        } else if (id == R.id.bt_thursday) {
            binding.btThursday.setSelected(!binding.btThursday.isSelected());
        } else if (id == R.id.bt_friday) {
            binding.btFriday.setSelected(!binding.btFriday.isSelected());
        } else if (id == R.id.bt_saturday) {
            binding.btSaturday.setSelected(!binding.btSaturday.isSelected());
        } else if (id == R.id.bt_sunday) {
            binding.btSunday.setSelected(!binding.btSunday.isSelected());
        } else if (id == R.id.share_bt_ok) {
            dealSaveShareConfig();
        } else if (id == R.id.share_bt_cancel_share) {
            dealRemoveShare();
        }
    }

    @Override
    public void processLogic() {
        Intent intent = getIntent();
        User user = (User) intent.getSerializableExtra("user");
        editMode = intent.getIntExtra("editMode", 0);
        shareMode = intent.getStringExtra("shareMode");
        channelSelectType = intent.getIntExtra("selectType", -1);
        mShareChannelGroup = AppVariate.getShareChannelGroup();
        position = intent.getIntExtra("position", -1);
        isSetDefaultShareConfig = intent.getBooleanExtra("ISDSC", false);

        // Without a device the screen shows result -4 and closes before any field that needs
        // device is read.
        if (device == null) {
            showResult(-4);
            finish();
            return;
        }

        // The specific titles appear only when modifying channels: all channels, all shared
        // channels, or the named sub-channel when position is valid.
        String titleBarTitle = getString(R.string.share_share_permission_config);
        if (isSetDefaultShareConfig) {
            titleBarTitle = getString(R.string.dm_default_permission);
        } else if (editMode == 2) {
            if (!"whole".equals(shareMode)) {
                switch (channelSelectType) {
                    case 0:
                        titleBarTitle = getString(R.string.device_modify_all_channels);
                        break;
                    case 1:
                        titleBarTitle = getString(R.string.device_modify_all_shared_channels);
                        break;
                    case 2:
                        if (position >= 0) {
                            titleBarTitle = mShareChannelGroup.getChildItem(position).getSubChannel().getName();
                        }
                        break;
                }
            }
        }
        setTitlebar(titleBarTitle);

        // Channel text is needed only where the selector can show: adding uses the
        // "intent_device_channel_num" extra (1 by default), modifying uses all channels, the
        // checked channel numbers, or the single sub-channel's id.
        if (!isSetDefaultShareConfig
                && !"whole".equals(shareMode)
                && !device.isSingleChannelDevice()) {
            if (editMode == 0) {
                channelNosStr = Integer.toString(intent.getIntExtra("intent_device_channel_num", 1));
            } else if (editMode == 2) {
                switch (channelSelectType) {
                    case 0: {
                        channelNosStr = getString(R.string.device_all_channel);
                        break;
                    }
                    case 1: {
                        channelNosStr = getP().getCheckedChannelNosStr(mShareChannelGroup);
                        break;
                    }
                    case 2: {
                        if (position >= 0) {
                            channelNosStr = Integer.toString(mShareChannelGroup.getChildItem(position).getSubChannel().getId());
                        }
                    }
                }
            }
        }

        // Starting values: default mode and adding for a whole or single-channel device use the
        // stored default; adding channels uses the passed param; modifying reads the user, the
        // first checked channel, or the chosen sub-channel.
        ShareConfigParam configParam = null;
        if (isSetDefaultShareConfig) {
            configParam = getP().getLocalDefaultShareConfigParam();
        } else if (editMode == 0) {
            if ("whole".equals(shareMode) || device.isSingleChannelDevice()) {
                configParam = getP().getLocalDefaultShareConfigParam();
            } else {
                configParam = intent.getParcelableExtra("shareConfigParam");
            }
        } else if (editMode == 2) {
            if ("whole".equals(shareMode)) {
                configParam = new ShareConfigParam(user);
            } else {
                switch (channelSelectType) {
                    case 0:
                    case 1: {
                        configParam = getP().getFirstCheckedConfigParam(mShareChannelGroup);
                        break;
                    }
                    case 2: {
                        if (position >= 0) {
                            SubChannel subChannel = mShareChannelGroup.getChildItem(position).getSubChannel();
                            configParam = new ShareConfigParam(subChannel);
                        }
                    }
                }
            }
        }

        // Falls back to an empty param so setInfo and showShareInfo never get null; the empty
        // fields later become full-day period and all-week defaults.
        if (configParam == null) {
            configParam = new ShareConfigParam();
        }

        getP().setInfo(user, configParam);
    }

    public void setDialogWidth(Dialog dialog) {
        // Stretches the dialog window to the full display width; the dialog must already have a
        // window, as it does after show.
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth(); // 改变对话框对象lp的width属性为屏幕宽度
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void setListener() {
        // Every control here reports to onClick, which tells them apart by view id.
        binding.ivEdit.setOnClickListener(this);
        binding.ovPreview.setOnClickListener(this);
        binding.ovPlayback.setOnClickListener(this);
        binding.ovAlarm.setOnClickListener(this);
        binding.ivPeriod1.setOnClickListener(this);
        binding.tvPeriodStart1.setOnClickListener(this);
        binding.tvPeriodEnd1.setOnClickListener(this);
        binding.ivPeriod2.setOnClickListener(this);
        binding.tvPeriodStart2.setOnClickListener(this);
        binding.tvPeriodEnd2.setOnClickListener(this);
        binding.ivPeriod3.setOnClickListener(this);
        binding.tvPeriodStart3.setOnClickListener(this);
        binding.tvPeriodEnd3.setOnClickListener(this);

        binding.btMonday.setOnClickListener(this);
        binding.btTuesday.setOnClickListener(this);
        binding.btWednesday.setOnClickListener(this);
        binding.btThursday.setOnClickListener(this);
        binding.btFriday.setOnClickListener(this);
        binding.btSaturday.setOnClickListener(this);
        binding.btSunday.setOnClickListener(this);

        binding.shareBtCancelShare.setOnClickListener(this);
        binding.shareBtOk.setOnClickListener(this);
    }

    @Override
    public void showAddShareSuccess() {
        showMessage(R.string.operation_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCancelShareSuccess() {
        showMessage(R.string.sdk_ret_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showModifyAliasSuccess() {
        showMessage(R.string.general_modify_success);
        setResult(RESULT_OK);
    }

    @Override
    public void showModifyShareSuccess() {
        showMessage(R.string.operation_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSetLocalDefaultShareConfigParamCompleteView() {
        showMessage(R.string.operation_success);
        finish();
    }

    @Override
    public void showShareInfo(User user, ShareConfigParam configParam) {
        showShareUserInfo(user);

        // 是否需要选择通道
        boolean canSelectChannel = false;
        if (!"whole".equals(shareMode)
                && !device.isSingleChannelDevice()) {
            canSelectChannel = true;
        }

        // 是否显示通道选择控件
        boolean showSelectChannels = false;
        if (!isSetDefaultShareConfig
                && !AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS
                && canSelectChannel) {
            showSelectChannels = true;
        }
        binding.ovSelectChannels.setVisibility(showSelectChannels ? View.VISIBLE : View.GONE);
        if (showSelectChannels) {
            binding.ovSelectChannels.setNameEnd(channelNosStr);
        }

        String powers = configParam.getPowers();
        String periods = configParam.getPeriods();
        String weekdays = configParam.getWeekdays();

        DevicePermissionInfo info = new DevicePermissionInfo(powers);
        setPermission(binding.ovPreview, info.allowPreview());
        setPermission(binding.ovPlayback, info.allowPlayback());
        setPermission(binding.ovAlarm, info.allowAlarm());

        if (TextUtils.isEmpty(periods)) {
            setDefaultPeriod(1, true);
            setDefaultPeriod(2, false);
            setDefaultPeriod(3, false);
        } else {
            try {
                String[] strArray = periods.split(",");
                // Each row is enabled first; an entry without "-" falls back to the enabled full
                // day, and rows past the list get the disabled full day.
                for (int i = 1; i <= 3; i++) {
                    setPeriodEnable(i, true);
                    if (i <= strArray.length) {
                        String[] str = strArray[i - 1].split("-");
                        if (str.length >= 2) {
                            setPeriod(i, str[0], str[1]);
                        } else {
                            setDefaultPeriod(i, true);
                        }
                    } else {
                        setDefaultPeriod(i, false);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        if (TextUtils.isEmpty(weekdays)) {
            binding.btMonday.setSelected(true);
            binding.btTuesday.setSelected(true);
            binding.btWednesday.setSelected(true);
            binding.btThursday.setSelected(true);
            binding.btFriday.setSelected(true);
            binding.btSaturday.setSelected(true);
            binding.btSunday.setSelected(true);
        } else {
            // Matching is by character, so "1,3,5" selects Monday, Wednesday and Friday; an empty
            // string selects the whole week.
            binding.btMonday.setSelected(weekdays.contains("1"));
            binding.btTuesday.setSelected(weekdays.contains("2"));
            binding.btWednesday.setSelected(weekdays.contains("3"));
            binding.btThursday.setSelected(weekdays.contains("4"));
            binding.btFriday.setSelected(weekdays.contains("5"));
            binding.btSaturday.setSelected(weekdays.contains("6"));
            binding.btSunday.setSelected(weekdays.contains("0"));
        }

        // 是否显示取消共享按钮
        boolean showCancelShare = isSetDefaultShareConfig || editMode == 0
                ? false : true;
        // Remove is offered only when modifying, never in default mode or when adding.
        binding.shareBtCancelShare.setVisibility(showCancelShare ? View.VISIBLE : View.GONE);

        // 确定按钮的文本
        int textId = R.string.ok;
        if (isSetDefaultShareConfig) {
            textId = R.string.general_confirm;
        } else if (editMode == 0) {
            // "Next" shows when adding in the new process without channel selection, the case
            // where saving opens the search screen; any editMode other than 0 or 2 keeps the plain
            // ok text.
            textId = !AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS && !canSelectChannel ? R.string.general_next : R.string.general_confirm;
        } else if (editMode == 2) {
            // A chosen sub-channel that is not yet checked in the group has no share to save or
            // remove, so the button offers to share it and remove is hidden.
            if (canSelectChannel
                    && channelSelectType == 2
                    && position >= 0
                    && !mShareChannelGroup.getChildItem(position).isChecked()) {
                textId = R.string.device_confirm_share;
                binding.shareBtCancelShare.setVisibility(View.GONE);
            } else {
                textId = R.string.key_save;
            }
        }
        binding.shareBtOk.setText(textId);
    }

    @Override
    public void showShareUserInfo(User user) {
        // 是否显示用户信息
        boolean showUserInfo = false;
        if (!isSetDefaultShareConfig
                && (AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS
                || editMode == 2)) {
            showUserInfo = true;
        }
        binding.clUserInfo.setVisibility(showUserInfo ? View.VISIBLE : View.GONE);
        if (showUserInfo && user != null) {
            binding.tvAccount.setText(user.getAccount());
            String remarkName = getString(R.string.share_remark_name) + ": " + user.getMemoName();
            binding.tvRemark.setText(remarkName);
        }
    }

    @Override
    protected DmActivityDeviceShareConfigBinding getViewBinding() {
        return DmActivityDeviceShareConfigBinding.inflate(getInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public DeviceShareConfigPresenter createPresenter() {
        // Each screen gets its own presenter and model, wired to this view.
        return new DeviceShareConfigPresenter(new DeviceShareConfigModel(), this);
    }

}
