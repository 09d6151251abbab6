/*
 * Lists the device categories this app supports and opens the matching add screen. processLogic
 * fills three index-aligned lists (icon, name, category value) through checkCategory. The adapter
 * shares the icon and name lists, so notifyDataSetChanged displays what was added. A clicked
 * position indexes categoryList: value 0 goes to manual info input with a config object and the
 * UID, while any other value goes to UID entry with device_type.
 */
package com.taltalia.eye.device.add.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.databinding.DaActivityDeviceAddTypeSelectBinding;
import com.taltalia.eye.device.add.ui.contract.DeviceAddTypeSelectContract;
import com.taltalia.eye.device.add.ui.model.DeviceAddTypeSelectModel;
import com.taltalia.eye.device.add.ui.presenter.DeviceAddTypeSelectPresenter;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeSelectActivity extends BaseDeviceAddActivity<DaActivityDeviceAddTypeSelectBinding,
		DeviceAddTypeSelectContract.Presenter> implements DeviceAddTypeSelectContract.View {
	private ItemAdapter adapter;
	private String uid;
	/**
	 * The three lists always grow together in checkCategory, so one position refers to the same
	 * row in each.
	 */
	private List<Integer> iconList = new ArrayList<>();
	private List<Integer> nameList = new ArrayList<>();
	private List<Integer> categoryList = new ArrayList<>();

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitlebar(getString(R.string.key_device_select_device_type));
		setRightBackBtn();
		// The adapter starts with the still-empty lists; processLogic needs it already created to
		// notify it.
		adapter = new ItemAdapter(iconList, nameList);
		binding.lvMain.setAdapter(adapter);
	}

	@Override
	public void processLogic() {
		super.processLogic();
		uid = getIntent().getStringExtra("intent_device_uid");
		// The third argument is the value stored for the row; the remaining ones are the
		// categories checked against app support. Here the IoT row stores 0 and matches 0, 1, 3 or
		// 4.
		checkCategory(
				R.drawable.device_add_type_iot,
				R.string.key_device_type_pt,
				0, 0, 1, 3, 4
		);

		// When only Wi-Fi config is allowed, the IPC and XVR rows are never added, leaving at most
		// the IoT row.
		if (!isOnlyConfigWifi()) {
			checkCategory(
					R.drawable.device_add_type_ipc,
					R.string.key_device_type_ipc,
					6, 6, 7, 8, 9, 10
			);
		}

		if (!isOnlyConfigWifi()) {
			checkCategory(
					R.drawable.device_add_type_xvr,
					R.string.key_device_type_xvr,
					5, 5, 11
			);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setListener() {
		binding.lvMain.setOnItemClickListener(this::onCategoryItemClick);
	}

	@Override
	public DeviceAddTypeSelectPresenter createPresenter() {
		return new DeviceAddTypeSelectPresenter(new DeviceAddTypeSelectModel(), this);
	}

	@Override
	protected DaActivityDeviceAddTypeSelectBinding getViewBinding() {
		return DaActivityDeviceAddTypeSelectBinding.inflate(getInflater());
	}

	/**
	 * Adds at most one row per call: the first member found in AppConfig.APP_DEVICE_CONFIG_SUPPORT
	 * adds the row and returns. E.g. if support holds 7 and 8, the IPC row is added once with
	 * value 6; with no match nothing is added.
	 */
	private void checkCategory(int resId, int nameRes, int categoryValue, int... category) {
		for (int i : category) {
			for (int appTypeSupport : AppConfig.APP_DEVICE_CONFIG_SUPPORT) {
				if (i == appTypeSupport) {
					iconList.add(resId);
					nameList.add(nameRes);
					categoryList.add(categoryValue);
					return;
				}
			}
		}
	}

	private void onCategoryItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Value 0 only comes from the IoT row, which is the only one routed to manual input.
		if (categoryList.get(position) == 0) {
			startActivity(DeviceInfoInputActivity.class, intent -> putDeviceInfoExtra(position, intent));
		} else {
			startActivity(AddDeviceByUidActivity.class, intent -> putDeviceTypeExtra(position, intent));
		}
	}

	private void putDeviceInfoExtra(int position, Intent intent) {
		// The config object is derived from the row's stored value, not from the matched category.
		DeviceConfigInfo deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(categoryList.get(position));
		intent.putExtra("device_config_info", deviceConfigInfo);
		// uid is copied through unchanged from this screen's intent and is null if that extra was
		// absent.
		intent.putExtra("intent_device_uid", uid);
		intent.putExtra("intent_is_manual_add", true);
	}

	private void putDeviceTypeExtra(int position, Intent intent) {
		// device_type carries the row's stored value, 6 for IPC or 5 for XVR.
		intent.putExtra("device_type", categoryList.get(position));
	}

	/**
	 * Caches the row's two views in the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}

	private static class ItemAdapter extends BaseAdapter {
		private List<Integer> iconList;
		private List<Integer> nameList;

		ItemAdapter(List<Integer> iconList, List<Integer> nameList) {
			this.iconList = iconList;
			this.nameList = nameList;
		}

		@Override
		public int getCount() {
			return iconList.size();
		}

		@Override
		public Object getItem(int position) {
			return iconList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is no recycled view; otherwise the cached holder
			// is reused and just rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.da_item_device_category, parent, false);
				holder = new ViewHolder();
				holder.tvName = convertView.findViewById(R.id.tv_name);
				holder.ivIcon = convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ivIcon.setImageResource(this.iconList.get(position));
			holder.tvName.setText(this.nameList.get(position));
			return convertView;
		}
	}
}
