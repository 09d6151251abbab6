/*
 * Feeds alarm rows to a sticky-header list. The header of each row is the date part of its time
 * string. getView fills each row, gives taps to the listener only in Mode.Normal, and hands long
 * presses up to the list. setData, clear and setMode each trigger a redraw.
 */
package com.taltalia.eye.alarm.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm rows (channel name, event, time; unread ones in bold) under one sticky header per day.
 * A tap on a row hands its position, event name and alarm to the listener.
 */
public class AlarmInfoAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    private final List<AlarmInfo> list = new ArrayList<>();
    /**
     * Gates taps: the click handler compares against it at tap time.
     */
    private Mode mode;
    private OnItemSelectClickListener listener;

    public interface OnItemSelectClickListener {
        void onItemSelected(int position, String alarmType, AlarmInfo alarmInfo);
    }

    public AlarmInfoAdapter(Context context, List<AlarmInfo> list, Mode mode) {
        this.context = context;
        this.mode = mode;
        // Copied into the adapter's own list, so the caller's list can change without affecting
        // the rows.
        if (list != null) this.list.addAll(list);
    }

    public void setOnItemSelectorListener(OnItemSelectClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<AlarmInfo> alarmInfoList) {
        list.clear();
        if (alarmInfoList != null) list.addAll(alarmInfoList);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlarmInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.alarm_item_alarm_info, parent, false);
        AlarmInfo info = list.get(position);
        String type = AlarmHelper.getInstance().getAlarmEventName(context, info.getEvent());
        TextView name = view.findViewById(R.id.tv_item_alarm_name);
        name.setText(info.getChName());
        // The style is set on every bind, so a recycled row that was bold for an unread alarm
        // turns normal for a read one.
        name.setTypeface(null, info.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_item_alarm_type)).setText(type);
        ((TextView) view.findViewById(R.id.tv_item_alarm_time)).setText(info.getTime());
        // The lambda captures this bind's position, event name and alarm. Rebinding the row
        // replaces it, so a recycled row never reports an earlier alarm.
        view.setOnClickListener(v -> {
            if (listener != null && mode == Mode.Normal) listener.onItemSelected(position, type, info);
        });
        // The row takes the taps, so a long press is handed on to the list's own listener.
        view.setOnLongClickListener(v -> {
            // Walks up the view tree to the nearest AdapterView ancestor.
            ViewParent p = v.getParent();
            while (p != null && !(p instanceof AdapterView)) p = p.getParent();
            AdapterView.OnItemLongClickListener l = p == null ? null : ((AdapterView<?>) p).getOnItemLongClickListener();
            // The position is passed as both position and id, matching getItemId. Without an
            // AdapterView ancestor or a long-click listener it returns false, leaving the press
            // unconsumed.
            return l != null && l.onItemLongClick((AdapterView<?>) p, v, position, position);
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.alarm_item_alarm_header, parent, false));
        view.setText(day(list.get(position)));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose time strings share their first ten characters get the same id and the same
        // header. For example, "yyyy-MM-dd HH:mm:ss" maps to "yyyy-MM-dd".
        return day(list.get(position)).hashCode();
    }

    private static String day(AlarmInfo info) {
        String time = info.getTime();
        // A null time gives an empty day. A time shorter than ten characters is used whole.
        return time == null ? "" : time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
