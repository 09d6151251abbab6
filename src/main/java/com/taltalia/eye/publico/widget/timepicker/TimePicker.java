/*
 * Builds a horizontal row of three two-digit NumberPickers in the constructor and sends all their
 * changes through one private method. Each picker's change listener and each public setter end in
 * onTimeChanged. That method reads all three pickers afresh, so the listener gets the whole time,
 * not just the field that moved. The pickers hold the values themselves; the class keeps only them
 * and the listener.
 */
package com.taltalia.eye.publico.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltalia.eye.publico.widget.picker.NumberPicker;

/**
 * Picks a time of day to the second: hour (0-23), minute and second (0-59), each a NumberPicker.
 * Every change is reported to the OnTimeChangedListener.
 */
public class TimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, int second);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of these calls sets the column order from left to right: hour, then minute,
        // then second.
        hourPicker = addPicker(context, 23);
        minutePicker = addPicker(context, 59);
        secondPicker = addPicker(context, 59);
    }

    /**
     * Width 0 with weight 1 makes the three pickers share the row's width equally; every range
     * starts at 0.
     */
    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setRange(0, max);
        picker.setTwoDigits(true);
        picker.setOnChangeListener((p, oldVal, newVal) -> onTimeChanged());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void onTimeChanged() {
        // A change made before any listener is set is dropped, not kept for later.
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute(), getCurrentSeconds());
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public int getCurrentHour() {
        return hourPicker.getCurrent();
    }

    /**
     * This also fires the listener, so setting 10:20:30 from 00:00:00 with the three setters in
     * turn gives three callbacks: (10,0,0), (10,20,0), then (10,20,30).
     */
    public void setCurrentHour(int hour) {
        hourPicker.setCurrent(hour);
        onTimeChanged();
    }

    public int getCurrentMinute() {
        return minutePicker.getCurrent();
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setCurrent(minute);
        onTimeChanged();
    }

    public int getCurrentSeconds() {
        return secondPicker.getCurrent();
    }

    public void setCurrentSecond(int second) {
        secondPicker.setCurrent(second);
        onTimeChanged();
    }
}
