/*
 * Draws one dot per page in a row centred in the view, filling the current page's dot with the
 * primary colour and the others with grey. initData changes the count, so it asks for a new layout
 * and a redraw. setCurrentPage only redraws, because the size does not change. Sizes come from a
 * radius and gap scaled by screen density.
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
 * A row of dots, one per page, the current page's dot filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int pageCount;
    private int currentPage;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A radius of 4dp and a gap of 8dp; at density 2 these are 8px and 16px.
        radius = 4 * density;
        spacing = 8 * density;
        activePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        inactivePaint.setColor(ContextCompat.getColor(context, R.color.gray_little));
    }

    public void initData(int pageCount, int currentPage) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the dots' diameters plus the gaps between them. For 3 pages at density 2 that
        // is 3×16 + 2×16 = 80px, plus padding. Math.max keeps zero pages from giving a negative
        // gap total. resolveSize then applies the parent's limits.
        int width = (int) (pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing;
        // The row is centred on the full view width, and x starts at the first dot's centre, one
        // radius in from the row's left edge.
        float x = (getWidth() - rowWidth) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // If currentPage is outside 0 to pageCount-1, every dot is drawn grey.
            canvas.drawCircle(x, y, radius, i == currentPage ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
