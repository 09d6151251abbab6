// Stand-in for CalendarView (com.haibin:calendarview): a month grid drawn on a canvas, with a
// header "yyyy-MM" whose left and right thirds go to the previous and next month. Days given to
// setSchemeDate are marked with a dot, the selected day with a circle. A tap on a day selects it
// (onCalendarSelect with isClick true); scrollToCalendar selects by code (isClick false). Each
// change of the shown month reports the shown days to the OnWeekChangeListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A single canvas-drawn month with header arrows stands in for the library's CalendarView, a
 * FrameLayout of swipeable month and week pagers; here the month changes only by a tap on the
 * header's outer columns or by scrollToCalendar.
 */
public class CalendarView extends View {

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, whereas the library reports here a tap on a day outside its
         * set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int ROWS = 8; // header, week days, six weeks
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnWeekChangeListener weekChangeListener;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.putAll(schemeDates);
        invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        selected = day(year, month, day);
        showMonth(year, month);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        invalidate();
        if (changed && weekChangeListener != null) {
            List<Calendar> days = new ArrayList<>();
            for (int d = 1; d <= daysInMonth(); d++) days.add(day(year, month, d));
            // The library calls onWeekChange with the seven days of a week when its week view
            // changes; this stub sends every day of the newly shown month, and only when that
            // month differs from the one shown before.
            weekChangeListener.onWeekChange(days);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText("<", cellW / 2, cellH / 2 - textOffset, textPaint);
        canvas.drawText(">", getWidth() - cellW / 2, cellH / 2 - textOffset, textPaint);
        canvas.drawText(String.format(Locale.ENGLISH, "%04d-%02d", shownYear, shownMonth),
                getWidth() / 2f, cellH / 2 - textOffset, textPaint);
        String[] weekDays = {"S", "M", "T", "W", "T", "F", "S"};
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekDays[i], cellW * (i + 0.5f), cellH * 1.5f - textOffset, textPaint);
        }
        // The week always starts on Sunday here, unlike the library, where the first day of the
        // week can be set.
        int first = firstWeekDay();
        for (int d = 1; d <= daysInMonth(); d++) {
            int cell = first + d - 1;
            float cx = cellW * (cell % 7 + 0.5f);
            float cy = cellH * (cell / 7 + 2.5f);
            Calendar c = day(shownYear, shownMonth, d);
            boolean isSelected = c.equals(selected);
            if (isSelected) {
                markPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, markPaint);
            }
            if (schemes.containsKey(c.toString())) {
                markPaint.setColor(isSelected ? Color.WHITE : Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(cx, cy + cellH * 0.3f, cellH * 0.06f, markPaint);
            }
            textPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        int row = (int) (event.getY() / cellH);
        int col = Math.min(6, (int) (event.getX() / cellW));
        if (row == 0) {
            if (col <= 1) {
                showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
            } else if (col >= 5) {
                showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
            }
        } else if (row >= 2) {
            int d = (row - 2) * 7 + col - firstWeekDay() + 1;
            if (d >= 1 && d <= daysInMonth()) {
                selected = day(shownYear, shownMonth, d);
                invalidate();
                if (selectListener != null) selectListener.onCalendarSelect(selected, true);
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int firstWeekDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }
}
