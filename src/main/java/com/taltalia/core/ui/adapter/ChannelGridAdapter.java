/*
 * Shows one grid cell per child of the group and reads the group afresh on every call, so counts
 * and cells follow whatever the group holds when the grid redraws. The collect list and the choice
 * mode come from the parent list adapter, so both views share one selection state. Each cell keeps
 * its binding in the root view's tag for reuse. Each bind also decodes the channel's snapshot file
 * synchronously.
 */
package com.taltalia.core.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltalia.core.R;
import com.taltalia.core.databinding.DeviceGridItemChannelBinding;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;

/**
 * The thumbnail mode of DeviceExpandListAdapter: one grid cell per channel of a group, with the
 * channel's last snapshot, its type and state icon, its name and, in multiple choice, its check.
 * A cell's position is the child index in the group.
 */
public class ChannelGridAdapter extends BaseAdapter {
    private final Context context;
    private final Group group;
    private final DeviceExpandListAdapter parentAdapter;

    /**
     * The group is kept by reference, not copied, so changes to it show after the grid is
     * refreshed.
     */
    public ChannelGridAdapter(Context context, Group group, DeviceExpandListAdapter parentAdapter) {
        this.context = context;
        this.group = group;
        this.parentAdapter = parentAdapter;
    }

    @Override
    public int getCount() {
        return group.getChildCount();
    }

    @Override
    public Child getItem(int position) {
        return group.getChildItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different child once the group changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceGridItemChannelBinding binding;
        // A recycled cell carries its binding in the tag set on first inflation, so findViewById
        // runs only once per cell.
        if (convertView == null) {
            binding = DeviceGridItemChannelBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (DeviceGridItemChannelBinding) convertView.getTag();
        }
        Child child = getItem(position);
        SubChannel channel = child.getSubChannel();
        // The list is looked up only when the parent reports collected children; contains relies
        // on Child's equals.
        boolean collected = parentAdapter.hasCollectChild() && parentAdapter.getCollectChildList().contains(child);
        // The same icons as the list mode's child rows.
        if (channel.getSubType() == 7) {
            binding.deviceIvTypeStatus.setImageResource(channel.isShowOnline()
                    ? R.drawable.device_alarm_in_online : R.drawable.device_alarm_in_offline);
        } else if (channel.isShowOnline()) {
            binding.deviceIvTypeStatus.setImageResource(collected
                    ? R.drawable.devicelist_icon_channelcollectonline : R.drawable.devicelist_icon_channelonline);
        } else {
            binding.deviceIvTypeStatus.setImageResource(collected
                    ? R.drawable.devicelist_icon_channelcollect : R.drawable.devicelist_icon_channel);
        }
        binding.deviceTvChannelName.setText(channel.getName());
        binding.deviceTvChannelName.setTextColor(DeviceHelper.getInstance().getChannelNameColor(channel));

        Bitmap thumbnail = null;
        // A null or empty cid skips the file read and falls through to the placeholder.
        if (channel.getCid() != null && !channel.getCid().isEmpty()) {
            // decodeFile returns null for a missing or unreadable file, which also leads to the
            // placeholder.
            thumbnail = BitmapFactory.decodeFile(QvPlayerCoreApi.getThumbnailPath(context, channel.getCid())
                    + QvPlayerCoreApi.getThumbnailFileName(String.valueOf(channel.getId())));
        }
        if (thumbnail != null) {
            binding.deviceIvChannelThumbnail.setImageBitmap(thumbnail);
        } else {
            // Recycled cells must have the placeholder set again, or they would keep the previous
            // channel's snapshot.
            binding.deviceIvChannelThumbnail.setImageResource(R.drawable.publico_placeholder_icon);
        }

        // The grid's item click toggles the child, so the box only shows the state.
        binding.deviceCbChannel.setClickable(false);
        binding.deviceCbChannel.setFocusable(false);
        // Visibility is set on both paths because a recycled cell may come from the other mode.
        if (parentAdapter.getChoiceMode() == ChoiceMode.SINGLE) {
            binding.deviceCbChannel.setVisibility(View.GONE);
        } else {
            binding.deviceCbChannel.setVisibility(View.VISIBLE);
            binding.deviceCbChannel.setChecked(child.isChecked());
        }
        return binding.getRoot();
    }
}
