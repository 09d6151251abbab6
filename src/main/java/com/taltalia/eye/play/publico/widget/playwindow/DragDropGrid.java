package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The windows of an adapter laid out page by page, side by side: each page is a grid of the
 * adapter's rows and columns over the whole view, and the view shows one page. A tap on a window
 * reports it; a long press picks it up, and dropping it on another window of the page swaps the
 * two (their views change places), or, while the delete zone is offered, dropping it on the band
 * at the top deletes it.
 */
public class DragDropGrid extends ViewGroup {

    /**
     * The dragging of a window: its start and end, a swap, a delete, and the finger lifted.
     */
    public interface OnGestureDetectorListener {
        void up();

        void onSwapPosition(int draggedPosition, int targetPosition);

        void onDeleted(int position);

        void onDraggedStart();

        void onDraggedEnd();
    }

    protected PagedDragDropGridAdapter adapter;
    protected int currentPage;
    protected boolean canSlip = true;
    protected boolean isPopDeleteView;
    protected boolean childDoubleTap;

    private OnItemClickListener onItemClickListener;
    private OnGestureDetectorListener onGestureDetectorListener;
    private GestureDetector gestureScanner;
    private final GestureDetector gestureDetector;
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int draggedPosition = -1;
    private float downX;
    private float downY;

    public DragDropGrid(Context context) {
        this(context, null);
    }

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        deletePaint.setColor(Color.argb(0xCC, 0xE5, 0x39, 0x35));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = positionAt(e.getX(), e.getY());
                if (childDoubleTap) {
                    childDoubleTap = false;
                } else if (position >= 0 && onItemClickListener != null) {
                    int perPage = itemsPerPage();
                    onItemClickListener.onItemClick(DragDropGrid.this, position / perPage, position % perPage, position);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(positionAt(e.getX(), e.getY()));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnGestureDetectorListener(OnGestureDetectorListener onGestureDetectorListener) {
        this.onGestureDetectorListener = onGestureDetectorListener;
    }

    /**
     * A detector of the screen that sees every touch of the grid first (double taps, flings).
     */
    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }

    /** Whether a dragged window may be dropped on the delete band. */
    public void setIsPopDeleteView(boolean isPopDeleteView) {
        this.isPopDeleteView = isPopDeleteView;
    }

    /** whether a window is picked up */
    public boolean isChildOnLongClicked() {
        return draggedPosition >= 0;
    }

    /** The tap that ends the next double tap is not reported as a tap on a window. */
    public void setChildDoubleTap(boolean childDoubleTap) {
        this.childDoubleTap = childDoubleTap;
    }

    /** the view of a window by global position, or null */
    public View getChildAtPos(int globalPos) {
        return globalPos >= 0 && globalPos < getChildCount() ? getChildAt(globalPos) : null;
    }

    protected int itemsPerPage() {
        return adapter == null ? 1 : Math.max(1, adapter.rowCount() * adapter.columnCount());
    }

    /** Makes the windows anew from the adapter. */
    protected void rebuild() {
        removeAllViews();
        draggedPosition = -1;
        if (adapter != null) {
            for (int page = 0; page < adapter.pageCount(); page++) {
                for (int index = 0; index < adapter.itemCountInPage(page); index++) {
                    View child = adapter.view(page, index);
                    if (child.getParent() instanceof ViewGroup) {
                        ((ViewGroup) child.getParent()).removeView(child);
                    }
                    addView(child);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /** A grid not given its height is as high as its rows of windows (each as high as the tallest one wants). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int rows = adapter == null ? 1 : Math.max(1, adapter.rowCount());
        int columns = adapter == null ? 1 : Math.max(1, adapter.columnCount());
        int cellWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
            }
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, tallest * rows) : tallest * rows;
        }
        setMeasuredDimension(width, height);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int rows = adapter == null ? 1 : Math.max(1, adapter.rowCount());
        int columns = adapter == null ? 1 : Math.max(1, adapter.columnCount());
        int perPage = itemsPerPage();
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / perPage;
            int index = i % perPage;
            int left = page * width + (index % columns) * width / columns;
            int top = (index / columns) * height / rows;
            getChildAt(i).layout(left, top, left + width / columns, top + height / rows);
        }
        scrollTo(currentPage * width, 0);
    }

    /** the global position of the window of the current page under a point, or -1 */
    protected int positionAt(float x, float y) {
        if (adapter == null || getWidth() == 0 || getHeight() == 0) return -1;
        int columns = Math.max(1, adapter.columnCount());
        int rows = Math.max(1, adapter.rowCount());
        int column = Math.min(columns - 1, Math.max(0, (int) (x * columns / getWidth())));
        int row = Math.min(rows - 1, Math.max(0, (int) (y * rows / getHeight())));
        int position = currentPage * itemsPerPage() + row * columns + column;
        return position < getChildCount() ? position : -1;
    }

    private int deleteBandHeight() {
        return getHeight() / 6;
    }

    private void startDrag(int position) {
        if (position < 0 || onGestureDetectorListener == null) return;
        draggedPosition = position;
        View child = getChildAt(position);
        child.setTranslationZ(8f);
        child.setAlpha(0.7f);
        onGestureDetectorListener.onDraggedStart();
        invalidate();
    }

    private void endDrag(float x, float y) {
        int dragged = draggedPosition;
        draggedPosition = -1;
        View child = getChildAtPos(dragged);
        if (child != null) {
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setTranslationZ(0);
            child.setAlpha(1f);
        }
        invalidate();
        if (onGestureDetectorListener == null) return;
        if (isPopDeleteView && y < deleteBandHeight()) {
            onGestureDetectorListener.onDeleted(dragged);
        } else if (!Float.isNaN(x)) {
            int target = positionAt(x, y);
            if (target >= 0 && target != dragged) {
                swapChildren(dragged, target);
                onGestureDetectorListener.onSwapPosition(dragged, target);
            }
        }
        onGestureDetectorListener.onDraggedEnd();
        onGestureDetectorListener.up();
    }

    /** The two windows change places on screen, their views (and what plays in them) kept. */
    private void swapChildren(int first, int second) {
        int low = Math.min(first, second);
        int high = Math.max(first, second);
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        detachViewFromParent(high);
        detachViewFromParent(low);
        attachViewToParent(highView, low, highView.getLayoutParams());
        attachViewToParent(lowView, high, lowView.getLayoutParams());
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedPosition >= 0) {
                    View child = getChildAt(draggedPosition);
                    child.setTranslationX(event.getX() - downX);
                    child.setTranslationY(event.getY() - downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (draggedPosition >= 0) {
                    endDrag(event.getX(), event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (draggedPosition >= 0) {
                    endDrag(Float.NaN, Float.NaN);
                    return true;
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (draggedPosition >= 0 && isPopDeleteView) {
            int left = getScrollX();
            canvas.drawRect(left, 0, left + getWidth(), deleteBandHeight(), deletePaint);
        }
    }
}
