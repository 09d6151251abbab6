/*
 * Binds each ChannelItem to a play_device_list_item_channel row of a BaseQuickAdapter list.
 * convert writes the channel's name and picks the checked or unchecked text colour from the item's
 * isPairSelectedWindow flag.
 */
package com.taltalia.eye.play.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;

import java.util.List;

/** Channels of a device or a favourite folder as a list; the focused window's channel stands out. */
public class ChannelListAdapter extends BaseQuickAdapter<ChannelItem, BaseViewHolder> {

    public ChannelListAdapter(@Nullable List<ChannelItem> data) {
        super(R.layout.play_device_list_item_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelItem item) {
        TextView name = helper.getView(R.id.tv_channel_name);
        name.setText(item.getChannel().getName());
        // The colour is set on every bind, either way, so a recycled row never keeps the checked
        // colour of the item it showed before.
        name.setTextColor(getContext().getResources().getColor(item.isPairSelectedWindow()
                ? R.color.play_select_device_text_checked : R.color.play_select_device_text_unchecked));
    }
}
