/*
 * Draws a row of five dots sized from the screen density. The dot at the stored index is filled
 * with the primary colour and the others are grey. onMeasure asks for exactly the room the dots,
 * their gaps and the padding need. onDraw walks the dots from left to right. setJ only stores the
 * index, so nothing changes on screen until the next draw.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltalia.core.R;

/**
 * The dots under the five guide pages; the dot of page j (setJ, then a redraw) is filled.
 */
public class ViewPagerIndicatorView extends View {

    private static final int PAGE_COUNT = 5;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int j;

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 10 * density;
        activePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        inactivePaint.setColor(ContextCompat.getColor(context, R.color.gray_little));
    }

    public void setJ(int j) {
        this.j = j;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the radius is 8 px and the spacing is 20 px, so the row needs 5 * 16 + 4 *
        // 20 = 160 px plus the side padding, and 16 px plus the vertical padding in height.
        // resolveSize lets an exact or tighter limit from the parent win.
        int width = (int) (PAGE_COUNT * 2 * radius + (PAGE_COUNT - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first centre sits one radius inside the left padding. The row is centred on the full
        // height, and each step moves the centre by one diameter plus the gap.
        float x = getPaddingLeft() + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < PAGE_COUNT; i++) {
            // An index outside 0..4 matches no dot, so all five stay grey.
            canvas.drawCircle(x, y, radius, i == j ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
