package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hour, minute and second picker of the playback search screen.
 */
public class TimePicker extends com.taltalia.eye.publico.widget.timepicker.TimePicker {
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
