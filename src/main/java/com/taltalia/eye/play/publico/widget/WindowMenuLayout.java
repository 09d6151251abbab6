package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of buttons shown over the selected play window.
 */
public class WindowMenuLayout extends LinearLayout {

    public WindowMenuLayout(Context context) {
        super(context);
    }

    public WindowMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
