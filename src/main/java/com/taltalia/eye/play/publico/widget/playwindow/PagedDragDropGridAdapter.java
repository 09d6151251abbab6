package com.taltalia.eye.play.publico.widget.playwindow;

import android.view.View;

/**
 * The windows of a paged grid: how many pages, how many windows each page shows (in rows and
 * columns) and the view of each.
 */
public interface PagedDragDropGridAdapter {
    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    int rowCount();

    int columnCount();
}
