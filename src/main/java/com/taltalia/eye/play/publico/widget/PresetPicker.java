package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;

/**
 * Picks a PTZ preset number digit by digit (three digits, 000 to 999). Each change of a digit is
 * reported to the scroll listener as a completed scroll.
 */
public class PresetPicker extends LinearLayout {
    private static final int DIGITS = 3;

    private final PresetNumberPicker[] pickers = new PresetNumberPicker[DIGITS];
    private PresetNumberPicker.OnScrollListener onScrollListener;

    public PresetPicker(Context context) {
        this(context, null);
    }

    public PresetPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGITS; i++) {
            PresetNumberPicker picker = new PresetNumberPicker(context, null);
            picker.setOnChangeListener((p, oldVal, newVal) -> {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChange((PresetNumberPicker) p, 0);
                    onScrollListener.onScrollCompleted();
                }
            });
            pickers[i] = picker;
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnScrollListener(PresetNumberPicker.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Shows the number, e.g. "007"; missing leading digits are 0 and anything not a digit counts
     * as 0.
     */
    public void setNumber(String number) {
        String text = number == null ? "" : number;
        for (int i = 0; i < DIGITS; i++) {
            int at = text.length() - DIGITS + i;
            char c = at >= 0 ? text.charAt(at) : '0';
            pickers[i].setCurrent(Character.isDigit(c) ? c - '0' : 0);
        }
    }

    /**
     * The number shown, as three digits.
     */
    public String getNumber() {
        StringBuilder number = new StringBuilder(DIGITS);
        for (PresetNumberPicker picker : pickers) {
            number.append(picker.getCurrent());
        }
        return number.toString();
    }
}
