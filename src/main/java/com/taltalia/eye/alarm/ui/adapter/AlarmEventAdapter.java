/*
 * Shows one row per alarm event type, each with a name and a check icon. setData refills the
 * adapter's own list and redraws it. getView reuses recycled rows and rewrites both the name and
 * the icon.
 */
package com.taltalia.eye.alarm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.helper.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

/** The event rows of the alarm settings: the event's name and a tick when it is pushed. */
public class AlarmEventAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setData copies the entries into this list, so later changes to the caller's list show only
     * after the next setData. The AlarmEvent objects themselves are shared, so flipping enable on
     * one changes what the row shows at its next redraw.
     */
    private final List<AlarmEvent> list = new ArrayList<>();

    public AlarmEventAdapter(Context context, List<AlarmEvent> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<AlarmEvent> events) {
        list.clear();
        if (events != null) list.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlarmEvent getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old contents, which is why both the name and the icon are set
        // on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.alarm_item_alarm_type2, parent, false);
        // The shown name comes from AlarmHelper by the event's type code, not from the event's own
        // eventName.
        AlarmEvent event = list.get(position);
        ((TextView) view.findViewById(R.id.tv_type)).setText(AlarmHelper.getInstance().getAlarmEventName(context, event.getEventType()));
        ((ImageView) view.findViewById(R.id.iv_check)).setImageResource(event.isEnable()
                ? R.drawable.alarmmangement_btn_check_pre : R.drawable.alarmmangement_btn_check_n);
        return view;
    }
}
