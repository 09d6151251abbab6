package com.taltalia.eye.publico.widget.XRefreshView.listener;

/**
 * Asked by XRefreshView whether its content is scrolled to the bottom, where a pull up loads more.
 */
public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
