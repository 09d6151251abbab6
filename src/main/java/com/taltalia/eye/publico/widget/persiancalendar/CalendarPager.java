package com.taltalia.eye.publico.widget.persiancalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of months on the playback date screen for the Persian calendar; its screen gives it
 * the month pages.
 */
public class CalendarPager extends ViewPager {

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
