/*
 * Backs a list of SpeedCtrl factors with a BaseAdapter. getView binds each
 * play_playback_list_item_speed row to its speed description and sets the row's selected state,
 * leaving clicks to the list itself.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltalia.eye.play.databinding.PlayPlaybackListItemSpeedBinding;
import com.taltalia.eye.play.entity.SpeedCtrl;

/**
 * A plain list of speed factors; the selected one is checked. Taps go to the list's own item
 * listener.
 */
public class SpeedTimesAdapter extends BaseAdapter {
    private final Context context;
    private final SpeedCtrl[] speedCtrlArr;
    private final SpeedCtrl selectedCtrl;

    public SpeedTimesAdapter(Context context, SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        this.context = context;
        this.speedCtrlArr = speedCtrlArr;
        this.selectedCtrl = selectedCtrl;
    }

    @Override
    public int getCount() {
        // A null array shows an empty list.
        return speedCtrlArr == null ? 0 : speedCtrlArr.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        return speedCtrlArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayPlaybackListItemSpeedBinding item = convertView == null
                ? PlayPlaybackListItemSpeedBinding.inflate(LayoutInflater.from(context), parent, false)
                : PlayPlaybackListItemSpeedBinding.bind(convertView);
        item.playbackTvSpeedType.setText(getItem(position).getSpeedTimesDes());
        // Selection is by identity: only the very instance passed in as selectedCtrl is checked,
        // and a null one checks none. The state is set on every bind so that a recycled row drops
        // a stale check.
        item.getRoot().setSelected(getItem(position) == selectedCtrl);
        return item.getRoot();
    }
}
