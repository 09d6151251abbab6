package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * A label (android:text) in a box that is either selected or not: a selected box is filled with
 * the primary colour and its label turns white; an unselected one is outlined. The caller flips it.
 */
public class MyCheckTextBox extends AppCompatTextView {

    private final GradientDrawable box = new GradientDrawable();
    private boolean select;

    public MyCheckTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        box.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(box);
        setSelect(false);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        setSelected(select);
        int primary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        box.setColor(select ? primary : ContextCompat.getColor(getContext(), R.color.white));
        box.setStroke((int) getResources().getDisplayMetrics().density, primary);
        setTextColor(ContextCompat.getColor(getContext(), select ? R.color.white : R.color.public_text));
    }
}
