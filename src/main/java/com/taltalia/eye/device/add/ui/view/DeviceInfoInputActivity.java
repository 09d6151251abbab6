/*
 * Collects a device uid or IP and a password, then starts adding the device. There are three
 * modes: uid add, plain IP add with only a password, and manual IP add with IP and password.
 * processLogic reads the intent extras to pick the mode and the hints. setListener attaches
 * not-empty checks whose callbacks set the enable flags and re-run checkStatus to toggle the
 * confirm button. onConfirmClick validates the input and calls startAdd, which fills deviceAddInfo
 * and hands it to the presenter, the net config service or the status query screen. The presenter
 * reports success through showAddIpIotDeviceSucceedView.
 */
package com.taltalia.eye.device.add.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.databinding.DaActivityDeviceInfoInputBinding;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.contract.DeviceInfoInputContract;
import com.taltalia.eye.device.add.ui.model.DeviceInfoInputModel;
import com.taltalia.eye.device.add.ui.presenter.DeviceInfoInputPresenter;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;
import com.taltalia.publico.entity.QvObservable;

/**
 * 设备信息输入界面
 */
public class DeviceInfoInputActivity
        extends BaseDeviceAddActivity<DaActivityDeviceInfoInputBinding, DeviceInfoInputContract.Presenter>
        implements DeviceInfoInputContract.View {

    /**
     * Set by the generated injector's inject call; startAdd checks it for null before use.
     */
    @Autowired
    DeviceNetConfigService deviceNetConfigService;

    private MyTitleBackground tbMain;
    private MyClearEditView etUid;
    private MyPasswordEditView etPassword;
    private Button btConfirm;
    private TextView tvHint;

    private TextView tvIpAdd;
    private MyClearEditView etIp;

    /**
     * Not-empty flags set by the input check callbacks; checkStatus combines them per add mode.
     */
    private boolean enableUid;
    private boolean enablePassword;
    private boolean enableIp;

    /**
     * Matched in onActivityResult to start the cloud add check.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Pending cloud add check; it is stopped before a confirmed add starts and when the activity
     * is destroyed.
     */
    private QvObservable qvObservable;

    //是否是手动添加IP设备
    private boolean isManualIpAdd = false;

    /**
     * May be null, in which case startAdd stores an empty type and a null config.
     */
    private DeviceConfigInfo deviceConfigInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
        tbMain = binding.tbMain;
        etUid = binding.etUid;
        etPassword = binding.etPassword;
        btConfirm = binding.btConfirm;
        tvHint = binding.tvHint;

        tvIpAdd = binding.deviceTvIpAdd;
        etIp = binding.etIp;

    }

    @Override
    public void processLogic() {
        super.processLogic();

        String uid = getIntent().getStringExtra("intent_device_uid");
        //获取此次添加的设备配置信息，有可能为NULL
        deviceConfigInfo = getIntent().getParcelableExtra("device_config_info");

        isManualIpAdd = getIntent().getBooleanExtra("intent_is_manual_ip_add", false);
        // The IP field is shown only in a manual IP add.
        etIp.setVisibility(isManualIpAdd ? View.VISIBLE : View.GONE);
        if (isManualIpAdd) {
            // Replaces the inherited deviceAddInfo with the presenter's default, so startAdd can
            // set the typed IP on it.
            deviceAddInfo = getP().getManualIpAddDefaultIotDeviceAddInfo();
        }
        // When the uid is already known or the add is by IP, the uid field is prefilled and
        // hidden, and the hint asks only for the password.
        if (isIpAddType() || !TextUtils.isEmpty(uid)) {
            etUid.setEditText(uid);
            etUid.setVisibility(View.GONE);
            tvHint.setText(R.string.key_check_code_device_add_input_password_hint);
        } else {
            tvHint.setText(R.string.key_check_code_device_add_input_hint);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.btConfirm.setOnClickListener(this::onConfirmClick);
        binding.clBackground.setOnClickListener(this::onBackgroundClick);
        binding.deviceTvIpAdd.setOnClickListener(this::onManualIpAddClick);

        setTopMoveView(tbMain);
        // Each not-empty check reports through its callback, which stores the flag and re-runs
        // checkStatus.
        InputCheckHelper.setNotEmptyCheck(etUid, getString(R.string.general_input_empty)
                , this::updateEnableUid);
        InputCheckHelper.setDeviceUidInputFilter(etUid.getEtInput());
        InputCheckHelper.setNotEmptyCheck(etPassword, getString(R.string.general_input_empty)
                , this::updateEnablePassword);

        InputCheckHelper.setQvDeviceAuthCodeInputFilter(etPassword.getEtInput());

        InputCheckHelper.setNotEmptyCheck(etIp, getString(R.string.general_input_empty)
                , this::updateEnableIp);

        // Sets the initial button state; every branch of checkStatus needs enablePassword, which
        // is false until a callback fires.
        checkStatus();
    }

    private void updateEnableIp(boolean enable){
        enableIp = enable;
        checkStatus();
    }

    private void updateEnableUid(boolean enable) {
        enableUid = enable;
        checkStatus();
    }

    private void updateEnablePassword(boolean enable) {
        enablePassword = enable;
        checkStatus();
    }

    /**
     * Plain IP add needs only a password; manual IP add needs IP and password; any other add needs
     * uid and password. For example, a manual IP add with a password but an empty IP leaves the
     * button disabled.
     */
    private void checkStatus() {
        boolean enable = true;
        if(isIpAddType()) {
            if(!isManualIpAdd) {
                enable = enablePassword;
            } else {
                enable = enableIp && enablePassword;
            }
        } else {
            enable = enableUid && enablePassword;
        }
        btConfirm.setEnabled(enable);
    }

    private void onBackgroundClick(View view) {
        hideSoftInput();
    }

    private void onConfirmClick(View view) {
        // In a manual IP add the typed IP takes the place of the uid.
        String uid = isManualIpAdd ? etIp.getInputText() : etUid.getInputText();
        String password = etPassword.getInputText();
        // Except in a plain IP add, where only a password is asked for, any uid (in a manual IP add
        // the typed ip, the uid field being hidden) under 4 characters, or in any mode an empty
        // password, shows an error and nothing is added.
        boolean uidNeeded = !isIpAddType() || isManualIpAdd;
        if ((uidNeeded && (uid.isEmpty() || uid.length() < 4)) || password.isEmpty()) {
            showMessage(R.string.key_uid_input_error);
            return;
        }

        // Stops a cloud check left pending from onActivityResult before this add starts.
        if (qvObservable != null) {
            qvObservable.stop();
        }

        startAdd();
    }

    private void onManualIpAddClick(View view) {
        jumpToManualIpAddView();
    }

    /**
     * Callback of the cloud check; any result value starts the add.
     */
    private void onCloudDeviceChecked(int result) {
        startAdd();
    }

    /**
     * First checks the target against existing devices: the IP for IP adds, otherwise the uid. It
     * then fills deviceAddInfo and routes the add by mode.
     */
    private void startAdd() {
        String uid = etUid.getInputText();
        String password = etPassword.getInputText();
        String ip = etIp.getInputText();

        String deviceAddable = "";
        if(isIpAddType()) {
            // A plain IP add takes the IP from the existing deviceAddInfo; a manual add takes it
            // from the IP field.
            deviceAddable = isManualIpAdd ? ip : deviceAddInfo.getIp();
        } else {
            // An empty uid field falls back to the uid already held in deviceAddInfo.
            deviceAddable = TextUtils.isEmpty(uid) ? deviceAddInfo.getUid() : uid;
        }
        if (DeviceAddHelper.getInstance().checkDeviceAddAble(this, deviceAddable)) {
            if (isIpAddType()) {
                deviceAddInfo.setCloudType(1);
                deviceAddInfo.setAuthCode(password);

                if(isManualIpAdd) {
                    deviceAddInfo.setIp(ip);
                    // In a manual IP add the IP also serves as the device uid.
                    deviceAddInfo.setUid(ip);
                }

                getP().addIpIotDevice(deviceAddInfo);
            } else {
                // A uid add starts from a fresh object and drops any earlier deviceAddInfo; the
                // uid also serves as the AP password.
                deviceAddInfo = new DeviceAddInfo();
                deviceAddInfo.setApPassword(uid);
                deviceAddInfo.setUid(uid);
                deviceAddInfo.setAuthCode(password);
                deviceAddInfo.setType(deviceConfigInfo != null ? deviceConfigInfo.getAlias() : "");
                deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);

                //添加类型为2时交给配网服务处理
                if (addType == 2) {
                    if (deviceNetConfigService != null) {
                        // If the service is null, nothing happens and no message is shown.
                        deviceNetConfigService.configure(this, createIntent());
                    }
                } else {
                    startActivity(DeviceAddStatusQueryActivity.class);
                }
            }
        } else {
            // checkDeviceAddAble returned false, so the device-exists message is shown and nothing
            // is added.
            showMessage(R.string.device_exist);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for REQUEST_CODE starts the cloud check, whose callback leads to
        // startAdd.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            qvObservable = DeviceAddHelper.getInstance()
                    .checkDeviceCloudAddAble(this, etUid.getInputText(), this::onCloudDeviceChecked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending cloud check along with the activity.
        if (qvObservable != null) {
            qvObservable.stop();
        }
    }

    @Override
    public DeviceInfoInputContract.Presenter createPresenter() {
        return new DeviceInfoInputPresenter(new DeviceInfoInputModel(), this);
    }
    @Override
    protected DaActivityDeviceInfoInputBinding getViewBinding() {
        return DaActivityDeviceInfoInputBinding.inflate(getInflater());
    }

    @Override
    public void showAddIpIotDeviceSucceedView(@NonNull String deviceId) {
        // Opens the config screen, passing the new device id under the same uid key that
        // processLogic reads.
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("intent_device_uid", deviceId);
        startActivity(intent);
    }

    @Override
    public void jumpToManualIpAddView() {
        // addType is set on this instance only; the new activity picks its mode from the intent
        // flag in processLogic.
        addType = 4;
        //强制重启InputActivity的方式给一个intent，指定是手动IP添加，那么在界面处理中会按照手动IP添加的处理
        startActivity(DeviceInfoInputActivity.class,
                intent -> intent.putExtra("intent_is_manual_ip_add", true));
    }
}
