/*
 * An invisible EditText fills the frame and receives all typing and focus, limited to six
 * characters, while this frame draws six boxes with the EditText's current characters in them.
 * After each edit the watcher compares whether the code is full against the last state stored in
 * complete, and calls the listener only when that changes. So typing the sixth character fires
 * inputComplete once, and deleting from six fires invalidContent once.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * A verification code field of six boxes, one digit or letter in each. The listener hears when the
 * sixth character is typed, and when a full code is shortened again.
 */
public class QvCodeInputView extends FrameLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    private static final int CODE_LENGTH = 6;

    private final EditText input;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCompleteListener listener;
    private boolean complete;

    public QvCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call the boxes and characters would
        // never draw.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(ContextCompat.getColor(context, R.color.public_text));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The typing goes to an invisible field over the boxes; the boxes draw its text.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The length filter drops anything beyond six characters, pasted text included.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Colour 0 is fully transparent, so the field's own text stays hidden and only the boxes
        // show the characters.
        input.setTextColor(0);
        input.setGravity(Gravity.CENTER);
        // The 48dp minimum height gives the hidden field, and so the wrapping frame, a usable
        // touch target.
        input.setMinHeight((int) (48 * density));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                boolean nowComplete = s.length() == CODE_LENGTH;
                // Example: going from five to six characters fires inputComplete, from six to five
                // fires invalidContent, and from four to three fires nothing.
                if (listener != null && nowComplete != complete) {
                    if (nowComplete) {
                        listener.inputComplete();
                    } else {
                        listener.invalidContent();
                    }
                }
                // The state updates even while no listener is set, so a listener added later hears
                // only the next change.
                complete = nowComplete;
            }
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /** The code typed so far. */
    public String getEditContent() {
        return input.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 8 * getResources().getDisplayMetrics().density;
        // The box side is the smaller of the height minus two gaps and an even share of the width
        // after seven gaps. Example at density 1, with a 360 × 80 view: (360 - 56) / 6 ≈ 50.7
        // against 64, so the side is about 50.7.
        float size = Math.min(getHeight() - 2 * gap, (getWidth() - gap * (CODE_LENGTH + 1)) / CODE_LENGTH);
        // This centres the row: 360 - 304 - 40 = 16, halved gives a left edge of 8.
        float left = (getWidth() - size * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2f;
        float top = (getHeight() - size) / 2f;
        CharSequence text = input.getText();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, boxPaint);
            if (i < text.length()) {
                // Ascent is negative, so subtracting the average of ascent and descent centres the
                // glyph vertically in the box.
                float baseline = top + size / 2f - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), x + size / 2f, baseline, textPaint);
            }
        }
    }
}
