/*
 * Lists devices found by LAN search, with pull-to-refresh. Every resume starts a refresh. The
 * refresh listener clears the list and asks the presenter to search, and the presenter's results
 * are merged by cid into the shown list. Tapping a device stores it in DeviceAddVariate and opens
 * the detail screen with request code 100. A result of 100 with data is passed back to this
 * activity's caller, which then finishes.
 */
package com.taltalia.eye.device.add.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.DeviceAddVariate;
import com.taltalia.eye.device.add.databinding.DaActivitySearchOnlineBinding;
import com.taltalia.eye.device.add.ui.adapter.OnlineListAdapter;
import com.taltalia.eye.device.add.ui.contract.SearchOnlineDevContract;
import com.taltalia.eye.device.add.ui.model.SearchOnlineDevModel;
import com.taltalia.eye.device.add.ui.presenter.SearchOnlineDevPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOnlineDevActivity extends TitlebarBaseActivity<DaActivitySearchOnlineBinding, SearchOnlineDevPresenter> implements SearchOnlineDevContract.View {

    public ListView mListView;
    private LinearLayout ll_nothing;
    private XRefreshView mXRefreshView;

    /**
     * Backing list handed to the adapter; it is cleared on each refresh and grown by
     * filterDeviceList.
     */
    private List<DeviceLanSearchInfo> mOnlineList = new ArrayList<>();
    private OnlineListAdapter mOnlineAdapter;

    /**
     * Scratch map from cid to entry, rebuilt on each merge.
     */
    private Map<String, DeviceLanSearchInfo> searchInfoMap = new HashMap<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_lan_search));
        setRightBackBtn();
    }

    @Override
    public void processLogic() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with non-null data is forwarded; other results keep this screen
        // open.
        if(requestCode == 100) {
            if (data != null && resultCode == 100) {
                setResult(100, data);
                finish();
            }
        }
    }

    @Override
    public void setListener() {
        // Views and the adapter are set up here, and every other callback uses them, so this must
        // run before onResume and any presenter callback.
        ll_nothing = ((LinearLayout) this.findViewById(R.id.ll_nothing));
        mXRefreshView = ((XRefreshView) this.findViewById(R.id.xrefreshview));

        mListView = ((ListView) this.findViewById(R.id.devlist_online_search));
        mOnlineAdapter = new OnlineListAdapter(mOnlineList, this);
        mOnlineAdapter.setOnItemClickListener(deviceLanSearchInfo -> jumpToDeviceDetailActivity(deviceLanSearchInfo));
        mListView.setAdapter(mOnlineAdapter);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the next results fill an empty list in filterDeviceList, so
                // stale devices vanish.
                mOnlineList.clear();
                getP().searchItemLanOnlineDevice();
            }
        });
        // The refresh view consults isListAtTop to decide whether the list counts as scrolled to
        // the top.
        mXRefreshView.setOnTopRefreshTime(this::isListAtTop);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the refresh view, so every resume, the first included, starts a refresh.
        mXRefreshView.post(this::refreshList);
    }


    @Override
    public void showLanOnlineDeviceListView(List<DeviceLanSearchInfo> deviceLanSearchInfos) {
        // Replaces the adapter data directly, leaving mOnlineList unchanged.
        mOnlineAdapter.setData(deviceLanSearchInfos);
    }

    @Override
    public void showLanItemOnlineDeviceListView(List<DeviceLanSearchInfo> deviceLanSearchInfos) {
        filterDeviceList(deviceLanSearchInfos);
    }

    @Override
    public void showNothing(boolean hasNothing) {
        if (hasNothing) {
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            ll_nothing.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends the pull-to-refresh state together with the loading indicator.
        mXRefreshView.stopRefresh();
    }

    /**
     * Appends only entries whose cid is not already listed. For example, a list holding A and B
     * with results A and C builds a map of {A, B}, appends C, and ends as A, B, C. An empty list
     * takes all results as they are.
     */
    private void filterDeviceList(List<DeviceLanSearchInfo> deviceLanInfos) {
        searchInfoMap.clear();
        if (mOnlineList.size() == 0) {
            mOnlineList.addAll(deviceLanInfos);

            mOnlineAdapter.setData(mOnlineList);
        } else {
            for (int i = 0; i < mOnlineList.size(); i++) {
                DeviceLanSearchInfo newInfo = mOnlineList.get(i);

                searchInfoMap.put(newInfo.getDevice().getCid(), newInfo);
            }
            for (int i = 0; i < deviceLanInfos.size(); i++) {
                DeviceLanSearchInfo newInfo = deviceLanInfos.get(i);

                String id = newInfo.getDevice().getCid();
                if (!searchInfoMap.containsKey(id)) {
                    mOnlineList.add(newInfo);
                    // The adapter is handed the list again after each appended entry.
                    mOnlineAdapter.setData(mOnlineList);
                }
            }
        }
    }

    /**
     * A list showing rows counts as at the top when its first row is item 0 and no more than 5 px
     * of that row is scrolled off. For a 100 px row, a bottom of 96 counts as top and a bottom of
     * 94 does not.
     */
    private boolean isListAtTop() {
        if (mListView.getChildCount() > 0) {
            if (mListView.getFirstVisiblePosition() == 0) {
                View firstVisibleItemView = mListView.getChildAt(0);
                return firstVisibleItemView.getBottom() >= (firstVisibleItemView.getHeight() - 5);
            }
        } else {
            // With no rows shown, a first position of 0 counts as at the top.
            if (mListView.getFirstVisiblePosition() == 0) {
                return true;
            }
        }
        return false;
    }

    private void refreshList() {
        mXRefreshView.startRefresh();
    }

    /**
     * 跳转到设备搜索结果详情
     */
    private void jumpToDeviceDetailActivity(DeviceLanSearchInfo info) {
        Device mDevice = info.getDevice();

        Intent intent = new Intent(this, SearchOnlineDeviceDetailActivity.class);
        // The device and search entry travel through DeviceAddVariate rather than the intent.
        DeviceAddVariate.setDevice(mDevice);
        DeviceAddVariate.setDeviceLanSearchInfo(info);
        intent.putExtra("isVsuDevice", info.isVsuDevice());
        if(info.getDeviceConfigInfo() != null) {
            // The category is sent whenever a config exists, but the full config only for non-VSU
            // devices.
            intent.putExtra("device_type", info.getDeviceConfigInfo().getCategory());
        }
        if(!info.isVsuDevice()) {
            DeviceConfigInfo deviceConfigInfo = info.getDeviceConfigInfo();
            if(deviceConfigInfo != null) {
                intent.putExtra("device_config_info", deviceConfigInfo);
            }
        }
        // Request code 100 is the one matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public SearchOnlineDevPresenter createPresenter() {
        return new SearchOnlineDevPresenter(new SearchOnlineDevModel(), this);
    }

    @Override
    protected DaActivitySearchOnlineBinding getViewBinding() {
        return DaActivitySearchOnlineBinding.inflate(getInflater());
    }
}
