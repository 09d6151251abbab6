/*
 * Stores each added span as a start and end Time and maps both, as seconds of the day, linearly
 * onto the bar's width when drawn. clearTime and addTime only change the list, so a caller clears,
 * adds the day's spans, then calls flush to redraw.
 */
package com.taltalia.eye.device.config.iot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltalia.eye.device.config.iot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of an alarm schedule: its name (setTxt) over a 24-hour bar with hour marks, on which
 * the time spans added with addTime are filled. clearTime empties it; flush redraws.
 */
public class Ruler extends View {

    /** A time of day, "HH:mm" or "HH:mm:ss". */
    public static class Time {
        final int seconds;

        public Time(String time) {
            // Missing fields count as zero and fields past the third are ignored: "08:30" gives
            // ((0*60+8)*60+30)*60+0 = 30600. Values are not range-checked, and a non-number throws
            // NumberFormatException.
            String[] parts = time.trim().split(":");
            int total = 0;
            for (int i = 0; i < 3; i++) {
                total = total * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
            }
            seconds = total;
        }
    }

    /**
     * 86400 seconds; onDraw scales span times against it.
     */
    private static final int DAY_SECONDS = 24 * 3600;

    private final List<Time[]> spans = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String txt = "";

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(ContextCompat.getColor(context, R.color.gray_little));
        spanPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(ContextCompat.getColor(context, R.color.public_text));
        textPaint.setTextSize(12 * density);
    }

    public void setTxt(String txt) {
        // Null becomes empty so onDraw's drawText always gets a string.
        this.txt = txt == null ? "" : txt;
    }

    public void clearTime() {
        spans.clear();
    }

    public void addTime(Time start, Time end) {
        spans.add(new Time[]{start, end});
    }

    public void flush() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is a fixed 56dp tall plus vertical padding; resolveSize lets an exact or
        // smaller at-most height from the parent win.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + 20 * density;
        float bottom = top + 16 * density;
        canvas.drawText(txt, left, top - 6 * density, textPaint);
        canvas.drawRect(left, top, right, bottom, barPaint);
        float width = right - left;
        for (Time[] span : spans) {
            float start = left + width * span[0].seconds / DAY_SECONDS;
            // Adding one second makes the end inclusive, capped at the day's end: 23:59:59 is
            // 86399, becomes 86400 and reaches the right edge. On a 240px bar, 06:00:00 to
            // 11:59:59 fills 60px to 120px from the left.
            float end = left + width * Math.min(span[1].seconds + 1, DAY_SECONDS) / DAY_SECONDS;
            // An end before the start gives zero width, so a span is never drawn across midnight.
            canvas.drawRect(start, top, Math.max(start, end), bottom, spanPaint);
        }
        // A mark every six hours, with its hour under it.
        for (int hour = 0; hour <= 24; hour += 6) {
            float x = left + width * hour / 24f;
            canvas.drawLine(x, bottom, x, bottom + 4 * density, textPaint);
            String label = String.valueOf(hour);
            canvas.drawText(label, x - textPaint.measureText(label) / 2f, bottom + 16 * density, textPaint);
        }
    }
}
