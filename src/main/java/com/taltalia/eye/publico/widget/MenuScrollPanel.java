package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.taltalia.eye.publico.listener.OnMenuScrollListener;

/**
 * The sideways scrolling row of menu buttons; it tells its listener the scroll offset at every
 * scroll, so the screen can show the arrows to the parts out of sight.
 */
public class MenuScrollPanel extends HorizontalScrollView {

    private OnMenuScrollListener scrollListener;

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnMenuScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l);
        }
    }
}
