package com.taltalia.eye.publico.util;

import android.content.res.Resources;

/**
 * System bar sizes.
 */
public class BarUtils {

    /** The status bar height in pixels, as the system resources give it. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
