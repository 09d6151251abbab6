/*
 * Screen for a device-add step where the presenter reports progress through showConfigStatus with
 * codes -1, 0, 1 and 2, and the activity swaps the Lottie icon, status text and buttons to match.
 * The presenter's voice config is switched on in processLogic and off in onDestroy. Taps either go
 * to the presenter (sendVoiceSuccess, via reconfigure), open the reset screen or show the cancel
 * dialog. A QvVolumeUtil registered in setListener shows a volume hint while the music volume is
 * below half its maximum. On success it hands off to deviceAddService.configDevice if the device
 * is online and the service exists, otherwise returns to main.
 */
package com.taltalia.eye.device.net.config.ui.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.databinding.DncActivityDeviceAddVoiceWifiSetBinding;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.eye.device.net.config.ui.model.DeviceAddVoiceWifiSetModel;
import com.taltalia.eye.device.net.config.ui.presenter.DeviceAddVoiceWifiSetPresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.QvVolumeUtil;

public class DeviceAddVoiceWifiSetActivity extends BaseDeviceAddActivity<DncActivityDeviceAddVoiceWifiSetBinding, DeviceAddVoiceWifiSetContract.Presenter>
	implements DeviceAddVoiceWifiSetContract.View {
	
	/**
	 * Set by the ARouter syringe; setQueryIcon and showConfigSuccess both guard against it being
	 * null.
	 */
	@Autowired
	DeviceAddService deviceAddService;

	/**
	 * Status text built by showConfigStatus, cleared for every status except -1 so the failure
	 * suffix is appended to the previous message.
	 */
	private StringBuilder sbConfigInfo = new StringBuilder();
	/**
	 * isConfig and isBinding record which animation is playing, so repeated status callbacks don't
	 * restart a running one.
	 */
	private boolean isConfig = true;
	private boolean isBinding = false;
	private QvVolumeUtil volumeHelper;

	private void onCancelAddClick(View view){
		showCancelAddDialog();
	}

	private void onVoiceSendSuccessClick(View view){
		getP().sendVoiceSuccess();
	}

	private void onVoiceSendFailClick(View view){
		startActivity(DeviceAddResetActivity.class);
		finish();
	}

	private void setConfigIcon() {
		if (isConfig && binding.ivIcon.isAnimating()) return;
		isConfig = true;
		int category = deviceAddInfo.getDeviceConfigInfo().getCategory();
		binding.ivIcon.setAnimation(R.raw.lottie_iot_voice_config);
		binding.ivIcon.setVisibility(View.VISIBLE);
		binding.ivIcon.playAnimation();
	}

	private void setFailIcon() {
		binding.ivIcon.pauseAnimation();
		binding.ivIcon.setVisibility(View.GONE);
	}

	private void setQueryIcon(boolean isBinding) {
		// Returns early only if a query animation of the same kind is already running, so moving
		// from status 1 to 2 swaps the animation. With no deviceAddService the last set animation
		// is replayed.
		if (!isConfig && binding.ivIcon.isAnimating() && this.isBinding == isBinding) return;
		isConfig = false;
		this.isBinding = isBinding;
		binding.ivIcon.setVisibility(View.VISIBLE);
		if (deviceAddService != null) {
			if (isBinding) {
				binding.ivIcon.setAnimation(deviceAddService.getLottieBindingRes(deviceAddInfo));
			} else {
				binding.ivIcon.setAnimation(deviceAddService.getLottieQueryRes(deviceAddInfo));
			}
		}
		binding.ivIcon.playAnimation();
	}

	private void onNextClick(View view){
		reconfigure();
	}

	/**
	 * The hint shows only below half volume: with max 15, current 7 gives 14 < 15 so VISIBLE,
	 * current 8 gives 16 >= 15 so INVISIBLE. Once status 1 sets it GONE, volume changes no longer
	 * bring it back.
	 */
	private void updateVolumeHint(int current) {
		int max = volumeHelper.getMaxMusicVolume();
		LogUtil.i("onVolumeChanged current: " + current + "  max: " + max);
		if (binding.tvVolumeHint.getVisibility() != View.GONE) {
			binding.tvVolumeHint.setVisibility(current * 2 >= max? View.INVISIBLE:View.VISIBLE);
		}
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setTransparentTitleBar(false);
		setRightBackBtn();
		mTitlebar.getRightImageButton().setOnClickListener(this::onCancelAddClick);
		deviceAddInfo.getDeviceConfigInfo().getCategory();
		String hint = getString(R.string.key_add_device_voice_hint);

		binding.btVoiceSendFail.setText(R.string.key_add_device_voice_connect_fail);
		try {
			// Highlights the text from the first to the last double quote inclusive; if the hint
			// has no quote, substring(-1, 0) throws and the plain hint is shown instead.
			QvTextUtil.ClickBlock cb = new QvTextUtil.ClickBlock(hint.substring(hint.indexOf("\""),hint.lastIndexOf("\"") + 1), false, R.color.colorPrimary, null);
			QvTextUtil.setClickText(binding.configHint, hint, cb);
		} catch (Exception e) {
			binding.configHint.setText(hint);
			LogUtil.printStackTrace(e);
		}
		// Next stays unclickable until status -1 turns it into the reconfigure button.
		binding.btNext.setClickable(false);
	}

	@Override
	public void onBackPressed() {
		showCancelAddDialog();
	} 

	@Override
	protected void onDestroy() {
		getP().voiceConfigSwitch(false);
		// volumeHelper is created in setListener, so this relies on setListener having run before
		// destruction.
		volumeHelper.unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void processLogic() {
		super.processLogic();
		getP().voiceConfigSwitch(true);
	}

	@Override
	public void setListener() {
		super.setListener();
		binding.btVoiceSendSuccess.setOnClickListener(this::onVoiceSendSuccessClick);
		binding.btVoiceSendFail.setOnClickListener(this::onVoiceSendFailClick);
		binding.btNext.setOnClickListener(this::onNextClick);

		volumeHelper = new QvVolumeUtil(this);
		volumeHelper.setVolumeChangeListener(this::updateVolumeHint);
		int volume = volumeHelper.getCurrentMusicVolume();
		int maxVolume = volumeHelper.getMaxMusicVolume();
		LogUtil.i("currentVolume: " + volume + "  maxVolume: " + maxVolume);
		// Applies the same half-volume rule as updateVolumeHint to the starting volume, before
		// registering for changes.
		if (binding.tvVolumeHint.getVisibility() != View.GONE) {
			binding.tvVolumeHint.setVisibility(volume * 2 >= maxVolume? View.INVISIBLE:View.VISIBLE);
		}
		volumeHelper.registerReceiver();
	}


	@Override
	public DeviceAddVoiceWifiSetContract.Presenter createPresenter() {
		return new DeviceAddVoiceWifiSetPresenter(new DeviceAddVoiceWifiSetModel(),this);
	}

	@Override
	protected DncActivityDeviceAddVoiceWifiSetBinding getViewBinding() {
		return DncActivityDeviceAddVoiceWifiSetBinding.inflate(getInflater());
	}

    @Override
	public void showConfigStatus(boolean isSendData, int status) {
		// Status -1 keeps the current text and appends the fail label, e.g. the send-data message
		// followed by two spaces and the fail string; any other status starts empty, and codes
		// outside -1..2 just clear the text.
		if (status !=-1) {
			sbConfigInfo.delete(0, sbConfigInfo.length());
		}

		switch (status) {
			case -1:
				setFailIcon();
				sbConfigInfo.append("  ").append(getString(R.string.key_fail));
				binding.configHint.setVisibility(View.GONE);
				binding.tvStatus.setVisibility(View.GONE);
				binding.btNext.setText(R.string.key_reconfigure);
				binding.btNext.setVisibility(View.VISIBLE);
				binding.btNext.setClickable(true);
				binding.btVoiceSendSuccess.setVisibility(View.GONE);
				binding.btVoiceSendFail.setVisibility(View.GONE);
				binding.llAddFailHint.getRoot().setVisibility(View.VISIBLE);
				break;
			case 0:
				setConfigIcon();
				sbConfigInfo.append(getString(R.string.key_device_config_status_send_data));
				binding.configHint.setVisibility(View.VISIBLE);
				binding.tvStatus.setVisibility(View.GONE);
				binding.btNext.setVisibility(View.GONE);
				binding.btVoiceSendSuccess.setVisibility(View.VISIBLE);
				binding.btVoiceSendFail.setVisibility(View.VISIBLE);
				binding.llAddFailHint.getRoot().setVisibility(View.GONE);
				break;

			case 1:
				setQueryIcon(false);
				// Setting GONE here also blocks later volume callbacks from showing the hint
				// again.
				binding.tvVolumeHint.setVisibility(View.GONE);
				sbConfigInfo.append("\n").append(getString(R.string.key_device_add_wait_device_online));
				// Next displays the countdown from showCountdownInfo while waiting but cannot be
				// tapped.
				binding.btNext.setClickable(false);
				binding.configHint.setVisibility(View.GONE);
				binding.tvStatus.setVisibility(View.VISIBLE);
				binding.btNext.setVisibility(View.VISIBLE);
				binding.btVoiceSendSuccess.setVisibility(View.GONE);
				binding.btVoiceSendFail.setVisibility(View.GONE);
				binding.llAddFailHint.getRoot().setVisibility(View.GONE);
				break;

			case 2:
				setQueryIcon(true);
				sbConfigInfo.append("\n").append(getString(R.string.key_binding));
				binding.btNext.setClickable(false);
				binding.configHint.setVisibility(View.GONE);
				binding.tvStatus.setVisibility(View.VISIBLE);
				binding.btNext.setVisibility(View.VISIBLE);
				binding.btVoiceSendSuccess.setVisibility(View.GONE);
				binding.btVoiceSendFail.setVisibility(View.GONE);
				binding.llAddFailHint.getRoot().setVisibility(View.GONE);
				break;
		}
		binding.tvStatus.setText(sbConfigInfo.toString());
	}

	@Override
	public void showConfigSuccess(boolean isDeviceOnline) {
		// An offline device, or a missing service, returns straight to the main screen without the
		// configDevice step.
		if (isDeviceOnline) {
			if (deviceAddService != null) {
				deviceAddService.configDevice(this, createIntent());
			} else {
				backToMain();
			}
		} else {
			backToMain();
		}
	}

	@Override
	public void showCountdownInfo(int countDown) {
		binding.btNext.setText(String.valueOf(countDown));
	}
}
