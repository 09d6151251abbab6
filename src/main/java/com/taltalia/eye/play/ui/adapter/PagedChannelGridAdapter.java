package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGridAdapter;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.OnChannelSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels of a device as pages of 3 x 3 numbered cells for PagedDragDropGrid: the focused
 * window's channel and the channels on screen stand out. With a listener (multiple choice) a tap
 * ticks or unticks a channel, and the ticked ones show on a coloured cell.
 */
public class PagedChannelGridAdapter implements PagedDragDropGridAdapter {
    private static final int ROWS = 3;
    private static final int COLUMNS = 3;
    private final Context context;
    private final OnChannelSelectListener listener;
    private final List<SubChannel> selected;
    private List<ChannelItem> list = new ArrayList<>();

    /** grid, listener and selection may be null: without a listener a tap is the grid's item listener's alone */
    public PagedChannelGridAdapter(Context context, PagedDragDropGrid grid, OnChannelSelectListener listener,
                                   List<SubChannel> selected, List<ChannelItem> list) {
        this.context = context;
        this.listener = listener;
        this.selected = selected == null ? new ArrayList<>() : selected;
        setData(list);
    }

    /**
     * Ticks the channel at a position, or unticks it, through the listener, and draws the grid again.
     *
     * @return false without a listener (single choice)
     */
    public boolean tick(PagedDragDropGrid grid, int position) {
        ChannelItem item = getList(position);
        if (listener == null || item == null) return false;
        if (selected.contains(item.getChannel())) {
            listener.onChannelUnselected(item.getChannel());
        } else {
            listener.onChannelSelected(item.getChannel());
        }
        grid.notifyDataSetChanged();
        return true;
    }

    public void setData(List<ChannelItem> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    /** the item at a position, or null */
    public ChannelItem getList(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int pageCount() {
        return Math.max(1, (list.size() + ROWS * COLUMNS - 1) / (ROWS * COLUMNS));
    }

    @Override
    public int itemCountInPage(int page) {
        return Math.max(0, Math.min(ROWS * COLUMNS, list.size() - page * ROWS * COLUMNS));
    }

    @Override
    public View view(int page, int index) {
        ChannelItem item = list.get(page * ROWS * COLUMNS + index);
        View view = LayoutInflater.from(context).inflate(R.layout.play_device_grid_item_channel, null);
        TextView number = view.findViewById(R.id.tv_channel_no);
        number.setText(String.valueOf(item.getChannel().getId()));
        number.setTextColor(context.getResources().getColor(item.isPairSelectedWindow() || item.isPairVisibleWindow()
                ? R.color.play_select_device_text_checked : R.color.play_select_device_text_unchecked));
        if (selected.contains(item.getChannel())) view.setBackgroundResource(R.color.dev_card_selected_bg);
        return view;
    }

    @Override
    public int rowCount() {
        return ROWS;
    }

    @Override
    public int columnCount() {
        return COLUMNS;
    }
}
