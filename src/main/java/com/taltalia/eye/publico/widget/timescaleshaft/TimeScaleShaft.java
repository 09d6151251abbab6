package com.taltalia.eye.publico.widget.timescaleshaft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taltalia.eye.publico.common.Constants;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The playback time bar: a time scale of one day scrolled under a fixed centre line, with the
 * recorded stretches drawn along it. Dragging moves the time; the time under the centre line is
 * reported when the finger lifts. One scale division is 60 / Constants.SCALE_NUM minutes (5 in
 * zone select mode, where a zone around the picked time is marked for download and a tap asks for
 * its exact times).
 */
public class TimeScaleShaft extends View {

    public interface OnValueChangeListener {
        /**
         * While dragging; density is the scale in pixels per second.
         */
        void onValueChange(float density);

        void onValueChangeEnd(Calendar calendar);
    }

    private static final int DIVISION_DP = 60;
    private static final int ZONE_SECONDS = 5 * 60;

    /**
     * Pictures instead of recordings are shown along the scale.
     */
    public boolean isPicMode;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private List<TimeShaftRegionItem> timeShaftData;
    private Calendar calendar = Calendar.getInstance();
    private TimeShaftRegionItem selectZone;
    private boolean zoneSelectMode;
    private float pixelsPerSecond;
    private OnValueChangeListener valueChangeListener;
    private OnClickListener onTimeClickListener;
    private float downX;
    private float lastX;
    private boolean isDragging;

    public TimeScaleShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(11 * density);
        initOffset();
    }

    /**
     * Works out the scale again from Constants.SCALE_NUM and the zone select mode.
     */
    public void initOffset() {
        int divisionMinutes = zoneSelectMode ? 5 : 60 / Math.max(1, Constants.SCALE_NUM);
        pixelsPerSecond = DIVISION_DP * density / (divisionMinutes * 60f);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setOnTimeClickListener(OnClickListener listener) {
        this.onTimeClickListener = listener;
    }

    public List<TimeShaftRegionItem> getTimeShaftData() {
        return timeShaftData;
    }

    public void setTimeShaftData(List<TimeShaftRegionItem> timeShaftData) {
        this.timeShaftData = timeShaftData;
        invalidate();
    }

    public void setTimeShaftDataAndCurrentTime(List<TimeShaftRegionItem> timeShaftData, Calendar calendar) {
        this.timeShaftData = timeShaftData;
        setCalendar(calendar);
    }

    public Calendar getCurrentCalendar() {
        return calendar;
    }

    /**
     * Moves the scale to the given time, unless the user is dragging it.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar == null || isDragging) {
            return;
        }
        this.calendar = (Calendar) calendar.clone();
        if (zoneSelectMode) {
            selectZone = createZone();
        }
        invalidate();
    }

    public void setZoneSelectMode(boolean zoneSelectMode) {
        this.zoneSelectMode = zoneSelectMode;
        selectZone = zoneSelectMode ? createZone() : null;
        initOffset();
        invalidate();
    }

    public TimeShaftRegionItem getSelectZone() {
        return selectZone;
    }

    private TimeShaftRegionItem createZone() {
        Calendar begin = (Calendar) calendar.clone();
        Calendar end = (Calendar) calendar.clone();
        end.add(Calendar.SECOND, ZONE_SECONDS);
        return new TimeShaftRegionItem(begin, end);
    }

    private Calendar dayStart() {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * The x of a time, the current time being at the centre.
     */
    private float timeToX(long millis) {
        return getWidth() / 2f + (millis - calendar.getTimeInMillis()) / 1000f * pixelsPerSecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        long dayStart = dayStart().getTimeInMillis();
        long dayEnd = dayStart + 24 * 3600 * 1000L;
        // Recorded stretches (or pictures) along the lower part.
        if (timeShaftData != null) {
            paint.setColor(isPicMode ? Color.rgb(0x4a, 0x90, 0xe2) : Color.rgb(0x4c, 0xaf, 0x50));
            for (TimeShaftRegionItem item : timeShaftData) {
                if (item.getBeginCalendar() == null || item.getEndCalendar() == null) continue;
                float left = timeToX(Math.max(item.getBeginCalendar().getTimeInMillis(), dayStart));
                float right = timeToX(Math.min(item.getEndCalendar().getTimeInMillis(), dayEnd));
                canvas.drawRect(left, height / 2f, Math.max(right, left + 1), height, paint);
            }
        }
        if (selectZone != null) {
            paint.setColor(Color.argb(0x66, 0xff, 0x98, 0x00));
            canvas.drawRect(timeToX(selectZone.getBeginCalendar().getTimeInMillis()), 0,
                    timeToX(selectZone.getEndCalendar().getTimeInMillis()), height, paint);
        }
        // The scale: a tick every division, a time label on each one.
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        long divisionMillis = Math.round(DIVISION_DP * density / pixelsPerSecond) * 1000L; // whole seconds: no mark falls early
        for (long t = dayStart; t <= dayEnd; t += divisionMillis) {
            float x = timeToX(t);
            if (x < -DIVISION_DP * density || x > getWidth() + DIVISION_DP * density) continue;
            canvas.drawLine(x, 0, x, height / 4f, paint);
            long minutes = (t - dayStart) / 60000;
            canvas.drawText(String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60),
                    x + 2 * density, height / 4f + paint.getTextSize(), paint);
        }
        // The centre line marks the current time.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                isDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(event.getX() - downX) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    moveBy(event.getX() - lastX);
                    lastX = event.getX();
                    if (valueChangeListener != null) {
                        valueChangeListener.onValueChange(pixelsPerSecond);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    if (zoneSelectMode) {
                        selectZone = createZone();
                    }
                    invalidate();
                    if (valueChangeListener != null) {
                        valueChangeListener.onValueChangeEnd((Calendar) calendar.clone());
                    }
                } else if (zoneSelectMode && onTimeClickListener != null) {
                    onTimeClickListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Dragging right goes back in time; the time stays within the day shown.
     */
    private void moveBy(float dx) {
        long dayStart = dayStart().getTimeInMillis();
        long millis = calendar.getTimeInMillis() - (long) (dx / pixelsPerSecond * 1000);
        millis = Math.max(dayStart, Math.min(dayStart + 24 * 3600 * 1000L - 1000, millis));
        calendar.setTimeInMillis(millis);
        invalidate();
    }
}
