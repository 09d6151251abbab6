/*
 * Screen for adding a device, or for editing one when a uid arrives through routing. The form has
 * three layouts: an IP address with ports, a username and password for uids starting with "um", or
 * a uid with an auth code. initView binds the views and, in edit mode, prefills them. processLogic
 * then runs dealInitView to pick the mode and prefill from the Intent or DeviceAddVariate, fills a
 * default name and default credentials, and shows the matching rows. On save or preview,
 * switchEditMode turns the form into a DeviceCard, which is stored through DBManager and pushed to
 * the main module via RouterService, or handed to the presenter's addDevice.
 */
package com.taltalia.eye.device.add.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.common.base.App;
import com.taltalia.core.export.RouterService;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.DeviceAddVariate;
import com.taltalia.eye.device.add.databinding.DaActivityAddDeviceBinding;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.adapter.AddDevDialogAdapter;
import com.taltalia.eye.device.add.ui.contract.AddDeviceContract;
import com.taltalia.eye.device.add.ui.model.AddDeviceModel;
import com.taltalia.eye.device.add.ui.presenter.AddDevicePresenter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.dbHelper.DeviceCardInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.core.common.SdkStatus;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/addDevice/")
public class AddDeviceActivity extends TitlebarBaseActivity<DaActivityAddDeviceBinding, AddDevicePresenter> implements AddDeviceContract.View, View.OnClickListener {

    /**
     * Request code checked in onActivityResult; a result for it is passed on to this screen's
     * caller and the screen closes.
     */
    public final static int REQUEST_CODE_TO_DEVICE_CONFIG = 0xC9;
    /**
     * A non-empty uid makes initView prefill the form. Any non-null uid makes processLogic skip
     * the default name and makes saveLocalDevice update the stored record instead of adding one.
     */
    @Autowired(name = "param_uid")
    String paramUid;
    /**
     * Old name that saveLocalDevice uses to find the entry to drop from DeviceManager's list.
     */
    @Autowired(name = "param_device_name")
    String paramDeviceName;
    @Autowired(name = "param_code")
    String paramCode;
    private int selectedType = 0x00;

    /**
     * 1-based position in streamStrArr. initView and the stream dialog subtract 1 to index it, and
     * onStreamItemSelected adds 1 back; the default 2 shows the second entry.
     */
    @SdkStatus.StreamType
    private int selectPreviewStream = 2;
    /**
     * 1-based position in playbackStreamStrArr, with the same convention as selectPreviewStream;
     * the default 1 shows the first entry.
     */
    @SdkStatus.StreamType
    private int selectPlaybackStream = 1;

    private DBManager dbManager = null;

    private EditText etDevName;
    private EditText etUId;
    private EditText etDevAuthCode;
    private EditText etUsername;
    private EditText etPassword;
    private TextView tvAuthCode;
    private TextView tvUsername;
    private TextView tvPwd;
    private TextView mTvSerial;
    private TextView tvIp;
    private EditText etIp;
    private TextView tvPort;
    private EditText etPort;
    private TextView tvHttpPort;
    private EditText etHttpPort;
    private TextView tvHttpsPort;
    private EditText etHttpsPort;
    private FrameLayout flUsername;
    private FrameLayout flPassword;
    private FrameLayout flDevAuthCode;
    private FrameLayout flUid;
    private FrameLayout flIp;
    private FrameLayout flPort;
    private FrameLayout flHttpPort;
    private FrameLayout flHttpsPort;
    /**
     * Stream label that the open dialog edits. onClick sets it before showDialog, and
     * onStreamItemSelected compares it by identity with mTvReal and mTvPlayback to know which
     * selection to store.
     */
    private TextView mCurrentStreamTv;
    private TextView mTvReal;
    private TextView mTvPlayback;

    /**
     * Replaced on every showDialog call; closed by a row tap or by the dialog's tv_adddev view.
     */
    private Dialog streamSelectDialog;
    private String[] streamStrArr;
    private String[] playbackStreamStrArr;
    private EditText mEtChanelNum;
    private Button btnJumpToPreview;

    /**
     * Taken from the device_type extra with default 6, and written into new DeviceCardInfo
     * records.
     */
    private int deviceCategoryType;
    /**
     * Set by dealInitView from device_add_type_ip. It selects the IP layout in processLogic and
     * the IP validation and port handling in switchEditMode.
     */
    private boolean ipAddType;
    private String lastDevName;

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceCategoryType = getIntent().getIntExtra("device_type", 6);
        dbManager = DBManager.getInstance(getContext());

        // A recreated instance is closed instead of restored; dbManager is already set at this
        // point, but no view fields are bound yet.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        etDevName = binding.deviceEtDevName;
        etUId = binding.etSerial;
        etDevAuthCode = binding.deviceEtAuthCode;
        etUsername = binding.etUname;
        etPassword = binding.etPwd;
        mTvReal = binding.etReal;
        mTvPlayback = binding.etPlayback;


        mTvSerial = binding.tvSerial;
        tvAuthCode = binding.deviceTvAuthCode;
        tvUsername = binding.tvUname;
        tvPwd = binding.tvPwd;
        btnJumpToPreview = binding.toPreview;
        tvIp = binding.tvIp;
        etIp = binding.etIp;
        tvPort = binding.tvPort;
        etPort = binding.etPort;
        tvHttpPort = binding.tvHttpPort;
        etHttpPort = binding.etHttpPort;
        tvHttpsPort = binding.tvHttpsPort;
        etHttpsPort = binding.etHttpsPort;
        flUid = binding.flSerial;
        flIp = binding.flIp;
        flPort = binding.flPort;
        flHttpPort = binding.flHttpPort;
        flHttpsPort = binding.flHttpsPort;
        flDevAuthCode = binding.flDeviceEtAuthCode;
        flUsername = binding.flUname;
        flPassword = binding.flPwd;

        setTitlebar(getString(R.string.add_dev), R.drawable.publico_selector_btn_back, view -> onTitlebarBackClick(view));

        mTvSerial.setText(R.string.serial_number);

        streamStrArr = getResources().getStringArray(R.array.maliu);
        playbackStreamStrArr = getResources().getStringArray(R.array.maliu_playback);
        // Stream numbers are 1-based, so the default preview 2 shows streamStrArr[1] and the
        // default playback 1 shows playbackStreamStrArr[0].
        mTvReal.setText(streamStrArr[selectPreviewStream - 1]);
        mTvPlayback.setText(playbackStreamStrArr[selectPlaybackStream - 1]);

        // Edit mode hides the preview shortcut and the HTTP/HTTPS port rows, and fills name, uid
        // and auth code with the routed values.
        if (paramUid != null && !paramUid.equals("")) {
            btnJumpToPreview.setVisibility(View.GONE);
            tvHttpPort.setVisibility(View.GONE);
            etHttpPort.setVisibility(View.GONE);
            tvHttpsPort.setVisibility(View.GONE);
            etHttpsPort.setVisibility(View.GONE);
            etDevName.setText(paramDeviceName);
            etUId.setText(paramUid);
            etDevAuthCode.setText(paramCode);
        }
    }

    /**
     * Back in the title bar asks for confirmation instead of closing straight away.
     */
    private void onTitlebarBackClick(View view) {
        showIgnoreSaveDevDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device config result is passed on to this screen's caller: code 100 goes with its
        // data, and anything else becomes -1, the value of RESULT_OK. This screen closes in either
        // case.
        if (requestCode == REQUEST_CODE_TO_DEVICE_CONFIG) {
            if (resultCode == 100) {
                setResult(100, data);
            } else {
                setResult(-1);
            }
            finish();

        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                DeviceAddInfo deviceAddInfo = data.getParcelableExtra("deviceBindQrCodeInfo");
                if (deviceAddInfo != null) {
                    etUId.setText(deviceAddInfo.getUid());
                    etDevAuthCode.setText(deviceAddInfo.getAuthCode());
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // When ClickFilter.filter returns true for this view id, the click is dropped.
        if (ClickFilter.filter(v.getId())) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.et_real) {// 实时预览
            // The label is stored so onStreamItemSelected knows which stream value to update; the
            // dialog opens with the current 1-based choice converted to a 0-based row.
            mCurrentStreamTv = mTvReal;
            showDialog(getString(R.string.real_preview_menu), streamStrArr, selectPreviewStream - 1);

        } else if (viewId == R.id.et_playback) {// 回放设置
            mCurrentStreamTv = mTvPlayback;
            showDialog(getString(R.string.playback_menu), playbackStreamStrArr, selectPlaybackStream - 1);

        } else if (viewId == R.id.to_preview) {
            // Static flag shared across instances; true marks that this add came from the preview
            // button. switchEditMode returns null after showing a message when the form fails, so
            // nothing is sent in that case.
            isToIntentPreViewfragment = true;
            DeviceCard deviceCard = switchEditMode();
            if (deviceCard != null) getP().addDevice(deviceCard);

        } else if (viewId == R.id.btn_save) {
            isToIntentPreViewfragment = false;
            DeviceCard deviceCard = switchEditMode();
            if(deviceCard == null) return;

            // A save always records bind status 0 in the static field that saveLocalDevice writes
            // into new records.
            mDeviceBindStatus = 0;
            if (getP().checkDeviceAddInput(deviceCard)) {//监测是输入是否合法
                // Only input the presenter accepts is stored and then pushed to the main module,
                // and that push also closes this screen.
                saveLocalDevice(deviceCard);
                showAddDeviceSucceedView(deviceCard);
            }

        }
    }

    /**
     * 对话框列表listview
     *
     * @param listView
     * @param data
     * @param selectedPosition
     */
    public void setDialogList(ListView listView, String[] data, int selectedPosition) {
        // The adapter marks the current row, and each tap goes to onStreamItemSelected with this
        // same adapter so it can move the mark.
        AddDevDialogAdapter adapter = new AddDevDialogAdapter(this, data, selectedPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onStreamItemSelected(adapter, parent, view, position, id));
    }

    private void onStreamItemSelected(AddDevDialogAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // Moves the mark, redraws the list and closes the dialog before storing the choice.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        streamSelectDialog.dismiss();

        this.mCurrentStreamTv.setText(adapter.getItem(position));
        // Rows are 0-based and stream values 1-based, so tapping row 0 stores stream 1. The
        // identity check compares against the view that onClick chose.
        if (mCurrentStreamTv == mTvReal) {
            selectPreviewStream = position + 1;

        } else if (mCurrentStreamTv == mTvPlayback) {
            selectPlaybackStream = position + 1;

        }
    }

    public void showDialog(String title, String[] data, int selectedPosition) {
        // The list layout is inflated fresh on each call, and the window is placed at the bottom
        // at full width, with a height that wraps its content.
        LinearLayout dialog = (LinearLayout) getInflater().inflate(R.layout.da_adddev_dialog, null);

        TextView tvadddev = dialog.findViewById(R.id.tv_adddev);
        TextView tvDialogTitle = dialog.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(title);
        tvadddev.setOnClickListener(v -> dismissStreamDialog(v));
        setDialogList(dialog.findViewById(R.id.lv_adddev), data, selectedPosition);
        // The field is replaced before show, so dismissStreamDialog and onStreamItemSelected act
        // on the newest dialog.
        streamSelectDialog = new Dialog(this, R.style.CustomDialogTheme);
        streamSelectDialog.setContentView(dialog);

        Window dialogWindow = streamSelectDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        streamSelectDialog.show();
    }

    private void dismissStreamDialog(View v) {
        streamSelectDialog.dismiss();
    }

    @Override
    public void processLogic() {
        // dealInitView must run first, because it sets ipAddType and may fill the uid, and both
        // decide the layout below.
        dealInitView();
        if (paramUid == null) {// 默认显示设备名称
            String devName = setDefaultDeviceName();
            etDevName.setText(devName);
            // Puts the cursor after the default name.
            etDevName.setSelection(etDevName.getText().toString().length());
        }

        // Default password placed in the password field for the username/password layouts. It
        // depends on the application id and stays empty for ids not listed.
        String sysCopy = "";
        switch (App.Companion.getInstances().getApplicationId()) {
            case "com.invid.eyepro":
                sysCopy = "1234567u";
                break;
            case "com.teyepro.eyepro":
            case "com.taba.tabacctv":
            case "com.ramona.eyepro":
                sysCopy = "123456";
                break;
            case "com.britoncctv.eyepro":
                sysCopy = "111111";
                break;
            case "com.gweye.eyepro":
                sysCopy = "888888";
                break;
            case "com.vguard.eyepro":
                sysCopy = "vguard";
                break;
        }
        // IP layout: the uid and auth code rows are hidden, and the IP, port, HTTPS port and
        // credential rows are shown, with the username prefilled as admin.
        if (ipAddType) {
            mTvSerial.setVisibility(View.GONE);
            flUid.setVisibility(View.GONE);
            tvIp.setVisibility(View.VISIBLE);
            flIp.setVisibility(View.VISIBLE);
            tvPort.setVisibility(View.VISIBLE);
            flPort.setVisibility(View.VISIBLE);
            tvHttpsPort.setVisibility(View.VISIBLE);
            flHttpsPort.setVisibility(View.VISIBLE);
            tvAuthCode.setVisibility(View.GONE);
            flDevAuthCode.setVisibility(View.GONE);
            tvUsername.setVisibility(View.VISIBLE);
            flUsername.setVisibility(View.VISIBLE);
            tvPwd.setVisibility(View.VISIBLE);
            flPassword.setVisibility(View.VISIBLE);
            etUsername.setText("admin");
            etPassword.setText(sysCopy);
            // Masks the prefilled password.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // When IP_ADD_VSU_MODE equals 1, the HTTP port row keeps its layout default state.
            // switchEditMode still requires etHttpPort to be non-empty, and dealInitView fills it
            // with 80.
            if (AppConfig.IP_ADD_VSU_MODE != 1) {
                tvHttpPort.setVisibility(View.VISIBLE);
                flHttpPort.setVisibility(View.VISIBLE);
            }
        } else if (etUId.getText().toString().trim().startsWith("um")) {
            tvAuthCode.setVisibility(View.GONE);
            flDevAuthCode.setVisibility(View.GONE);
            tvUsername.setVisibility(View.VISIBLE);
            flUsername.setVisibility(View.VISIBLE);
            tvPwd.setVisibility(View.VISIBLE);
            flPassword.setVisibility(View.VISIBLE);
            etUsername.setText("admin");
            etPassword.setText(sysCopy);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            tvAuthCode.setVisibility(View.VISIBLE);
            flDevAuthCode.setVisibility(View.VISIBLE);
            tvUsername.setVisibility(View.GONE);
            flUsername.setVisibility(View.GONE);
            tvPwd.setVisibility(View.GONE);
            flPassword.setVisibility(View.GONE);
            etDevAuthCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void setListener() {
        // Input filters limit what each field accepts; the rules live in InputCheckHelper.
        InputCheckHelper.setDeviceNameInputFilter(this.etDevName);
        InputCheckHelper.setQvDeviceAuthCodeInputFilter(this.etDevAuthCode);
        InputCheckHelper.setHsDeviceUsernameInputFilter(this.etUsername);
        InputCheckHelper.setHsDevicePasswordInputFilter(this.etPassword);

        mTvReal.setOnClickListener(this);
        mTvPlayback.setOnClickListener(this);
        btnJumpToPreview.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
    }

    /**
     * Keeps the left, top and bottom compound drawables and replaces only the right one; passing
     * null removes it.
     */
    public void drawRight(TextView tv, Drawable drawable) {
        tv.setCompoundDrawables(tv.getCompoundDrawables()[0], tv.getCompoundDrawables()[1], drawable, tv.getCompoundDrawables()[3]);
    }

    public Drawable getRightDrawable(int rightDrawable) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // intrinsic width and height.
        Drawable drawable = getResources().getDrawable(rightDrawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Disables the view and removes its right icon.
     */
    public void setDisAbled(TextView tv) {
        tv.setEnabled(false);
        drawRight(tv, null);
    }

    public void setEnable(TextView tv, int rightDrawable) {
        tv.setEnabled(true);
        // The uid field always gets deviceadd_btn_code_n, whatever rightDrawable is passed.
        if (tv == etUId) {
            drawRight(tv, getRightDrawable(R.drawable.deviceadd_btn_code_n));
        } else {
            drawRight(tv, getRightDrawable(rightDrawable));
        }
    }

    /**
     * Reads, trims and writes back the form, then builds a DeviceCard. It returns null after
     * showing a message when the IP is empty or malformed or a port field is empty, so callers
     * must check for null.
     */
    private DeviceCard switchEditMode() {
        DeviceCard deviceCard;
        String devName = etDevName.getText().toString().trim();
        String devUId;
        String devUserName;
        String devPwd;
        // In IP mode the IP field takes the place of the uid.
        if (ipAddType) {
            devUId = etIp.getText().toString().trim();
            if (TextUtils.isEmpty(devUId)) {
                showMessage(R.string.key_ip_cannot_empty);
                return null;
            } else if (!InputCheckHelper.checkIpOrDomainFormat(devUId)) {
                showMessage(R.string.key_ip_format_error);
                return null;
            }
        } else {
            devUId = etUId.getText().toString().trim();
        }
        // Trimmed values are written back so the form shows exactly what is saved.
        etDevName.setText(devName);
        if (ipAddType) {
            etIp.setText(devUId);
        } else {
            etUId.setText(devUId);
        }

        // IP devices and um uids carry a username and password. The password is not trimmed, so
        // spaces in it are kept. Only this branch sets the device category, from device_type with
        // default 6.
        if (ipAddType || devUId.startsWith("um")) {
            devUserName = etUsername.getText().toString().trim();
            devPwd = etPassword.getText().toString();

            etUsername.setText(devUserName);
            etPassword.setText(devPwd);

            deviceCard = new DeviceCard(devName,
                    devUId,
                    devUserName,
                    devPwd,
                    selectPreviewStream, selectPlaybackStream);
            deviceCard.setDeviceCategory(getIntent().getIntExtra("device_type", 6));
        } else {
            String devAuthCode = etDevAuthCode.getText().toString().trim();
            etDevAuthCode.setText(devAuthCode);
            // Other uids carry the trimmed auth code.
            deviceCard = new DeviceCard(devName, devUId, devAuthCode, selectPreviewStream, selectPlaybackStream);
        }

        // Port checks run after the card is built, and a failure still returns null.
        if (ipAddType) {
            if (TextUtils.isEmpty(etPort.getText().toString())) {
                showMessage(R.string.key_media_port_empty);
                return null;
            } else if (TextUtils.isEmpty(etHttpPort.getText().toString()) || TextUtils.isEmpty(etHttpsPort.getText().toString())) {
                showMessage(R.string.key_http_s_port_empty);
                return null;
            } else {
                // All three ports are parsed from their fields, and the card is marked with add
                // type 5 and one channel.
                deviceCard.setStreamPort(Integer.parseInt(etPort.getText().toString()));
                deviceCard.setHttpPort(Integer.parseInt(etHttpPort.getText().toString()));
                deviceCard.setHttpsPort(Integer.parseInt(etHttpsPort.getText().toString()));
                deviceCard.setAddType(5);
                deviceCard.setChannelNum(1);
            }
        }

        // A routed bind state, when present, is parsed as an int and copied to the card.
        if (bindState != null && !bindState.equals("")) {
            deviceCard.setDeviceBindState(Integer.parseInt(bindState));
        }
        return deviceCard;
    }

    @Override
    public void showPreviewFragmentView(Device device) {
        // Looks the device up again in DeviceManager by cid and wraps each of its sub channels in
        // a ChannelCard, in list order.
        List<SubChannel> subChannelList = DeviceManager.getDevice(device.getCid()).getSubChannelList();
        ArrayList<ChannelCard> channelCardList = new ArrayList<>();
        for (int i = 0; i < subChannelList.size(); i++) {
            channelCardList.add(new ChannelCard(subChannelList.get(i)));
        }
        // 传递通道卡片至Preview
        RouterService.Main(service -> pushChannelCardList(channelCardList, service));

        // Static flags read outside this class; they are set before the screen finishes.
        AppVariate.isFromAlarmOrDeviceFrg = true;
        AppVariate.isInPreviewOrPlaybackModule = true;
        finish();
    }

    private void pushChannelCardList(ArrayList<ChannelCard> channelCardList, MainService service) {
        // The list and this screen's TAG go inside a bundle under bundle_add_device for
        // MainService.handlePush.
        Intent alarmConfig_intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("channel_card_list", channelCardList);
        bundle.putString("tag_add_device", TAG);
        alarmConfig_intent.putExtra("bundle_add_device", bundle);
        service.handlePush(this, alarmConfig_intent);
    }

    @Override
    public void removeLocalDevice(String deviceUid) {
        dbManager.delete(deviceUid);
    }

    /**
     * 保存设备信息至数据库
     */
    @Override
    public void saveLocalDevice(DeviceCard card) {
        // Edit mode drops the first device whose name equals the routed old name from the list
        // DeviceManager.getDeviceList returns and removes paramUid from the device map. It then
        // updates the name and auth code of the stored record.
        if (paramUid != null) {
            List<Device> list = DeviceManager.getDeviceList();
            for (int i = 0; i < list.size(); i++) {
                Device device = list.get(i);
                if (device.getDeviceName().equals(paramDeviceName)) {
                    list.remove(device);
                    DeviceManager.getDeviceMap().remove(paramUid);
                    break;
                }
            }
            // The auth code is read from the binding field, the same view as etDevAuthCode;
            // appending an empty string turns each Editable into a String.
            dbManager.updateDeviceName(paramUid, etDevName.getText() + "", binding.deviceEtAuthCode.getText() + "");
        } else {
            // Add mode builds a new record from the card, plus deviceCategoryType from the Intent
            // and the static mDeviceBindStatus.
            DeviceCardInfo deviceCardInfo = new DeviceCardInfo(card.getDevName(),
                    card.getCloudType(),
                    card.getuId(),
                    card.getUsername(),
                    card.getPassword(),
                    card.getPreviewStream(),
                    card.getPlaybackStream(),
                    card.getOutAuthCode(),
                    deviceCategoryType,
                    card.getStreamPort(),
                    card.getAddType(),
                    card.getChannelNum(),
                    mDeviceBindStatus
            );
            dbManager.add(deviceCardInfo);
        }
    }

    /**
     * 默认设备名称
     *
     * @return
     */
    private String setDefaultDeviceName() {
        // Picks the next free default name from device names that contain
        // AppConfig.DEFAULT_DEVICE_NAME, written D here. No match gives D1. Matches D1 and D3 are
        // joined as "D1,D3", split on commas, and the largest numeric suffix 3 gives D4. A single
        // match D2 takes the path at the end and gives D3.
        List<Device> devices = DeviceManager.getDeviceList();
        StringBuilder nameStringBuilder = new StringBuilder();
        for (Device device : devices) {
            if (device.getDeviceName().contains(AppConfig.DEFAULT_DEVICE_NAME)) {
                nameStringBuilder.append(device.getDeviceName()).append(",");
            }
        }
        if (nameStringBuilder.toString().equals("")) {
            return nameStringBuilder.append(AppConfig.DEFAULT_DEVICE_NAME).append("1").toString();
        }
        // Drops the comma added after the last name.
        nameStringBuilder.deleteCharAt(nameStringBuilder.length() - 1);
        if (nameStringBuilder.toString().contains(",")) {
            String[] nameArray = nameStringBuilder.toString().split(",");
            int max = 0;
            for (String aNameArray : nameArray) {
                // A name equal to the default name has an empty suffix and is skipped. A suffix
                // that Utils.isNumer accepts can raise max, and one that throws while being parsed
                // bumps max by one.
                if (!aNameArray.substring(AppConfig.DEFAULT_DEVICE_NAME.length()).equals("")) {
                    try {
                        String tempStr = aNameArray.substring(AppConfig.DEFAULT_DEVICE_NAME.length());
                        if (Utils.isNumer(tempStr)) {
                            int tempInt = Integer.parseInt(tempStr);
                            if (tempInt > max) {
                                max = tempInt;
                            }
                        }
                    } catch (Exception e) {
                        max++;
                    }
                }
            }
            return AppConfig.DEFAULT_DEVICE_NAME + (max + 1);
        }
        // Only one name matched here. split treats the default name as a regular expression; for
        // D2 it gives the parts "" and "2", so current is 2 and D3 is returned.
        String[] parts = nameStringBuilder.toString().split(AppConfig.DEFAULT_DEVICE_NAME);
        // a name equal to the default name leaves no suffix part
        int current = parts.length > 1 && Utils.isNumer(parts[1]) ? Integer.parseInt(parts[1]) : 0;
        return AppConfig.DEFAULT_DEVICE_NAME + (current + 1);
    }

    /**
     * 退出对话框
     */
    private void showIgnoreSaveDevDialog() {
        // Confirm leaves without saving through onIgnoreSaveConfirmed, while cancel only closes
        // the dialog.
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.dev_ignore_save_prompt);
        myDialog2.setPositiveClickListener(R.string.general_confirm, () -> onIgnoreSaveConfirmed(myDialog2));
        myDialog2.setNegativeClickListener(R.string.cancel, myDialog2::dismiss);
        myDialog2.show();
    }

    private void onIgnoreSaveConfirmed(MyDialog2 myDialog2) {
        myDialog2.dismiss();
        // Result 300, the same code that showAddUnsupportedDeviceView sets.
        setResult(300);
        finish();
    }

    @Override
    public void showAddUnsupportedDeviceView() {
        setResult(300);
        finish();
    }

    @Override
    public void updateDeviceBind(DeviceCard deviceCard) {
        // Stores the card through the same path as save: an update in edit mode, a new record
        // otherwise.
        saveLocalDevice(deviceCard);
    }

    @Override
    public void showAddDeviceSucceedView(@NonNull DeviceCard deviceCard) {
        // The card reaches the main module through RouterService, and pushDeviceCard closes this
        // screen after handing it over.
        RouterService.Main(service -> pushDeviceCard(deviceCard, service));
    }

    private void pushDeviceCard(DeviceCard deviceCard, MainService service) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The card is passed as Serializable, together with this screen's TAG, under
        // bundle_add_device.
        bundle.putSerializable("deviceCard", deviceCard);
        bundle.putString("tag_add_device", TAG);
        intent.putExtra("bundle_add_device", bundle);
        service.handlePush(this, intent);
        finish();
    }

    /**
     * Static, so it is shared by every instance and readable from other classes; it is set on each
     * preview or save click.
     */
    public static boolean isToIntentPreViewfragment;

    /**
     * Prefills the form from the first source found, in this order: IP mode defaults, a device
     * held by DeviceAddVariate, scanned QR info, then the dev_uId extra. The first source found
     * ends the method.
     */
    private void dealInitView() {
        Intent intent = getIntent();

        if (intent == null ){
            finish();
            return ;
        }
        ipAddType = intent.getBooleanExtra("device_add_type_ip", false);
        if (ipAddType) {
            Device device = DeviceAddVariate.getDevice();
            // Ports 80 and 443 and the default stream port are set before any device IP, so they
            // are filled even when no device is held.
            etHttpPort.setText(String.valueOf(80));
            etHttpsPort.setText(String.valueOf(443));
            etPort.setText(String.valueOf(AppConfig.IP_DEVICE_DEFAULT_STREAM_PORT));
            if(device == null) return ;
            etIp.setText(device.getIp());
            return ;
        }

        Device device = DeviceAddVariate.getDevice();
        if (device != null) {
            etUId.setText(device.getCid());
            return;
        }

        DeviceAddInfo deviceAddInfo = intent.getParcelableExtra("deviceBindQrCodeInfo");
        if (deviceAddInfo != null) {
            etUId.setText(deviceAddInfo.getUid());
            if (!deviceAddInfo.isHsDevice()) {
                etDevAuthCode.setText(deviceAddInfo.getAuthCode());
            }
            return;
        }

        // Last fallback: a plain uid extra, which is ignored when empty.
        String qvUid = intent.getStringExtra("dev_uId");
        if (!TextUtils.isEmpty(qvUid)) {
            etUId.setText(qvUid);
        }
    }

    /**
     * Static bind status written into new DeviceCardInfo records; onClick sets it to 0 before a
     * save.
     */
    public static int mDeviceBindStatus;

    @Autowired(name = "param_bind_state")
    String bindState;

    @Override
    protected DaActivityAddDeviceBinding getViewBinding() {
        return DaActivityAddDeviceBinding.inflate(getInflater());
    }

    @Override
    public AddDevicePresenter createPresenter() {
        // The presenter gets a new model and this screen as its view.
        return new AddDevicePresenter(new AddDeviceModel(), this);
    }
}
