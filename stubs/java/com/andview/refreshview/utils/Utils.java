// Stand-in for XRefreshView's (com.andview.refreshview) Utils: the screen's size in pixels.
package com.andview.refreshview.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class Utils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
