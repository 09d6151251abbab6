/*
 * Holds two per-player settings: whether audio is wanted and a thumbnail countdown.
 */
package com.taltalia.eye.publico.entity;

public class PlayerItem {

    private boolean isNeedAudio = false;
    /**
     * Starts at 6 and is changed only through setThumbnailCountDown.
     */
    private int thumbnailCountDown = 6;

    /**
     * Defaults to no audio.
     */
    public PlayerItem() {
        this(false);
    }

    public PlayerItem(boolean isNeedAudio) {
        this.isNeedAudio = isNeedAudio;
    }

    public int getThumbnailCountDown() {
        return thumbnailCountDown;
    }

    public void setNeedAudio(boolean needAudio) {
        isNeedAudio = needAudio;
    }

    public void setThumbnailCountDown(int thumbnailCountDown) {
        this.thumbnailCountDown = thumbnailCountDown;
    }

    public boolean isNeedAudio() {
        return isNeedAudio;
    }
}
