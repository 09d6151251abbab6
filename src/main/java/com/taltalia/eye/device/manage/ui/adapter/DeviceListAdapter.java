/*
 * Shows a device list that can be narrowed by a filter string, with per-row buttons that report
 * the tapped device to listeners set by the caller. mAllData holds the full set of devices and
 * mData holds the rows actually shown; showList rebuilds mData by passing mAllData and filterInfo
 * to DeviceHelper. refreshData, setFilterInfo and clean all go through that filter, while
 * notifyDataChange skips it and makes mData the same list object as mAllData. getCount and getView
 * read only mData, so nothing appears until one of these methods has filled it.
 */
package com.taltalia.eye.device.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListAdapter extends BaseAdapter {

    private final Context mContext;
    private String filterInfo;
    private List<Device> mData;
    /**
     * Full, unfiltered device set; it is final and only ever cleared and refilled in place, never
     * replaced.
     */
    private final List<Device> mAllData;
    private OnItemSupportRealtimePreview mRealtimePreviewListener;
    private OnItemMoreOperationClickListener mListener;

    public interface OnItemSupportRealtimePreview {
        void onSupportRealtime(Device device);
    }

    public interface OnItemMoreOperationClickListener {
        void onMoreOperation(Device device);
    }

    /**
     * The constructor copies the given list, which must be non-null, into mAllData but leaves
     * mData empty, so the list shows no rows until refreshData, setFilterInfo, clean or
     * notifyDataChange runs.
     */
    public DeviceListAdapter(List<Device> list, Context context) {
        this.mAllData = new CopyOnWriteArrayList<>();
        this.mData = new ArrayList<>();
        this.mAllData.addAll(list);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Device getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list backing the rows, not a copy; changes made through it show up after
     * the next notifyDataSetChanged.
     */
    public List<Device> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dm_item_devicemanager_devlist, parent, false);
            holder.tvDevName = convertView.findViewById(R.id.tv_dev_name);
            holder.tvDeviceUid = convertView.findViewById(R.id.tv_dev_uid);

            holder.ivDevice = convertView.findViewById(R.id.iv_icon);
            holder.ivDragHandle = convertView.findViewById(R.id.drag_handle);
            holder.ivPreviewSwitch = convertView.findViewById(R.id.iv_preview_switch);
            holder.ivMore = convertView.findViewById(R.id.device_iv_more);
            holder.tvDevStatus = convertView.findViewById(R.id.tv_dev_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Device device = getItem(position);
        holder.tvDevName.setText(device.getDeviceName());
        holder.tvDevName.setTextColor(DeviceHelper.getInstance().getDeviceNameColor(device));
        // State labels are set on every bind, but values other than null and 0 to 5 leave whatever
        // status text the recycled row held before.
        setDeviceBind(holder, device.getDeviceBindState());
        holder.tvDeviceUid.setText(device.getShowCid());
        holder.ivDevice.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));

        // Both flags are read on every bind, so a recycled row always follows the current
        // AppConfig values.
        holder.ivDragHandle.setVisibility(AppConfig.IS_SUPPORT_DRAG_DEV_LIST ? View.VISIBLE : View.GONE);
        holder.ivPreviewSwitch.setVisibility(AppConfig.IS_SUPPORT_REALTIME_PREVIEW_SWITCH ? View.VISIBLE : View.GONE);
        // Click handlers are set again on each bind so that they capture this row's device and not
        // the device a recycled row showed earlier.
        holder.ivPreviewSwitch.setOnClickListener(v -> notifySupportRealtime(device, v));
        holder.ivMore.setOnClickListener(v -> notifyMoreOperation(device, v));
        return convertView;
    }

    private void notifySupportRealtime(Device device, View view) {
        if (mRealtimePreviewListener != null) {
            mRealtimePreviewListener.onSupportRealtime(device);
        }
    }

    private void notifyMoreOperation(Device device, View view) {
        if (mListener != null) {
            mListener.onMoreOperation(device);
        }
    }

    private void setDeviceBind(ViewHolder holder, Integer state) {
        // A null state is shown with the same text as state 1.
        if (state == null) {
            holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_success));
            return;
        }
        switch (state) {
            case 0:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_ing));
                break;
            case 1:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_success));
                break;
            case 2:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_fail_boundothers));
                break;
            case 3:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_fail_offline));
                break;
            case 4:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_fail_passworderror));
                break;
            case 5:
                holder.tvDevStatus.setText(mContext.getString(R.string.key_device_bindstate_unbound));
                break;
        }

	}

	/**
	 * Empties the full set and then runs the filter, so the shown rows become whatever the filter
	 * returns for an empty input.
	 */
	public void clean() {
        LogUtil.i("clean");
        this.mAllData.clear();
		showList();
    }

    /**
     * After this call mData and mAllData are the same list object, so remove and insert also
     * change the full set, and filterInfo is ignored until showList runs again.
     */
    public void notifyDataChange(List<Device> list) {
        this.mAllData.clear();
        this.mAllData.addAll(list);
        this.mData = this.mAllData;

        notifyDataSetChanged();
    }

    public void refreshData(List<Device> list) {
        this.mAllData.clear();
        this.mAllData.addAll(list);

        showList();
    }

    /**
     * Stores the filter and re-filters right away; later calls to refreshData and clean keep using
     * it.
     */
    public void setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
        showList();
    }

    private void showList() {
        DeviceHelper.getInstance().filterDevice(this.mAllData, this.filterInfo, new DeviceHelper.FilterCallback<Device>() {
            @Override
            public void onFilterComplete(List<Device> list) {
                // mData is refilled in place rather than replaced, unless it is still mAllData, so a
                // list returned by getData() keeps seeing the shown rows.
                if (mData == mAllData) {
                    // Without this new list, the clear() below would empty mAllData itself
                    // whenever the two fields refer to the same list.
                    mData = new ArrayList<>();
                }
                mData.clear();
                mData.addAll(list);
                notifyDataSetChanged();
            }

            @Override
            public Device getDevice(Device device) {
                // The filtered elements are already Device objects, so each one is returned
                // unchanged.
                return device;
            }
        });
    }

    public void setOnItemSupportRealtimeClickListener(OnItemSupportRealtimePreview listener) {
        this.mRealtimePreviewListener = listener;
    }

    public void setOnItemMoreOperationClickListener(OnItemMoreOperationClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 删除指定下标
     * @param position 需要删除的下标
     */
    public void remove(int position) {
        // Changes only mData: if mData is a separate filtered list, the next showList rebuilds it
        // from mAllData and the removal is lost. A position outside the list throws
        // IndexOutOfBoundsException.
        this.mData.remove(position);
        notifyDataSetChanged();
    }
    /**
     * 插入指定下标
     * @param device 需要插入的device
     * @param position 需要插入到的下标
     */
    public void insert(Device device,int position) {
        // As with remove, the insert lasts only while mData is the same object as mAllData;
        // otherwise the next filter run drops it. Valid positions run from 0 to the current size.
        this.mData.add(position, device);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView tvDevName;
        private TextView tvDevStatus;
        private TextView tvDeviceUid;
        private ImageView ivDevice;
        private ImageView ivDragHandle;
        private ImageView ivPreviewSwitch;
        private ImageView ivMore;
    }

}
