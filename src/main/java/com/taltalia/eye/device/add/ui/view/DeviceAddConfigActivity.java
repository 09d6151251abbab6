/*
 * Screen shown after a device is added, where the user names it by typing or by tapping one of the
 * six preset place buttons, which copy their label into the field. Save stays disabled until the
 * field has text and sends the trimmed name to the presenter. The cancel button, the back key and
 * showConfigCompleted all return to the main screen, while showConfigPassword only closes this
 * screen.
 */
package com.taltalia.eye.device.add.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.databinding.DaActivityDeviceAddConfigBinding;
import com.taltalia.eye.device.add.ui.contract.DeviceAddConfigContract;
import com.taltalia.eye.device.add.ui.model.DeviceAddConfigModel;
import com.taltalia.eye.device.add.ui.presenter.DeviceAddConfigPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.widget.MyClearEditView;

public class DeviceAddConfigActivity extends BaseDeviceActivity<DaActivityDeviceAddConfigBinding, DeviceAddConfigContract.Presenter>
		implements DeviceAddConfigContract.View, View.OnClickListener {

	private MyClearEditView etName;
	private Button btSave;

	@Override
	public DeviceAddConfigContract.Presenter createPresenter() {
		return new DeviceAddConfigPresenter(new DeviceAddConfigModel(), this);
	}

	@Override
	protected DaActivityDeviceAddConfigBinding getViewBinding() {
		return DaActivityDeviceAddConfigBinding.inflate(getInflater());
	}

	@Override
	protected boolean isInitNeedChannel() {
		// This screen needs no channel data at start.
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTransparentTitleBar(false);
		setRightBtn(R.drawable.publico_selector_btn_cancel, this::onClickCancel);
		etName = binding.etName;
		btSave = binding.btSave;
		// Disabled at start because the name field is empty; updateSaveButtonState enables it once
		// there is text.
		btSave.setEnabled(false);
	}

	@Override
	public void setListener() {
		etName.setOnInputChangeListener(this::updateSaveButtonState);

		InputCheckHelper.setDeviceNameInputFilter(etName.getEtInput());
		binding.btLiving.setOnClickListener(this);
		binding.btBed.setOnClickListener(this);
		binding.btFront.setOnClickListener(this);
		binding.btGarden.setOnClickListener(this);
		binding.btBack.setOnClickListener(this);
		binding.btOffice.setOnClickListener(this);
		binding.btSave.setOnClickListener(this);
		binding.clBackground.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_living || id == R.id.bt_bed || id == R.id.bt_front
				|| id == R.id.bt_garden || id == R.id.bt_back || id == R.id.bt_office) {
			// The button's label becomes the name, which also fires the input listener and so
			// enables Save.
			etName.setEditText(((Button) v).getText().toString());
		} else if (id == R.id.bt_save) {
			getP().modifyDeviceName(etName.getInputText().trim());
		} else if (id == R.id.cl_background) {
			// A tap on the background closes the keyboard.
			hideSoftInput();
		}
	}

	@Override
	public void showConfigPassword() {
		finish();
	}

	private void updateSaveButtonState(String name) {
		// Checks the untrimmed length, so any character enables Save.
		btSave.setEnabled(name.length() > 0);
	}

	private void onClickCancel(View v) {
		backToMain();
	}

	@Override
	public void showConfigCompleted() {
		backToMain();
	}

	/**
	 * super is not called, so the back key goes to the main screen instead of to the previous one.
	 */
	@Override
	public void onBackPressed() {
		backToMain();
	}
}
