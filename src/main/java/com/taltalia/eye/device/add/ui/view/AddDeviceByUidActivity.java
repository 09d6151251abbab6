/*
 * Lets the user add a device by typing its UID, by scanning a QR code, or through an IP-address
 * link that opens the add screen. Each path checks the account login first; if a login request is
 * started, its result comes back under its own request code and the flow resumes from there with a
 * cloud check. qvObservable holds the running cloud check and is stopped before a new attempt and
 * on destroy. A successful or code-100 result from the add screen closes this one.
 */
package com.taltalia.eye.device.add.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taltalia.common.base.App;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.databinding.DaActivityAddDeviceByUidBinding;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.contract.AddDeviceByUidContract;
import com.taltalia.eye.device.add.ui.model.AddDeviceByUidModel;
import com.taltalia.eye.device.add.ui.presenter.AddDeviceByUidPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.widget.MyButtonEditText;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class AddDeviceByUidActivity extends TitlebarBaseActivity<DaActivityAddDeviceByUidBinding, AddDeviceByUidContract.Presenter> implements AddDeviceByUidContract.View {

	/**
	 * Request codes that tell onActivityResult which screen returned.
	 */
	private static final int REQUEST_CODE_QR_SCAN = 1;
	private static final int REQUEST_CODE_ADD_DEVICE = 2;
	private static final int REQUEST_CODE_QR_LOGIN = 3;
	private static final int REQUEST_CODE_MANUAL_LOGIN = 4;

	private MyButtonEditText etUid;
	private TextView tvIpAdd;
	private TextView tvTip;

	/**
	 * QR result kept from the scan so it can be used again after the login and cloud check finish.
	 */
	private DeviceAddInfo devBindInfo;

	/**
	 * Running cloud check, stored so it can be stopped.
	 */
	private QvObservable qvObservable;

	@Override
	public AddDeviceByUidContract.Presenter createPresenter() {
		return new AddDeviceByUidPresenter(new AddDeviceByUidModel(), this);
	}

	@Override
	protected DaActivityAddDeviceByUidBinding getViewBinding() {
		return DaActivityAddDeviceByUidBinding.inflate(getInflater());
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.add_dev));
		etUid = binding.deviceEtUid;
		tvIpAdd = binding.tvDeviceIpAdd;
		tvTip = binding.deviceTvAddDevTip;

		initWidget();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setListener() {
		InputCheckHelper.setDeviceUidInputFilter(etUid);
		etUid.setOnClickButtonEnd(this::onUidInputEndClick);
		QvTextUtil.setClickText(tvIpAdd, getString(R.string.key_add_ip_device),
				new QvTextUtil.ClickBlock(getString(R.string.key_add_ip_device), true, R.color.public_text, this::onClickAddByIp));
		binding.deviceBtNext.setOnClickListener(this::onClickNext);
	}

	@Override
	public void processLogic() {
		// INVISIBLE rather than GONE keeps the link's space in the layout when mode is 0.
		tvIpAdd.setVisibility(AppConfig.IP_ADD_VSU_MODE == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_QR_SCAN:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						devBindInfo = data.getParcelableExtra("deviceBindQrCodeInfo");
						if (devBindInfo == null) return;
						// Stops a cloud check still running from an earlier attempt before acting
						// on the new scan.
						if (qvObservable != null) {
							qvObservable.stop();
						}
						// Jumps now only when the login check passes; otherwise the flow continues
						// in the REQUEST_CODE_QR_LOGIN case.
						if (DeviceAddHelper.getInstance().checkAccountLoginStatus(mContext, REQUEST_CODE_QR_LOGIN)) {
							jumpToAddDevice(devBindInfo);
						}
					}
				}
				break;
			case REQUEST_CODE_ADD_DEVICE:
				if (resultCode == Activity.RESULT_OK) {
					this.finish();
				} else if (resultCode == 100) {
					setResult(100, data);
					finish();
				}
				break;
			case REQUEST_CODE_QR_LOGIN:
				if (resultCode == Activity.RESULT_OK) {
					// After login, checks the scanned UID with the cloud before opening the add
					// screen; the callback ignores the returned code.
					qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, devBindInfo.getUid(), this::jumpToAddDeviceAfterQrCloudCheck);
				} else {
					// Login was not completed, so the kept scan result is dropped.
					devBindInfo = null;
				}
				break;
			case REQUEST_CODE_MANUAL_LOGIN:
				if (resultCode == Activity.RESULT_OK) {
					String uid = etUid.getText().toString().trim();
					// The UID is read again from the field, since the check runs only after login
					// returns.
					qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, uid, this::onManualLoginCloudCheck);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qvObservable != null) {
			qvObservable.stop();
		}
	}

	@Override
	public void jumpToAddDevice(String uId) {
		if (DeviceAddHelper.getInstance().checkDeviceAddAble(this, uId)) {
			Intent intent = new Intent(this, AddDeviceActivity.class);
			intent.putExtra("dev_uId", uId);
			// The caller's device type is passed on, with 6 used when none was given.
			intent.putExtra("device_type", getIntent().getIntExtra("device_type", 6));
			startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
		}
	}

	@Override
	public void jumpToScanQrCode() {
		QvPermissionUtils.launchCamera(this.getActivity(), this::startQrCodeScan);
	}

	@Override
	public void jumpToAddDevice(DeviceAddInfo deviceBindQrCodeInfo) {
		if (deviceBindQrCodeInfo == null) return;
		Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
		intent.putExtra("deviceBindQrCodeInfo", deviceBindQrCodeInfo);
		startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
	}

	private void initWidget() {
		// For this application id the add tip is hidden.
		if (App.Companion.getInstances().getApplicationId().equals("com.vguard.eyepro")){
			tvTip.setVisibility(View.GONE);
		}
	}

	private void onClickNext(View v) {
		// Stops a pending cloud check so it cannot open a second add screen.
		if (qvObservable != null) qvObservable.stop();
		dealClickBtnNext();
	}

	private void dealClickBtnNext() {
		String uId = etUid.getText().toString().trim();
		// An empty or all-space UID only shows a prompt.
		if (TextUtils.isEmpty(uId)) {
			showMessage(R.string.device_input_cloud_id);
		} else {
			if (DeviceAddHelper.getInstance().checkAccountLoginStatus(mContext, REQUEST_CODE_MANUAL_LOGIN)) {
				jumpToAddDevice(uId);
			}
		}
	}

	private void onUidInputEndClick(boolean isEnd) {
		jumpToScanQrCode();
	}

	private void startQrCodeScan() {
		Intent intent = new Intent(getActivity(), DeviceQrCodeScanActivity.class);
		intent.putExtra("support_qr_type", 65535);
		startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
	}

	/**
	 * The return code is ignored; the kept QR result is opened whatever it is.
	 */
	private void jumpToAddDeviceAfterQrCloudCheck(int ret) {
		jumpToAddDevice(devBindInfo);
	}

	/**
	 * Runs the Next step again, so login is checked once more before opening the add screen.
	 */
	private void onManualLoginCloudCheck(int ret) {
		dealClickBtnNext();
	}

	private void onClickAddByIp(View view) {
		addDeviceByIp();
	}

	/**
	 * Opens the add screen in IP mode with no UID, under the same request code as the other paths.
	 */
	private void addDeviceByIp() {
		Intent intent = new Intent(this, AddDeviceActivity.class);
		intent.putExtra("device_add_type_ip", true);
		intent.putExtra("device_type", getIntent().getIntExtra("device_type", 6));
		startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
	}
}
