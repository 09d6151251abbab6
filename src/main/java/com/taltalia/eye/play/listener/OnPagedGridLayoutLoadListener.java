package com.taltalia.eye.play.listener;

/**
 * Told when the paged window grid starts and finishes laying out its play windows.
 */
public interface OnPagedGridLayoutLoadListener {
    void onStartLoadPagedGrid(int currPos);

    void onCompleteLoadPagedGrid(boolean isPlay);
}
