/*
 * Sets or changes a device's verification code. The intent extras choose the mode and whether the
 * device is shared. The presenter is configured with setDevice(modifyType) and then says, through
 * showOrHideOldPassword, whether the old code must be entered. The confirm button is enabled only
 * while both statusOld and statusNew are true, and those flags are updated by InputCheckHelper
 * callbacks. Device-change events for this device are recorded and forwarded to a listener that
 * the presenter registers, and an event that arrived earlier is replayed when the listener is set.
 * After a successful change, the screen the user goes to depends on the init and share flags.
 */
package com.taltalia.eye.device.config.ui.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.device.config.databinding.DcActivityDevVerificationCodeModifyBinding;
import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.config.ui.model.DeviceVerifyCodeModifyModel;
import com.taltalia.eye.device.config.ui.presenter.DeviceVerifyCodeModifyPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.util.LanguageUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/deviceConfig/passwordModifyActivity")
public class DeviceVerificationCodeModifyActivity extends BaseDeviceActivity<DcActivityDevVerificationCodeModifyBinding, DeviceVerificationCodeModifyContract.Presenter>
        implements DeviceVerificationCodeModifyContract.View {
    public static final String INTENT_MODIFY_TYPE = "intent_modify_type";
    public static final String INTENT_IS_SHARE_DEVICE = "intent_is_share_device";
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_UNLOCK = 1;
    public static final int TYPE_INIT = 3;
    /**
     * Only TYPE_INIT gets its own branch in this class; any other value, including TYPE_UNLOCK,
     * takes the modify path.
     */
    int modifyType;// 0:设备 1：解锁 3:初始化

    private boolean statusOld;
    private boolean statusNew;
    private boolean isInit;
    private boolean isShareDevice;
    /**
     * Set when a matching device-change event arrives and cleared on each confirm tap, so only
     * events after the latest attempt are replayed to a newly set listener.
     */
    private boolean isDeviceChangeMessage;

    private DeviceVerificationCodeModifyContract.DeviceStateChangeListener deviceStateChangeListener;

    //region Mothod
    private void checkStatus() {
        binding.btConfirm.setEnabled(statusOld && statusNew);
    }

    private void setStatusNew(boolean statusNew) {
        this.statusNew = statusNew;
        checkStatus();
    }

    private void setStatusOld(boolean statusOld) {
        this.statusOld = statusOld;
        checkStatus();
    }
    //endregion

    //region Event
    private void keyboardShowListener(boolean isShow, int keyboardHeight) {
        if (isShow){
            // Scrolls down by the scroll view's own height while the keyboard is up, and back to
            // the top when it closes.
            binding.svWindow.smoothScrollTo(0, binding.svWindow.getHeight());
        } else {
            binding.svWindow.smoothScrollTo(0, 0);
        }
    }

    private void dealConfirmClick(View view) {
        isDeviceChangeMessage = false;
        // Both texts are passed as typed; the old one comes from a field that may be hidden when
        // the presenter does not need it.
        getP().modify(binding.cevOld.getInputText(), binding.cevNew.getInputText());
    }

    private void dealBackgroundClick(View view) {
        hideSoftInput();
    }
    //endregion

    //region Override
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.btConfirm.setEnabled(false);
        // Under the Russian locale the confirm field's hint text size is reduced to 10.
        if (LanguageUtil.isRussian()){
            binding.cevConfirm.setEtHintTextSize(10);
        }
    }

    @Override
    public void onBackPressed() {
        // In init mode back goes to the main screen instead of the previous one.
        if (isInit) {
            backToMain();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event){
        LogUtil.i("onDeviceChangeMessage");
        // device comes from the base class and must be non-null here; events for other ids are
        // ignored.
        if (device.getCid().equals(event.getUid())) {
            isDeviceChangeMessage = true;
            if (deviceStateChangeListener != null){
                deviceStateChangeListener.onChange();
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // A missing extra falls back to TYPE_DEVICE, and a missing share flag to false.
        modifyType = getIntent().getIntExtra(INTENT_MODIFY_TYPE, TYPE_DEVICE);
        isShareDevice = getIntent().getBooleanExtra(INTENT_IS_SHARE_DEVICE, false);
        getP().setDevice(modifyType);

        InputCheckHelper.OnCheckListener onCheckListener = this::setStatusNew;

        // Both branches install the same new-code and confirm-code check; only the hint text
        // differs.
        if (modifyType == TYPE_INIT) {
            isInit = true;
            InputCheckHelper.setDeviceVerificationCodeCheck(device, binding.cevNew, binding.cevConfirm,
                    onCheckListener);
            binding.tvHint.setText(R.string.key_check_code_init_pwd_hint);
        } else {
            InputCheckHelper.setDeviceVerificationCodeCheck(device, binding.cevNew, binding.cevConfirm,
                    onCheckListener);
            binding.tvHint.setText(R.string.key_modify_check_code);
        }

        // In init mode the normal title-bar back is turned off and a right-side back button is
        // used instead.
        setTransparentTitleBar(!isInit);
        if (isInit) setRightBackBtn();
    }

    @Override
    public void setDeviceStateChangeListener(DeviceVerificationCodeModifyContract.DeviceStateChangeListener listener) {
        this.deviceStateChangeListener = listener;
        // Replays an event that came before the listener was registered, so the presenter does not
        // miss it.
        if (isDeviceChangeMessage && listener != null){
            listener.onChange();
        }
    }
    //endregion

    //region Override
    @Override
    public void setListener() {
        super.setListener();
        QvSoftKeyBoardListener.SetListener(this, this::keyboardShowListener);
        binding.btConfirm.setOnClickListener(this::dealConfirmClick);
        binding.llBackground.setOnClickListener(this::dealBackgroundClick);
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.general_modify_success);
        // A shared device just closes the screen, init mode goes to the main screen, and otherwise
        // RESULT_OK is returned to the caller before closing.
        if (isShareDevice) {
            finish();
        } else {
            if (isInit) {
                backToMain();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showOrHideOldPassword(boolean isShow) {
        binding.cevOld.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow){
            InputCheckHelper.setNotEmptyCheck(binding.cevOld, this::setStatusOld);
        } else {
            // Sets the flag directly without checkStatus, so the button's enabled state catches up
            // on the next new-code check callback.
            statusOld = true;
        }
    }

    @Override
    public DeviceVerificationCodeModifyContract.Presenter createPresenter() {
        return new DeviceVerifyCodeModifyPresenter(new DeviceVerifyCodeModifyModel(), this);
    }

    @Override
    protected DcActivityDevVerificationCodeModifyBinding getViewBinding() {
        return DcActivityDevVerificationCodeModifyBinding.inflate(getInflater());
    }
    //endregion
}
