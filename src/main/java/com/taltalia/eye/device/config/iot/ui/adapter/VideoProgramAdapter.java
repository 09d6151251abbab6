/*
 * Shows QvDeviceVideoProgramInfo entries in dci_item_device_video_program rows: the day as a
 * localized weekday name, then the start and end strings as given. The list is kept as passed, so
 * rows follow the caller's list once the adapter is notified. A tap reports only the row's current
 * adapter position to the listener set with setItemClickListener. The receiver then looks up the
 * entry itself.
 */
package com.taltalia.eye.device.config.iot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciItemDeviceVideoProgramBinding;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

/**
 * One row per day of the timed record plan (day 1 Monday .. 7 Sunday) with its start and end; a
 * tap hands on the row's position.
 */
public class VideoProgramAdapter extends RecyclerView.Adapter<VideoProgramAdapter.ViewHolder> {
    /**
     * Weekday string resources are indexed by day minus one, so day 1 maps to Monday and day 7 to
     * Sunday.
     */
    private static final int[] DAYS = {R.string.key_monday, R.string.key_tuesday, R.string.key_wednesday,
            R.string.key_thursday, R.string.key_friday, R.string.key_saturday, R.string.key_sunday};

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<QvDeviceVideoProgramInfo> list;
    private OnItemClickListener itemClickListener;

    public VideoProgramAdapter(Context context, List<QvDeviceVideoProgramInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DciItemDeviceVideoProgramBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QvDeviceVideoProgramInfo info = list.get(position);
        int day = info.getDay();
        // Days outside 1..7 show the raw number instead of indexing DAYS, which would throw. For
        // example, day 3 shows the Wednesday string and day 0 shows "0".
        holder.binding.tvDate.setText(day >= 1 && day <= 7 ? context.getString(DAYS[day - 1]) : String.valueOf(day));
        holder.binding.tvStartTime.setText(info.getStartTime());
        holder.binding.tvEndTime.setText(info.getEndTime());
        holder.binding.llBackground.setOnClickListener(v -> {
            // The position is read at tap time, so a moved row reports where it is now;
            // NO_POSITION is skipped.
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) itemClickListener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final DciItemDeviceVideoProgramBinding binding;

        ViewHolder(DciItemDeviceVideoProgramBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
