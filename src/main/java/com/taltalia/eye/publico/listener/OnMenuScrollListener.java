package com.taltalia.eye.publico.listener;

/**
 * Told the scroll offset of a horizontally scrolling menu.
 */
public interface OnMenuScrollListener {
    void onScroll(int actualPadding);
}
