/*
 * Lists scanned Wi-Fi networks for a device-add step and acts on the tapped entry according to the
 * mode read from the INTENT_MODE extra. The presenter loads the list in processLogic, on
 * pull-to-refresh and after request code 10 returns RESULT_OK, and delivers it through
 * showWifiList into wifiList, which the adapter reads. In switch-phone-wifi mode a tap asks the
 * presenter to connect, which can answer with a password dialog, a failure dialog or success; in
 * get-target-wifi mode the real SSID is stored in deviceAddInfo and returned to the caller. Each
 * resume asks the presenter to check the current Wi-Fi.
 */
package com.taltalia.eye.device.net.config.ui.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.databinding.DncActivityDeviceWifiListBinding;
import com.taltalia.eye.device.net.config.ui.adapter.WifiListAdapter;
import com.taltalia.eye.device.net.config.ui.contract.DeviceWifiListContract;
import com.taltalia.eye.device.net.config.ui.model.DeviceWifiListModel;
import com.taltalia.eye.device.net.config.ui.presenter.DeviceWifiListPresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListActivity extends BaseDeviceAddActivity<DncActivityDeviceWifiListBinding, DeviceWifiListContract.Presenter>
	implements DeviceWifiListContract.View {

	/**
	 * Callers must pass the mode under this key; a missing extra gives MODE_DEFAULT, for which
	 * item taps do nothing.
	 */
	public static final String INTENT_MODE = "switch_phone_wifi";
	public static final int MODE_DEFAULT = 0;
	/**
	 * 让用户自己去切换手机wifi
	 */
	public static final int MODE_SWITCH_PHONE_WIFI = 1;
	/**
	 * 将选中的wifi作为目标wifi回传给上一页面
	 */
	public static final int MODE_GET_TARGET_WIFI = 2;

	/**
	 * Given to WifiListAdapter at creation; showWifiList refills this same instance rather than
	 * replacing it, so the adapter sees new results.
	 */
	private List<ScanResult> wifiList = new ArrayList<>();
	private WifiListAdapter wifiListAdapter;
	private String uid;
	private int setType;
	private int mode;
	
	private void refreshWifiList(){
		getP().getWifiList();
	}

	private void onWifiItemClick(AdapterView<?> parent, View view, int position, long id){
		switch (mode) {
			case MODE_SWITCH_PHONE_WIFI:
				getP().connectTargetWifi(wifiList.get(position));
				break;
			case MODE_GET_TARGET_WIFI:
				// The caller receives result code 0 with the updated deviceAddInfo under the key
				// device_add_info.
				deviceAddInfo.setTargetName(QvWifiUtil.GetRealSsid(wifiList.get(position).SSID));
				Intent intent = new Intent();
				intent.putExtra("device_add_info", deviceAddInfo);
				setResult(0, intent);
				finish();
				break;
		}
	}

	private void openWifiSettings(MyDialog2 myDialog2) {
		myDialog2.dismiss();
		final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// A failure to open the system Wi-Fi settings is only logged.
		try {
			startActivity(intent);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	private void connectWithPassword(MyDialog2 myDialog2, ScanResult result) {
		myDialog2.dismiss();
		// The typed text is read after dismiss and passed on as the network password.
		String pwd = myDialog2.getEditText();
		getP().connectTargetWifi(result, pwd);
	}
	
	@Override
	public void hideRefresh() {
		binding.srlMain.setRefreshing(false);
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.key_wifi_setup));
		mode = getIntent().getIntExtra(INTENT_MODE, MODE_DEFAULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with RESULT_OK triggers a rescan.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			getP().getWifiList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getP().checkCurrentWifi();
	}

	@Override
	public void processLogic() {
		super.processLogic();
		// setType defaults to 1 and uid is null when absent; both are only logged here.
		setType = getIntent().getIntExtra("intent_wifi_set_type", 1);
		uid = getIntent().getStringExtra("intent_device_uid");
		LogUtil.i("setType: " + setType + " uid: " + uid);
		// The adapter must exist before getWifiList, because showWifiList notifies it.
		wifiListAdapter = new WifiListAdapter(this, wifiList);
		binding.lvDevices.setAdapter(wifiListAdapter);
		getP().getWifiList();
	}

	@Override
	public void setListener() {
		super.setListener();
		binding.srlMain.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		binding.srlMain.setOnRefreshListener(this::refreshWifiList);
		binding.lvDevices.setOnItemClickListener(this::onWifiItemClick);
	}


	@Override
	public DeviceWifiListContract.Presenter createPresenter() {
		return new DeviceWifiListPresenter(new DeviceWifiListModel(), this);
	}

	@Override
	protected DncActivityDeviceWifiListBinding getViewBinding() {
		return DncActivityDeviceWifiListBinding.inflate(getInflater());
	}

	@Override
	public void showConnectWifiFailDialog(boolean locked, String name) {
		MyDialog2 myDialog2 = new MyDialog2(this);
		// A locked network only gets an acknowledgement; otherwise the user may open the system
		// Wi-Fi settings. Both dialogs are non-cancelable, so a button must be pressed.
		if (locked) {
			myDialog2.setMessage(getString(R.string.key_router_password_hint));
			myDialog2.setPositiveClickListener(getString(R.string.key_yes), myDialog2::dismiss);
		} else {
			myDialog2.setMessage(getString(R.string.key_router_connect_fail_hint) + "\n" + name);
			myDialog2.setPositiveClickListener(getString(R.string.key_yes), () -> {
				openWifiSettings(myDialog2);
			});
			myDialog2.setNegativeClickListener(getString(R.string.key_no), myDialog2::dismiss);
		}
		myDialog2.setCancelable(false);
		myDialog2.show();
	}

	@Override
	public void showConnectWifiSuccess() {
		LogUtil.i("showConnectWifiSuccess");
		finish();
	}

	@Override
	public void showGetWifiListFail(String msg) {
		binding.lvDevices.setVisibility(View.GONE);
		binding.tvWarning.setVisibility(View.VISIBLE);
		binding.ivWarning.setVisibility(View.VISIBLE);
		binding.tvWarning.setText(msg);
	}

	@Override
	public void showInputPasswordDialog(final ScanResult result) {
		MyDialog2 myDialog2 = new MyDialog2(this);
		myDialog2.setTitle(getString(R.string.key_input_router_password_hint));
		myDialog2.setEditHintText("");
		myDialog2.setPositiveClickListener(getString(R.string.key_yes), () -> {
			connectWithPassword(myDialog2, result);
		});
		// The edit box is shown so confirming can pass its text to connectTargetWifi with this
		// result.
		myDialog2.setShowOrHideEdit(true);
		myDialog2.setNegativeClickListener(getString(R.string.key_no), myDialog2::dismiss);
		myDialog2.setCancelable(false);
		myDialog2.show();
	}

	@Override
	public void showRefresh() {
		binding.srlMain.setRefreshing(true);
	}

	@Override
	public void showWifiList(List<ScanResult> results) {
		// Undoes the hidden list and warning shown by showGetWifiListFail before refilling.
		binding.lvDevices.setVisibility(View.VISIBLE);
		binding.tvWarning.setVisibility(View.GONE);
		binding.ivWarning.setVisibility(View.GONE);
		wifiList.clear();
		wifiList.addAll(results);
		wifiListAdapter.notifyData();
	}
}
