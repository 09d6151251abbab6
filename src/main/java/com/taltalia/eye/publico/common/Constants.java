package com.taltalia.eye.publico.common;

/**
 * Play-screen state shared between the main screen, preview and playback.
 */
public class Constants {
    /** Playback time-scale zoom: 1, 2 or 12 (60, 30 or 5 minutes across the bar). */
    public static int SCALE_NUM = 1;
    /** Screen y of the bottom of the play window grid; popups of the bottom menu open above it. */
    public static int gridBottomPos;
    /** The user chose to go on playing over a mobile network. */
    public static boolean isClickedContinue;
    /** Preview is to resume after that choice. */
    public static boolean isClickedContinueInPreview;
    /** The user chose to stop playing over a mobile network. */
    public static boolean isClickedCancel;
}
