package com.taltalia.eye.play.entity;

/**
 * Whether the playback menu offers faster and slower speeds for the selected window.
 */
public class PlaybackMenuEnable {
    private final boolean forwardSpeedEnable;
    private final boolean rewindSpeedEnable;

    public PlaybackMenuEnable(boolean forwardSpeedEnable, boolean rewindSpeedEnable) {
        this.forwardSpeedEnable = forwardSpeedEnable;
        this.rewindSpeedEnable = rewindSpeedEnable;
    }

    public boolean isForwardSpeedEnable() {
        return forwardSpeedEnable;
    }

    public boolean isRewindSpeedEnable() {
        return rewindSpeedEnable;
    }
}
