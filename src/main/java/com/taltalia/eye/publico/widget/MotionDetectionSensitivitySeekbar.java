/*
 * Draws a track with evenly spaced step dots and labels under them, and a thumb at touchProgress.
 * progress is the committed step, while touchProgress is the one drawn and follows the finger. On
 * release at a new step it commits, and if there is a response listener it sets waiting, so every
 * touch is refused until the listener's callback or setProgress clears it. Touch does nothing
 * until initData gives at least two labels.
 */
package com.taltalia.eye.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider of fixed steps, one label under each (initData). The thumb follows a touch to the
 * nearest step; on release at another step the response listener gets that step counted from 1
 * and a SensitivitySeekBarListener, and further touches wait until its callback() or the next
 * setProgress. setProgress takes the step counted from 0. Not clickable, it ignores touches.
 */
public class MotionDetectionSensitivitySeekbar extends View {

    public interface OnResponseTouchListener {
        void onResponse(int progress, SensitivitySeekBarListener listener);
    }

    private final List<String> labels = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Set only by initData, and reported by isInit.
     */
    private boolean init;
    private int progress;
    /**
     * touchProgress is the step the thumb is drawn at. It differs from progress only during a
     * drag.
     */
    private int touchProgress;
    /**
     * While true, onTouchEvent refuses every event.
     */
    private boolean waiting;
    private OnResponseTouchListener responseListener;

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size below is given in dp and multiplied by this to get pixels.
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(ContextCompat.getColor(context, R.color.gray_little));
        trackPaint.setStrokeWidth(4 * density);
        activePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        activePaint.setStrokeWidth(4 * density);
        // the labels take the theme's text colour, so that they read on a dark screen too
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        textPaint.setColor(a.getColor(0, ContextCompat.getColor(context, R.color.public_text)));
        a.recycle();
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // onTouchEvent refuses all events while the view is not clickable, so this call is what
        // turns touch handling on.
        setClickable(true);
    }

    public void initData(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        init = true;
        // Re-clamps the earlier progress against the new label count; for example, progress 4 with
        // three labels becomes 2.
        setProgress(progress);
    }

    public boolean isInit() {
        return init;
    }

    public void setProgress(int progress) {
        // Clamps to 0..size-1, so progress 7 with five labels becomes 4. With no labels, min gives
        // -1 and max lifts it to 0.
        this.progress = Math.max(0, Math.min(progress, labels.size() - 1));
        // Resetting waiting here means a setProgress call also releases touches held for a pending
        // response.
        touchProgress = this.progress;
        waiting = false;
        invalidate();
    }

    public void setResponseOnTouch(OnResponseTouchListener listener) {
        responseListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 48dp plus the vertical padding. The width comes from the spec or the
        // suggested minimum.
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a refused DOWN means the view gets no further events of that gesture.
        if (!isClickable() || !isEnabled() || labels.size() < 2 || waiting) {
            return false;
        }
        // Every event, DOWN and MOVE included, moves the drawn thumb to the nearest step before
        // the action is checked.
        touchProgress = stepAt(event.getX());
        invalidate();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            // On a cancel the drawn thumb goes back to the committed step, and nothing is
            // reported.
            touchProgress = progress;
        } else if (action == MotionEvent.ACTION_UP && touchProgress != progress) {
            progress = touchProgress;
            if (responseListener != null) {
                // waiting is set before the call, so a listener that runs the callback at once
                // clears it straight away.
                waiting = true;
                responseListener.onResponse(progress + 1, () -> waiting = false);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int steps = labels.size();
        if (steps == 0) {
            return;
        }
        // The track runs 12dp below the top padding, and the labels sit 28dp below the track.
        float y = getPaddingTop() + 12 * density;
        float start = startX();
        // The end mirrors startX from the right edge, so the left padding is used as the inset on
        // both sides.
        float end = getWidth() - start;
        float thumbX = stepX(touchProgress);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(start, y, thumbX, y, activePaint);
        for (int i = 0; i < steps; i++) {
            float x = stepX(i);
            // Dots up to and including the thumb's step take the active colour.
            canvas.drawCircle(x, y, 3 * density, i <= touchProgress ? activePaint : trackPaint);
            canvas.drawText(labels.get(i), x, y + 28 * density, textPaint);
        }
        canvas.drawCircle(thumbX, y, 9 * density, activePaint);
    }

    private float startX() {
        return getPaddingLeft() + 16 * density;
    }

    private float stepX(int step) {
        int steps = labels.size();
        if (steps < 2) {
            return getWidth() / 2f;
        }
        // Example at density 1 with no padding on a 400 px view: startX is 16 and the span is 368,
        // so with five steps, step 2 is at 16 + 368 * 2 / 4 = 200.
        return startX() + (getWidth() - 2 * startX()) * step / (steps - 1);
    }

    private int stepAt(float x) {
        int steps = labels.size();
        // This is the inverse of stepX. With the same numbers, x = 110 gives (110 - 16) / 368 ≈
        // 0.255, times 4 is 1.02, which rounds to step 1. max(1f, …) keeps the divisor positive on
        // a view too narrow for its insets, and the clamp holds touches past the ends at the first
        // or last step.
        float fraction = (x - startX()) / Math.max(1f, getWidth() - 2 * startX());
        return Math.max(0, Math.min(steps - 1, Math.round(fraction * (steps - 1))));
    }
}
