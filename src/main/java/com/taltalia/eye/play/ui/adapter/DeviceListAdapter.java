/*
 * Keeps every device in allDevice and shows only the subset returned by DeviceHelper's filter for
 * the current filterInfo. Both updateData and setFilterInfo re-run that filter, and its callback
 * replaces the shown data. The quick-preview icon is visible and registered for child clicks only
 * when isShowQuickPlay is set.
 */
package com.taltalia.eye.play.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    private String filterInfo;
    /**
     * Unfiltered source list, kept apart from the adapter's shown data, which the filter result
     * replaces. Iterating this copy-on-write list sees a snapshot even if updateData changes it
     * meanwhile.
     */
    private final List<Device> allDevice = new CopyOnWriteArrayList<>();
    private final boolean isShowQuickPlay;

    public DeviceListAdapter(@Nullable List<Device> data, boolean isShowQuickPlay) {
        super(R.layout.play_device_list_item_device, data);
        this.isShowQuickPlay = isShowQuickPlay;
        // The child click is registered only when the icon will be visible.
        if (isShowQuickPlay) addChildClickViewIds(R.id.iv_quick_preview);
        if (data != null) allDevice.addAll(data);
    }

    private void showList() {
        // The callback's getDevice returns the item itself because the list already holds Device
        // objects.
        DeviceHelper.getInstance().filterDevice(allDevice, filterInfo, new DeviceHelper.FilterCallback<Device>() {
            @Override
            public void onFilterComplete(List<Device> filterList) {
                setNewData(filterList);
            }

            @Override
            public Device getDevice(Device device) {
                return device;
            }
        });
    }

    public void setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
        showList();
    }

    /**
     * Replaces the whole source list; a null list would make addAll throw.
     */
    public void updateData(List<Device> devices) {
        allDevice.clear();
        allDevice.addAll(devices);
        showList();
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        int icon = DeviceHelper.getInstance().getCategoryImageRes(item);
        ((ImageView)helper.getView(R.id.iv_device_type)).setImageResource(icon);
        ((TextView)helper.getView(R.id.tv_device_name)).setText(item.getDeviceName());
        helper.getView(R.id.iv_quick_preview).setVisibility(isShowQuickPlay?View.VISIBLE:View.GONE);
    }

}
