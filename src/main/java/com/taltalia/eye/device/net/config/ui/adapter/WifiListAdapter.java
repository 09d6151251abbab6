/*
 * Feeds Wi-Fi scan results to a ListView, one stock single-text row per result showing its SSID.
 * The adapter reads the caller's list directly, so changes to it appear only after notifyData
 * triggers a redraw.
 */
package com.taltalia.eye.device.net.config.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per Wi-Fi network: its name. The list is the screen's own, refilled in place.
 */
public class WifiListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ScanResult> list;

    public WifiListAdapter(Context context, List<ScanResult> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow a network when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The text is set on every call, so a reused row never keeps an
        // old SSID.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).SSID);
        return convertView;
    }
}
