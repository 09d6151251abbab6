package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * The play windows of a play screen, page by page (see DragDropGrid). A fling pages while
 * sliding is allowed; the screen around it may show and hide its menus over the windows.
 */
public class PagedDragDropGrid extends DragDropGrid {

    /** Set when the play window size changed: the next layout shows the current page again. */
    public static boolean activePageRestored;

    /** Told the page now shown after a fling. */
    public interface OnPageChangedListener {
        void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
    }

    /** Shows or hides the menus over the windows (toggling without an argument). */
    public interface HideOrShowListener {
        void showOrHide();

        void showOrHide(boolean isShow);
    }

    private static final HideOrShowListener NO_MENUS = new HideOrShowListener() {
        @Override
        public void showOrHide() {
        }

        @Override
        public void showOrHide(boolean isShow) {
        }
    };

    private OnPageChangedListener onPageChangedListener;

    public PagedDragDropGrid(Context context) {
        super(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        currentPage = 0;
        rebuild();
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /** Makes the windows anew from the adapter. */
    public void notifyDataSetChanged() {
        rebuild();
    }

    /**
     * Makes the windows anew from the adapter.
     *
     * @param canSlip whether a fling may change the page
     */
    public void notifyDataSetChanged(boolean canSlip) {
        this.canSlip = canSlip;
        rebuild();
    }

    /** Shows a page at once, without telling the page listener. */
    public void restoreCurrentPage(int page) {
        currentPage = clampPage(page);
        scrollTo(currentPage * getWidth(), 0);
    }

    /**
     * Pages after a fling: to the right (next page) for a negative speed, else to the left.
     *
     * @return whether the fling is taken
     */
    public boolean ScrollRightOrLeft(float velocityX) {
        if (!canSlip || adapter == null) {
            return false;
        }
        int page = clampPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
        if (page != currentPage) {
            currentPage = page;
            scrollTo(currentPage * getWidth(), 0);
            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(this, currentPage);
            }
        }
        return true;
    }

    private int clampPage(int page) {
        int pages = adapter == null ? 1 : Math.max(1, adapter.pageCount());
        return Math.max(0, Math.min(pages - 1, page));
    }

    /** the screen holding the grid that shows and hides its menus, or one that does nothing */
    public HideOrShowListener getHideOrShowListener() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HideOrShowListener) {
                return (HideOrShowListener) parent;
            }
        }
        return NO_MENUS;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (activePageRestored) {
            activePageRestored = false;
            currentPage = clampPage(currentPage);
        }
        super.onLayout(changed, l, t, r, b);
    }
}
