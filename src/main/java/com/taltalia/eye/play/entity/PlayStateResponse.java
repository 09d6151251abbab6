package com.taltalia.eye.play.entity;

/**
 * The state of the player of one window, as the state watch reads it.
 */
public class PlayStateResponse {
    private final int globalPos;
    private final int playState;
    private final int frameBitRate;

    public PlayStateResponse(int globalPos, int playState, int frameBitRate) {
        this.globalPos = globalPos;
        this.playState = playState;
        this.frameBitRate = frameBitRate;
    }

    public int getGlobalPos() {
        return globalPos;
    }

    public int getPlayState() {
        return playState;
    }

    public int getFrameBitRate() {
        return frameBitRate;
    }
}
