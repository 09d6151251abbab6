/*
 * Shows a list of QvDeviceWifiInfo in ItemChooseBinding rows, one per network, with the SSID as
 * the row name and the RSSI value plus a percent sign at its end. The list is kept as passed, not
 * copied, so counts and binding always read the caller's current contents. A tap passes that
 * network's info to the listener set with setOnItemClickListener, if one is set.
 */
package com.taltalia.eye.device.config.iot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.databinding.ItemChooseBinding;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

/**
 * The networks the device sees, one row each (name, and the signal strength at its end); a tap
 * hands on the network.
 */
public class DeviceWifiListAdapter extends RecyclerView.Adapter<DeviceWifiListAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(QvDeviceWifiInfo info);
    }

    private final Context context;
    private final List<QvDeviceWifiInfo> list;
    private OnItemClickListener onItemClickListener;

    public DeviceWifiListAdapter(Context context, List<QvDeviceWifiInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemChooseBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QvDeviceWifiInfo info = list.get(position);
        holder.binding.ovItem.setName(info.getSsid());
        // The RSSI is printed as it comes with "%" appended, so a value of 72 reads "72%"; no
        // conversion happens here.
        holder.binding.ovItem.setNameEnd(info.getRssi() + "%");
        holder.binding.ovItem.setClickListener(v -> {
            // The position is read at tap time rather than captured at bind, because rows can move
            // without being rebound. NO_POSITION, for a row being removed or not yet laid out, is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) onItemClickListener.onItemClick(list.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemChooseBinding binding;

        ViewHolder(ItemChooseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
