/*
 * Backs a list of SpeedCtrl choices with a BaseAdapter. getView binds each
 * play_playback_list_item_speed row to its speed description and marks the current choice in the
 * primary colour. It sets a click listener on the row that hands the row's SpeedCtrl to
 * OnSpeedSelectListener.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackListItemSpeedBinding;
import com.taltalia.eye.play.entity.SpeedCtrl;

/**
 * The speed choices of the playback speed popup; the current one is highlighted and a tap hands
 * the chosen one on.
 */
public class SpeedAdapter extends BaseAdapter {
    public interface OnSpeedSelectListener {
        void onSpeedSelect(SpeedCtrl speedCtrl);
    }

    private final SpeedCtrl[] speedCtrls;
    private final SpeedCtrl currentSpeedCtrl;
    private final LayoutInflater inflater;
    private final Resources resources;
    private final OnSpeedSelectListener listener;

    public SpeedAdapter(SpeedCtrl[] speedCtrls, SpeedCtrl currentSpeedCtrl, LayoutInflater inflater, Resources resources,
                        OnSpeedSelectListener listener) {
        this.speedCtrls = speedCtrls;
        this.currentSpeedCtrl = currentSpeedCtrl;
        this.inflater = inflater;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list rather than failing.
        return speedCtrls == null ? 0 : speedCtrls.length;
    }

    @Override
    public SpeedCtrl getItem(int position) {
        return speedCtrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again instead of inflated; inflating with the parent and false
        // takes the parent's layout params without adding the row to it.
        PlayPlaybackListItemSpeedBinding item = convertView == null
                ? PlayPlaybackListItemSpeedBinding.inflate(inflater, parent, false)
                : PlayPlaybackListItemSpeedBinding.bind(convertView);
        SpeedCtrl speedCtrl = getItem(position);
        item.playbackTvSpeedType.setText(speedCtrl.getSpeedTimesDes());
        // The current choice is matched by ctrl type and speed times, not by identity, so an equal
        // SpeedCtrl made elsewhere still counts; with no current choice none is highlighted.
        boolean selected = currentSpeedCtrl != null && currentSpeedCtrl.getCtrlType() == speedCtrl.getCtrlType()
                && currentSpeedCtrl.getSpeedTimes() == speedCtrl.getSpeedTimes();
        item.playbackTvSpeedType.setTextColor(resources.getColor(selected ? R.color.colorPrimary : android.R.color.black));
        // The listener is set anew on each bind so that a recycled row hands on its new SpeedCtrl;
        // it is called without a null check.
        item.getRoot().setOnClickListener(v -> listener.onSpeedSelect(speedCtrl));
        return item.getRoot();
    }
}
