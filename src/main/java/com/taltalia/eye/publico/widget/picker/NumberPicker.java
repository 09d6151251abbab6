/*
 * Keeps an integer within start..end using increment and decrement buttons and an editable field.
 * Each path that changes the value clamps it or wraps it and then calls updateView, so the field's
 * text always shows current. Only button presses and accepted typed input go through changeCurrent
 * and reach the OnChangedListener. setCurrent and setRange change the value without calling the
 * listener.
 */
package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltalia.core.databinding.NumberPickerBinding;

import java.util.Locale;

/**
 * Picks a whole number in [min, max] with an increment button, a decrement button (both wrap
 * around at the ends) and a text field that takes a typed number when it loses focus.
 */
public class NumberPicker extends LinearLayout {

    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private final NumberPickerBinding binding;
    /**
     * Both bounds are inclusive and start at 0..0, so a setCurrent before setRange lands on 0.
     */
    private int start;
    private int end;
    private int current;
    private boolean twoDigits;
    private OnChangedListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        binding = NumberPickerBinding.inflate(LayoutInflater.from(context), this);
        binding.increment.setOnClickListener(v -> changeCurrent(current + 1));
        binding.decrement.setOnClickListener(v -> changeCurrent(current - 1));
        // Typed text is read only when the field loses focus. Until then, current keeps its old
        // value.
        binding.numberpickerInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                validateInput();
            }
        });
        updateView();
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        // A value outside the new range is pulled to its nearest end.
        current = Math.max(start, Math.min(end, current));
        updateView();
    }

    /**
     * Shows the value with at least two digits (05), as in times.
     */
    public void setTwoDigits(boolean twoDigits) {
        this.twoDigits = twoDigits;
        updateView();
    }

    public void setCurrent(int current) {
        // This clamps rather than wraps: 15 in 1..12 becomes 12. No listener is called.
        this.current = Math.max(start, Math.min(end, current));
        updateView();
    }

    public int getCurrent() {
        return current;
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.increment.setEnabled(enabled);
        binding.decrement.setEnabled(enabled);
        binding.numberpickerInput.setEnabled(enabled);
    }

    /**
     * Out-of-range values wrap to the opposite end: with 1..12, 13 becomes 1 and 0 becomes 12. The
     * listener fires only when the value actually changed, so entering the current value again is
     * silent.
     */
    private void changeCurrent(int value) {
        if (value > end) {
            value = start;
        } else if (value < start) {
            value = end;
        }
        int old = current;
        current = value;
        updateView();
        if (old != current && listener != null) {
            listener.onChanged(this, old, current);
        }
    }

    private void validateInput() {
        String text = binding.numberpickerInput.getText().toString();
        // Keeping under 10 digits holds parseInt within the int range, since 999999999 is the
        // largest accepted text. The separate isEmpty check rejects a blank field.
        if (TextUtils.isDigitsOnly(text) && !text.isEmpty() && text.length() < 10) {
            int value = Integer.parseInt(text);
            // A typed number outside the range is rejected and the old value restored. It is
            // neither clamped nor wrapped the way button presses are.
            if (value >= start && value <= end) {
                changeCurrent(value);
                return;
            }
        }
        // Anything else puts back the current value.
        updateView();
    }

    private void updateView() {
        // Locale.ENGLISH keeps the digits ASCII. With twoDigits set, 5 shows as 05.
        binding.numberpickerInput.setText(twoDigits
                ? String.format(Locale.ENGLISH, "%02d", current) : String.valueOf(current));
    }

    /**
     * The number field: it only takes digits.
     */
    public static class CustomEditText extends EditText {
        /**
         * The numeric input type only shapes the keyboard. validateInput still checks the text
         * itself.
         */
        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            setGravity(Gravity.CENTER);
        }
    }
}
