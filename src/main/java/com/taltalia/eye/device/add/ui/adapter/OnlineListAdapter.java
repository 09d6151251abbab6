/*
 * Feeds a list with the devices found by a LAN search: each row shows the device's cid, its IP, an
 * image chosen by DeviceHelper for the device's category and an add label. The list is the one
 * handed to the constructor or to setData, which also asks the list to redraw. A tap on a row
 * passes that row's DeviceLanSearchInfo to the listener, if one is set; rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.taltalia.eye.device.add.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;

public class OnlineListAdapter extends BaseAdapter {
    private final Context context;

    private List<DeviceLanSearchInfo> searchDevList;
    public OnItemClickListener onItemClickListener;

    public OnlineListAdapter(List<DeviceLanSearchInfo> devList, Context context) {
        this.searchDevList = devList;
        this.context = context;
    }

    @Override
    public DeviceLanSearchInfo getItem(int position) {
        return searchDevList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.da_item_onlinesearchactivity_devlist, parent, false);

            holder.tvIp = view.findViewById(R.id.tv_ipaddress);
            holder.ivDevice = view.findViewById(R.id.iv_icon);
            holder.tvUid = view.findViewById(R.id.tv_uid);
            holder.tvAddStatus = view.findViewById(R.id.tv_add_status);
            holder.rlMain = view.findViewById(R.id.rl_main);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every bound field is set on each call, not only on inflation, so a recycled row keeps
        // nothing from its previous position.
        final DeviceLanSearchInfo info = searchDevList.get(position);
        Device device = info.getDevice();
        holder.tvUid.setText(device.getCid());
        holder.tvIp.setText(device.getIp());
        holder.ivDevice.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
        holder.tvAddStatus.setBackgroundResource(R.drawable.publico_selector_round_rect);
        holder.tvAddStatus.setText(R.string.key_add);
        holder.rlMain.setEnabled(true);
        // The lambda captures this row's info, so the new listener replaces the one a recycled row
        // had and a tap reports the item now shown.
        holder.rlMain.setOnClickListener(view1 -> dispatchItemClick(info, view1));
        return view;
    }

    public void setData(List<DeviceLanSearchInfo> searchDevList) {
        this.searchDevList = searchDevList;
        notifyDataSetChanged();
    }

    /**
     * The view argument is not passed on; with no listener set the tap is dropped.
     */
    private void dispatchItemClick(DeviceLanSearchInfo bean , View v) {
        if(null != onItemClickListener){
            onItemClickListener.onItemClick(bean);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(DeviceLanSearchInfo bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads the current list, so after setData the count follows the new list.
     */
    @Override
    public int getCount() {
        return searchDevList.size();
    }

    private static class ViewHolder {
        private ImageView ivDevice;
        private TextView tvIp;
        private TextView tvUid;
        private TextView tvAddStatus;
        private ConstraintLayout rlMain;
    }
}
