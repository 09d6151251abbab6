/*
 * Runs LAN searches for online devices and reports them to the view, either as one full search or
 * as a chain of three item searches. In the chained mode, searchItemLanOnlineDevice starts the
 * first round, and the shared loadListener starts each next round from its onSuccess until three
 * rounds succeed. mIndex is the state they share: it is passed to the model as the round number
 * and counts finished rounds. It goes back to 0 after the third round, on failure, or when the
 * view has detached, so a later search starts at round 0.
 */
package com.taltalia.eye.device.add.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.ui.contract.SearchOnlineDevContract;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.NetworkUtils;

import java.util.List;

public class SearchOnlineDevPresenter extends BasePresenter<SearchOnlineDevContract.Model, SearchOnlineDevContract.View> implements SearchOnlineDevContract.Presenter {
	/**
	 * Round counter shared by searchDevice and loadListener; the model receives 0, 1 and 2 in
	 * turn.
	 */
	int mIndex = 0;

	public SearchOnlineDevPresenter(SearchOnlineDevContract.Model m, SearchOnlineDevContract.View v) {
		super(m, v);
	}

	// 间断搜索3次之后返回结果
	LoadListenerImpl loadListener = new LoadListenerImpl<List<DeviceLanSearchInfo>, Integer>() {

		@Override
		public void onSuccess(List<DeviceLanSearchInfo> deviceSearchInfo) {
			super.onSuccess(deviceSearchInfo);
			if (!isViewAttached()) {
				mIndex = 0;
				return;
			}
			// Counts this round before the check below: after the third success it reads 3 and the
			// chain stops.
			mIndex++;
			// Each round's results go to the view at once, before the chain is decided.
			getV().showLanItemOnlineDeviceListView(deviceSearchInfo);
			if (mIndex == 3) {
				mIndex = 0;
				// Only the last round's list decides the empty state; the message tells a missing
				// Wi-Fi link apart from a Wi-Fi network with no devices.
				if (deviceSearchInfo.size() == 0) {
					if (NetworkUtils.isWifiConnected(getContext())) {
						getV().showMessage(R.string.device_lan_no_device);
					} else {
						getV().showMessage(R.string.device_search_lan_dev_no_wifi);
					}
					getV().showNothing(true);
				} else {
					getV().showNothing(false);
				}
				getV().hideLoading();
			} else {
				// Rounds 1 and 2 (mIndex 1 or 2) ask the model again with the new index.
				searchDevice();
			}
		}

		@Override
		public void onFail(Integer code) {
			// A failure in any round drops the chain and its count.
			mIndex = 0;
			if (isViewAttached()) {
				getV().hideLoading();
				getV().showMessage(R.string.device_search_lan_dev_no_wifi);
			}
		}
	};

	@Override
	public void searchLanOnlineDevice() {
		getM().searchLanOnlineDevice(new LoadListenerImpl<List<DeviceLanSearchInfo>, Integer>() {
			@Override
			public void onSuccess(List<DeviceLanSearchInfo> deviceSearchInfo) {
				super.onSuccess(deviceSearchInfo);
				if (isViewAttached()) {
					getV().hideLoading();
					getV().showLanOnlineDeviceListView(deviceSearchInfo);
					// Unlike the chained search, a null list is treated the same as an empty one.
					if (deviceSearchInfo != null && deviceSearchInfo.size() > 0) {
						getV().showNothing(false);
					} else {
						if (NetworkUtils.isWifiConnected(getContext())) {
							getV().showMessage(R.string.device_lan_no_device);
						} else {
							getV().showMessage(R.string.device_search_lan_dev_no_wifi);
						}
						getV().showNothing(true);
					}
				}
			}

			@Override
			public void onFail(Integer code) {
				super.onFail(code);
				if (isViewAttached()) {
					getV().hideLoading();
					getV().showMessage(R.string.device_search_lan_dev_no_wifi);
				}
			}
		});
	}

	private void searchDevice() {
		getM().searchItemLanOnlineDevice(mIndex, loadListener);
	}

	@Override
	public void searchItemLanOnlineDevice() {
		searchDevice();
	}
}
