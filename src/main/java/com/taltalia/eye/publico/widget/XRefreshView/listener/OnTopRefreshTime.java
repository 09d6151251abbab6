package com.taltalia.eye.publico.widget.XRefreshView.listener;

/**
 * Asked by XRefreshView whether its content is scrolled to the top, where a pull down refreshes.
 */
public interface OnTopRefreshTime {
    boolean isTop();
}
