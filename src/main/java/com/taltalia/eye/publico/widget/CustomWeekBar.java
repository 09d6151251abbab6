/*
 * Inflates its caption children into itself and writes the default locale's short weekday names
 * into them in order, with child 0 getting Sunday.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.core.databinding.PublicoCustomWeekBarBinding;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The row of weekday captions over a month calendar, Sunday first, in the language of the phone.
 */
public class CustomWeekBar extends LinearLayout {

    public CustomWeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        PublicoCustomWeekBarBinding.inflate(LayoutInflater.from(context), this);
        // getShortWeekdays is indexed by the Calendar day constants, so index 0 is unused and
        // SUNDAY is 1. The loop stops at whichever runs out first; with seven children it reads
        // indices 1 to 7.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < getChildCount() && Calendar.SUNDAY + i < names.length; i++) {
            ((TextView) getChildAt(i)).setText(names[Calendar.SUNDAY + i]);
        }
    }
}
