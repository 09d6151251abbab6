/*
 * Inflates an input row, copies hint, inputType and text from the layout attributes into the inner
 * EditText, and hides the start icon, hint label and second divider. One end icon has two modes,
 * chosen by whether endClickListener is set. updateEndIcon recomputes its visibility after focus,
 * text, enable and listener changes, and onEndIconClick either runs the listener or clears the
 * text. Both are protected, so a subclass can replace the icon's behaviour, as the password view
 * does. Every text change also reaches the OnInputChangeListener.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.taltalia.core.R;
import com.taltalia.core.databinding.CustomCheckEditBinding;

/**
 * An input line with a button at its end: by default the button clears the text and shows only
 * while the focused field holds text; with an end click listener it is always there and runs the
 * listener instead (a search, a Wi-Fi choice). The layout's android:hint, android:inputType and
 * android:text go to the input.
 */
public class MyClearEditView extends FrameLayout {

    public interface OnInputChangeListener {
        void onInputChange(String text);
    }

    /**
     * The positions in this array are the indices read back below: 0 hint, 1 inputType, 2 text.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType, android.R.attr.text};

    protected final CustomCheckEditBinding binding;
    private View.OnClickListener endClickListener;
    private OnInputChangeListener inputChangeListener;

    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = CustomCheckEditBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        binding.etInput.setHint(a.getText(0));
        // The input type is set only when the layout gives one, because the default of 0 is
        // TYPE_NULL.
        if (a.hasValue(1)) {
            binding.etInput.setInputType(a.getInt(1, 0));
        }
        binding.etInput.setText(a.getText(2));
        a.recycle();
        binding.ivIconStart.setVisibility(View.GONE);
        binding.tvHint.setVisibility(View.GONE);
        binding.vCutLineSecond.setVisibility(View.GONE);
        binding.ivIconEnd.setImageResource(R.drawable.publico_selector_btn_cancel);
        // The method reference goes through the overridable onEndIconClick, so a subclass override
        // takes effect.
        binding.ivIconEnd.setOnClickListener(this::onEndIconClick);
        binding.etInput.setOnFocusChangeListener((v, hasFocus) -> updateEndIcon());
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, setText from code included, so the icon tracks
                // programmatic changes too.
                updateEndIcon();
                if (inputChangeListener != null) {
                    inputChangeListener.onInputChange(s.toString());
                }
            }
        });
        // A subclass override of updateEndIcon runs here, before the subclass's own constructor
        // body, so it can rely only on binding.
        updateEndIcon();
    }

    public EditText getEtInput() {
        return binding.etInput;
    }

    /** The text as typed, not trimmed. */
    public String getInputText() {
        return binding.etInput.getText().toString();
    }

    /** Sets the text with the cursor after it. */
    public void setEditText(String text) {
        binding.etInput.setText(text);
        // The caret goes after the text as it stands once any input filters have applied.
        binding.etInput.setSelection(binding.etInput.length());
    }

    /** The size of the hint alone, in sp, for hints longer than the field. */
    public void setEtHintTextSize(int sizeSp) {
        CharSequence hint = binding.etInput.getHint();
        if (hint == null) {
            return;
        }
        // Building from toString drops spans the hint already had, so a second call replaces the
        // earlier size instead of stacking it.
        SpannableString sized = new SpannableString(hint.toString());
        sized.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, sized.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.etInput.setHint(sized);
    }

    public void setEndClickListener(View.OnClickListener listener) {
        endClickListener = listener;
        // The icon image follows the mode: the placeholder while a listener is set, and the cancel
        // image again when it is removed with null.
        binding.ivIconEnd.setImageResource(listener != null ? R.drawable.publico_placeholder_icon
                : R.drawable.publico_selector_btn_cancel);
        updateEndIcon();
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        inputChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.etInput.setEnabled(enabled);
        binding.ivIconEnd.setEnabled(enabled);
        // When disabled, the clear-mode icon hides, while a listener-mode icon stays visible but
        // disabled.
        updateEndIcon();
    }

    protected void updateEndIcon() {
        boolean show = endClickListener != null
                || (isEnabled() && binding.etInput.hasFocus() && binding.etInput.length() > 0);
        binding.ivIconEnd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void onEndIconClick(View view) {
        if (endClickListener != null) {
            endClickListener.onClick(view);
        } else {
            // setText("") fires afterTextChanged, which hides the icon and tells the input
            // listener the text is now empty.
            binding.etInput.setText("");
        }
    }
}
