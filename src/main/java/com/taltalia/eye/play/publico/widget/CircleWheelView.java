/*
 * Maps each touch through directionAt to a sector index kept in pressed. onTouchEvent sets that
 * index on a down, release clears it on a lift, a cancel or a slide off the sector, and onDraw
 * reads it to highlight the arc. The wheel still highlights when no listener is set.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PTZ direction wheel: a ring of eight sectors (up, up-right, right, … clockwise from the
 * top). Pressing a sector reports its direction, and lifting or leaving it reports the release,
 * so that a held sector keeps the camera turning. The pressed sector is drawn highlighted.
 */
public class CircleWheelView extends View {

    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_UP_RIGHT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_DOWN_RIGHT = 3;
    public static final int DIRECTION_DOWN = 4;
    public static final int DIRECTION_DOWN_LEFT = 5;
    public static final int DIRECTION_LEFT = 6;
    public static final int DIRECTION_UP_LEFT = 7;

    public interface CircleClickListener {
        void onDirectionDown(int direction);

        void onDirectionUp(int direction);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleClickListener circleClickListener;
    /**
     * Index of the pressed sector, 0 to 7 like the DIRECTION constants, or -1 when none is
     * pressed.
     */
    private int pressed = -1;

    public CircleWheelView(Context context) {
        this(context, null);
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.rgb(0x55, 0x60, 0x70));
        pressedPaint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
        centerPaint.setColor(Color.rgb(0x30, 0x36, 0x40));
    }

    public void setCircleClickListener(CircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /**
     * The sector under the point, or -1 in the middle or outside the ring.
     */
    private int directionAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        double distance = Math.hypot(x - cx, y - cy);
        // The inner third is the centre disc drawn by onDraw, so touches there, like those past
        // the rim, pick no sector.
        if (distance > radius || distance < radius / 3) {
            return -1;
        }
        // degrees clockwise from the top, each sector 45° wide and centred on its direction
        double angle = (Math.toDegrees(Math.atan2(x - cx, cy - y)) + 360 + 22.5) % 360;
        // Example: a touch straight right of centre gives atan2 of 90°, then (90 + 360 + 22.5) %
        // 360 = 112.5 and 112.5 / 45 = 2, DIRECTION_RIGHT; a touch straight up gives 22.5, so 0.
        return (int) (angle / 45);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = directionAt(event.getX(), event.getY());
                if (pressed >= 0 && circleClickListener != null) {
                    circleClickListener.onDirectionDown(pressed);
                }
                invalidate();
                // Returning false for a miss lets the touch pass on, and the view then gets no
                // more events of that gesture.
                return pressed >= 0;
            case MotionEvent.ACTION_MOVE:
                // Sliding onto another sector only releases; the new sector is not pressed until
                // the next down.
                if (pressed >= 0 && directionAt(event.getX(), event.getY()) != pressed) {
                    release();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        if (pressed < 0) return;
        int direction = pressed;
        // Cleared before the callback, so the redraw drops the highlight and a later lift finds
        // nothing to release and reports no second up.
        pressed = -1;
        invalidate();
        if (circleClickListener != null) {
            circleClickListener.onDirectionUp(direction);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (pressed >= 0) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius,
                    pressed * 45 - 90 - 22.5f, 45, true, pressedPaint);
        }
        // Drawn last, so it covers the inner third of the highlight, matching the dead zone in
        // directionAt.
        canvas.drawCircle(cx, cy, radius / 3, centerPaint);
    }
}
