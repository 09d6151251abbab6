package com.qing.mvpart.mvp;

/**
 * A screen's presenter. Screens without logic of their own hand in {@code object : IPresenter {}}.
 */
public interface IPresenter {

    /**
     * Called by the screen when it is destroyed.
     */
    default void onDestroy() {
    }
}
