package com.taltalia.qvplayer.publico.data;

/**
 * Play types handed to the player together with its view.
 */
public class QvPlayParams {
    /** A live or playback stream from a device, as opposed to a local file. */
    public static final int PLAYTYPEOFCOMMON = 0;
}
