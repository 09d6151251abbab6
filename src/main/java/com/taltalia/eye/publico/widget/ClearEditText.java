/*
 * Shows an end-side clear icon only while the field is focused and holds text, and empties the
 * field when a touch is released over that icon. Text and focus changes both call
 * updateClearButton, which rebuilds the relative compound drawables, keeping start, top and bottom
 * and swapping only the end slot. onTouchEvent reads that end slot back, so the icon can be hit
 * only while it is shown.
 */
package com.taltalia.eye.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * An EditText with a clear button at its end, shown while the focused field holds text; a tap on
 * it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawablesRelative uses each drawable's bounds as given, so the icon needs its
        // intrinsic bounds here; isOnEnd also reads their width.
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.publico_selector_btn_cancel);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // A new view has no focus yet, so this call sets the end slot to null and drops any end
        // drawable the layout gave.
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The relative array is ordered start, top, end, bottom, so index 2 is the end slot.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP && isOnEnd(event.getX(), end)) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnEnd(float x, Drawable end) {
        // The hit zone is the icon width plus the drawable padding plus the end padding. For
        // example, an icon of 48 px, padding of 8 and paddingEnd of 16 make 72, so on a 400 px LTR
        // view a touch at x >= 328 hits; in RTL the zone is x <= 72.
        int width = end.getBounds().width() + getCompoundDrawablePadding() + getPaddingEnd();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? x <= width : x >= getWidth() - width;
    }

    private void updateClearButton() {
        // Called from the super constructor before clearDrawable is set.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
