/*
 * Shows whether a device being added can be added, driven by a presenter. processLogic asks the
 * presenter to query the status, and the presenter answers through one of the show* callbacks.
 * Each callback rearranges the same hint text, status images and a single bottom button whose
 * click listener is replaced to suit that state. Button clicks and password dialogs route back
 * into the presenter (queryStatus, bindDevice, connectDevice, checkDeviceAddType) or close the
 * screen. The outcome leads to the config screen, the add-device screen, the network-config
 * service or the main screen, with deviceAddInfo supplying the device data throughout.
 */
package com.taltalia.eye.device.add.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.databinding.DaActivityDeviceAddStatusQueryBinding;
import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.device.add.ui.model.DeviceAddStatusQueryModel;
import com.taltalia.eye.device.add.ui.presenter.DeviceAddStatusQueryPresenter;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceAddStatusQueryActivity extends
		BaseDeviceAddActivity<DaActivityDeviceAddStatusQueryBinding, DeviceAddStatusQueryContract.Presenter>
		implements DeviceAddStatusQueryContract.View {
	private LottieAnimationView ivStatus;
	private Button btBottom;
	private TextView tvQuerying;
	private TextView tvHint;
	private TextView tvResetHint;
	private ImageView ivStatusStatus;
	private ImageView ivDeviceTypeIcon;

	/**
	 * Injected through ARouter and may stay null, which is why showDeviceOffline falls back to
	 * backToMain without it.
	 */
	@Autowired
	DeviceNetConfigService deviceNetConfigService;

	@Autowired
	DeviceAddService deviceAddService;

	@Override
	public void initView(Bundle bundle) {
		setTransparentTitleBar();
		// Every show* callback dereferences these fields, so they must be bound before the
		// presenter reports any state.
		ivStatus = binding.ivStatus;
		tvQuerying = binding.tvQuerying;
		tvHint = binding.tvHint;
		btBottom = binding.btBottom;
		tvResetHint = binding.tvResetHint;
		ivStatusStatus = binding.ivStatusStatus;
		ivDeviceTypeIcon = binding.ivDeviceTypeIcon;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 获取用户配置网络事件
			// Any other result code closes the screen. With 0 and data, the "type_add" extra (0
			// when absent) becomes the default config, and the presenter re-evaluates the add
			// type.
			if (resultCode == 0) {
				if (null != data) {
					deviceAddInfo.getDeviceConfigInfo().setConfigDefault((int) data.getIntExtra(
							"type_add", 0));
					getP().setAddType();
				} else {
					LogUtil.e("data is null!");
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void processLogic() {
		super.processLogic();
		// Starts the query; the answer arrives later through one of the show* methods below.
		getP().queryStatus();
	}

	@Override
	public DeviceAddStatusQueryContract.Presenter createPresenter() {
		return new DeviceAddStatusQueryPresenter(new DeviceAddStatusQueryModel(), this);
	}

	@Override
	public void showQueryFail() {
		tvHint.setText(R.string.key_ret_connect_service_fail);
		tvHint.setVisibility(View.VISIBLE);
		tvQuerying.setVisibility(View.GONE);
		Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
		btBottom.setText(R.string.key_retry);
		// Retry re-runs the same queryStatus call that processLogic made.
		btBottom.setOnClickListener(this::onRetryQueryClick);
		btBottom.setVisibility(View.VISIBLE);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivDeviceTypeIcon);
	}

	@Override
	public void showBindSuccess(boolean cloud) {
		// The screen finishes after opening the config screen, so back navigation does not return
		// to this status page.
		if (cloud) {
			startActivity(DeviceAddConfigActivity.class);
			finish();
		} else {
			backToMain();
		}
	}

	@Override
	public void showDirectAdd() {// 直连设备直接添加
		// The wait means startAddDeviceAndFinish runs later, not during this callback.
		QvRxJavaUtils.Wait(2, this::startAddDeviceAndFinish);
	}

	@Override
	public void showChooseConfigWay() {// 设置配网方式
		// Only a toast is shown; the views keep whatever state they already had.
		QvToastUtil.showS("Currently,Ap configuration is not supported");
	}

	@Override
	public void showDeviceAddAble() {// 设备可添加
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
		tvHint.setText(R.string.key_add_device_add_directly);
		// The bottom button is shared by every state, and setting a new listener replaces the
		// previous one, so only the latest state's action runs.
		btBottom.setOnClickListener(this::onBindClick);
		btBottom.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_add);
		tvResetHint.setVisibility(View.GONE);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivDeviceTypeIcon);
	}

	@Override
	public void showDeviceOnline(boolean canReset) {// 设备在线
		Glide.with(this).load(R.drawable.device_add_status_status_online).into(ivStatusStatus);
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		tvHint.setText(R.string.key_add_device_online);
		btBottom.setOnClickListener(this::onBindOnlineClick);
		btBottom.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_add);
		// The reset listener is always attached but can only be clicked when canReset made the
		// hint visible; the click calls checkDeviceAddType(true).
		tvResetHint.setVisibility(canReset ? View.VISIBLE : View.GONE);
		tvResetHint.setOnClickListener(this::onResetHintClick);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivDeviceTypeIcon);
	}

	@Override
	public void showDeviceBound(boolean see) {
		// see selects between the two "bound by others" messages; both then show the same
		// close-only layout.
		tvHint.setText(see ? R.string.key_sdk_device_bind_by_others2 : R.string.key_sdk_device_bind_by_others);
		showCannotAddView();
	}

	@Override
	public void showDeviceNeverOnline() {
		// Only a dialog is shown; the status views are left unchanged.
		MyDialog2.Builder.GenerateInfoDialog(this, R.string.key_sdk_device_never_online).show();
	}

	@Override
	public void showDeviceAdded() {
		tvHint.setText(R.string.device_exist);
		showCannotAddView();
	}

	@Override
	public void showDeviceOffline(boolean needConfig) {// 设备离线
		Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
		showDeviceType(true);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivDeviceTypeIcon);
		if (needConfig) {// 需要配网
			// When config is needed, this screen hands its own intent to the net-config service
			// and finishes; without the service it returns to main.
			if (null != deviceNetConfigService) {
				deviceNetConfigService.configure(this, getIntent());
				finish();
			} else {
				backToMain();
			}
		} else {// 仅提示设备离线
			tvQuerying.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);
			// The network check decides whether to report the device offline or the phone's own
			// network as the problem.
			tvHint.setText(
					QvNetUtil.isNetworkConnected(getContext()) ? R.string.sdk_device_offline :
							R.string.networkerro
			);
			btBottom.setText(R.string.general_confirm);
			btBottom.setOnClickListener(this::onOfflineConfirmClick);
			btBottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showConnectDeviceFail(boolean verification) {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.drawable.device_add_status_status_offline).into(ivStatusStatus);
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivDeviceTypeIcon);
		tvHint.setText(R.string.key_ret_connect_device_fail);
		btBottom.setOnClickListener(this::onConnectClick);
		btBottom.setVisibility(View.VISIBLE);
		tvResetHint.setVisibility(View.GONE);
		showDeviceType(true);

		// A failed verification opens a non-cancelable password dialog (16 chars max). Confirm
		// with empty text leaves it open; cancel only dismisses it, and the connect button stays
		// available.
		if (verification) {
			showMessage(R.string.PASS_ERROR);
			MyDialog2 connectPasswordDialog = new MyDialog2(mContext);
			connectPasswordDialog.setTitle(R.string.key_enter_password);
			connectPasswordDialog.setEtInputMaxLength(16);
			connectPasswordDialog.setCancelable(false);
			connectPasswordDialog.setShowOrHideEdit(true);
			connectPasswordDialog.setEditHintText(R.string.key_password_length_hint);
			connectPasswordDialog.setPositiveClickListener(
					R.string.general_confirm, () -> connectDeviceWithPassword(
							connectPasswordDialog
					)
			);
			connectPasswordDialog.setNegativeClickListener(
					R.string.key_cancel, connectPasswordDialog::dismiss
			);
			connectPasswordDialog.show();
		}
	}

	@Override
	public void showPasswordError() {
		showMessage(R.string.PASS_ERROR);
		MyDialog2 passwordDialog = new MyDialog2(mContext);
		passwordDialog.setTitle(R.string.key_enter_password);
		passwordDialog.setEtInputMaxLength(16);
		passwordDialog.setShowOrHideEdit(true);
		passwordDialog.setEditHintText(R.string.key_password_length_hint);
		passwordDialog.setPositiveClickListener(
				R.string.general_confirm, () -> bindDeviceWithPassword(passwordDialog)
		);
		passwordDialog.show();
	}

	@Override
	public void showQuerying() {
		tvQuerying.setVisibility(View.VISIBLE);
		tvHint.setVisibility(View.GONE);
		btBottom.setVisibility(View.GONE);
		tvResetHint.setVisibility(View.GONE);
		// Without the service, the animation is not replaced and whatever the view already holds
		// is played; repeat count -1 loops it forever.
		if (null != deviceAddService) ivStatus.setAnimation(
				deviceAddService.getLottieSearchRes(deviceAddInfo));
		ivStatus.setRepeatCount(-1);
		ivStatus.playAnimation();
		showDeviceType(false);
	}

	/**
	 * showDeviceType(false) leaves only ivStatus visible, so the animation is stopped and the
	 * device-type icon is drawn into ivStatus itself.
	 */
	private void showCannotAddView() {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.general_confirm);
		btBottom.setOnClickListener(this::onCloseClick);
		btBottom.setVisibility(View.VISIBLE);
		showDeviceType(false);
		ivStatus.cancelAnimation();
		Glide.with(this).load(getDeviceAddTypeIcon(deviceAddInfo.getDeviceConfigInfo())).into(
				ivStatus);
	}

	/**
	 * true hides the animation as INVISIBLE (keeping its space) and shows the type icon and status
	 * badge; false does the reverse, removing both with GONE.
	 */
	private void showDeviceType(boolean show) {
		ivStatus.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		ivDeviceTypeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
		ivStatusStatus.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void onBindClick(View view) {// 点击绑定
		// A null password binds without one; bindDeviceWithPassword passes the typed text instead.
		getP().bindDevice(null);
	}

	private void onResetHintClick(View view) {// 点击重置
		getP().checkDeviceAddType(true);
	}

	private void onBindOnlineClick(View view) {// 绑定在线设备
		getP().bindDevice(null);
	}

	private void onOfflineConfirmClick(View view) {// 提示确认点击
		finish();
	}

	private void onConnectClick(View view) {// 点击连接设备
		getP().connectDevice(null);
	}

	private void onRetryQueryClick(View view) {// 点击重试查询
		getP().queryStatus();
	}

	private void onCloseClick(View view) {// 点击关闭
		finish();
	}

	@Override
	protected DaActivityDeviceAddStatusQueryBinding getViewBinding() {
		return DaActivityDeviceAddStatusQueryBinding.inflate(getInflater());
	}

	private void startAddDeviceAndFinish() {
		if (btBottom != null) {  // only when the views have been bound
			startActivity(AddDeviceActivity.class, this::putBindQrCodeExtra);
			finish();
		}
	}

	/**
	 * AddDeviceActivity receives the whole deviceAddInfo under this key.
	 */
	private void putBindQrCodeExtra(Intent addDeviceIntent) {
		addDeviceIntent.putExtra("deviceBindQrCodeInfo", deviceAddInfo);// 传递设备数据
	}

	private void connectDeviceWithPassword(MyDialog2 dialog) {
		String password = dialog.getEditText();
		// Null or empty input returns early, so the dialog stays open until a password is typed.
		if (TextUtils.isEmpty(password)) {
			return;
		}
		dialog.dismiss();
		getP().connectDevice(password);
	}

	private void bindDeviceWithPassword(MyDialog2 dialog) {
		String password = dialog.getEditText();
		if (TextUtils.isEmpty(password)) {
			return;
		}
		dialog.dismiss();
		getP().bindDevice(password);
	}

	/**
	 * Maps a category to a type icon, e.g. 7 gives the IPC icon and 11 the XVR icon. Unlisted
	 * values such as 2 fall to the default icon, and a null info logs and uses the same default.
	 */
	public int getDeviceAddTypeIcon(DeviceConfigInfo info) {
		if (info != null) {
			switch (info.getCategory()) {
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					return R.drawable.device_add_status_type_ipc;
				case 5:
				case 11:
					return R.drawable.device_add_status_type_xvr;
				case 0:
				case 1:
				case 3:
				case 4:
					return R.drawable.device_add_status_type_iot;
				default:
					break;
			}
		} else {
			LogUtil.i("device category is null");
		}
		return R.drawable.device_add_status_online;
	}
}
