package com.taltalia.eye.play.publico.widget.playwindow;

import android.view.ViewGroup;

/**
 * A tap on a window of the paged grid: the grid, the page, the index on the page and the global
 * position of the window.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup v, int curPage, int currentPos, int globalPos);
}
