package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * The start button of the guide pages: a rounded button in the primary colour with white text.
 */
public class ButtonStart extends AppCompatButton {

    public ButtonStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(ContextCompat.getColor(context, R.color.white));
    }
}
