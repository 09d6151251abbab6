/*
 * Shows devices as cards from a list it keeps by reference, without copying it, and shades the
 * card at selectedItemPos. insert and remove change that shared list and refresh the view. setData
 * swaps the list but does not refresh it.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;

import java.util.List;

public class HorizontalDeviceListAdapter extends BaseAdapter {
    private List<Device> devList;

    private Context context;
    /**
     * -1 matches no position, so no card is shaded until a selection is made.
     */
    public int selectedItemPos = -1;

    public HorizontalDeviceListAdapter(List<Device> devList, Context context) {
        super();
        this.devList = devList;
        this.context = context;
    }

    /**
     * change selected position
     * @param pos
     *      the pos you selected
     */
    public void changeSelectedItemPos(int pos){
        this.selectedItemPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devList.size();
    }

    @Override
    public Object getItem(int position) {
        return devList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout attributes from the XML are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.play_item_device_card, null);
            holder.tvDevName = convertView.findViewById(R.id.tv_dev_name);
            holder.ivDevice = convertView.findViewById(R.id.iv_dev_icon);
            holder.llDevItem = convertView.findViewById(R.id.layout_dev_card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the row whose position equals selectedItemPos gets the selected colour; every other
        // row is reset, which matters for recycled views.
        if (position == selectedItemPos) {

            holder.llDevItem.setBackgroundColor(this.context.getResources().getColor(R.color.dev_card_selected_bg));
        }else{
            holder.llDevItem.setBackgroundColor(this.context.getResources().getColor(R.color.dev_card_unselected_bg));
        }
        holder.tvDevName.setText(devList.get(position).getDeviceName());
        Device item = devList.get(position);
        int icon = DeviceHelper.getInstance().getCategoryImageRes(item);
        holder.ivDevice.setImageResource(icon);
        int color = DeviceHelper.getInstance().getDeviceNameColor(item);
        holder.tvDevName.setTextColor(color);
        return convertView;
    }


    /**
     * pos must be between 0 and the list size, or add throws. The caller's list is changed as
     * well.
     */
    public void insert(Device deviceInfo, int pos) {
        this.devList.add(pos, deviceInfo);
        this.notifyDataSetChanged();

    }
    /**
     * Removes by index, so pos must be a valid index.
     */
    public void remove(int pos){
        this.devList.remove(pos);
        this.notifyDataSetChanged();
    }


    private static class ViewHolder {
        private TextView tvDevName;
        private ImageView ivDevice;
        private LinearLayout llDevItem;
    }

    /**
     * No notifyDataSetChanged here, so the caller must trigger the refresh.
     */
    public void setData(List<Device> newData) {
        this.devList = newData;
    }

}
