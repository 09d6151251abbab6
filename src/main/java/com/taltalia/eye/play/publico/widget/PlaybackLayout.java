package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the playback screen: the play window grid, calendar and time shaft.
 */
public class PlaybackLayout extends RelativeLayout {

    public PlaybackLayout(Context context) {
        super(context);
    }

    public PlaybackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
