package com.taltalia.eye.publico.enumerate;

/**
 * How a video fills its play window: kept in proportion, or stretched to the whole window.
 */
public enum PlayViewMode {
    EQUAL_PROPORTION_MODE,
    TILE_MODE
}
