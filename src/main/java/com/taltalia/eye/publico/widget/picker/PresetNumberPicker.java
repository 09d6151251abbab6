package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A digit picker of the PTZ preset number; the preset picker reports its scrolling through
 * OnScrollListener.
 */
public class PresetNumberPicker extends NumberPicker {

    public interface OnScrollListener {
        void onScrollStateChange(PresetNumberPicker view, int scrollState);

        void onScrollCompleted();
    }

    public PresetNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 9);
    }
}
