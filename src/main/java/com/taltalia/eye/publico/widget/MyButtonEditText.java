/*
 * Keeps a compound drawable at the end, adding a placeholder when the layout gives none, and turns
 * a released touch over either end drawable into a listener call: true for the end, false for the
 * start. Hit tests work in physical pixels, mapping start and end to left and right by layout
 * direction. Touches elsewhere, or any touch while no listener is set, go to normal editing.
 */
package com.taltalia.eye.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * An EditText with buttons drawn at its ends (android:drawableStart / drawableEnd; a plain end
 * button when the layout gives none). A tap on one tells the listener which end it was.
 */
public class MyButtonEditText extends AppCompatEditText {

    public interface OnClickButtonListener {
        void onClick(boolean isEnd);
    }

    private OnClickButtonListener listener;

    public MyButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (drawables[2] == null) {
            // The WithIntrinsicBounds variant gives the placeholder real bounds, which isInside
            // reads for its width.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1],
                    ContextCompat.getDrawable(context, R.drawable.publico_placeholder_icon), drawables[3]);
        }
    }

    public void setOnClickButtonEnd(OnClickButtonListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawablesRelative();
            // In RTL the end drawable sits on the left and the start drawable on the right, so
            // each isInside call flips its side.
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The end is tested first, so where the two zones overlap on a narrow field, the end
            // wins.
            if (drawables[2] != null && isInside(x, drawables[2], !rtl)) {
                listener.onClick(true);
                return true;
            }
            if (drawables[0] != null && isInside(x, drawables[0], rtl)) {
                listener.onClick(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isInside(float x, Drawable drawable, boolean onRight) {
        int width = drawable.getBounds().width() + getCompoundDrawablePadding();
        // Example: a 40 px drawable with 8 px padding gives 48; on a 300 px view with paddingRight
        // 12, the right zone is x >= 240, and with paddingLeft 12 the left zone is x <= 60.
        return onRight ? x >= getWidth() - getPaddingRight() - width : x <= getPaddingLeft() + width;
    }
}
