package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;

/**
 * The root of the playback screen: the play window grid, calendar and time shaft.
 * In landscape a tap on the windows shows or hides the menus over them; in portrait they stay.
 */
public class PlaybackLayout extends RelativeLayout implements PagedDragDropGrid.HideOrShowListener {

    public PlaybackLayout(Context context) {
        super(context);
    }

    public PlaybackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showOrHide() {
        View menu = findViewById(R.id.menu_layout_container);
        showOrHide(menu != null && menu.getVisibility() != View.VISIBLE);
    }

    @Override
    public void showOrHide(boolean isShow) {
        toggle(findViewById(R.id.menu_layout_container), isShow);
        toggle(findViewById(R.id.playback_fl_timer_shaft), isShow);
    }

    private void toggle(View view, boolean isShow) {
        if (view == null) return;
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        view.setVisibility(isShow || !landscape ? View.VISIBLE : View.GONE);
    }
}
