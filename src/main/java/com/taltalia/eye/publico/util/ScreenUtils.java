/*
 * Reads screen size and orientation from the context's resources, so the values follow the current
 * configuration: width and height swap on rotation, while the long and short sides stay the same.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

/**
 * Screen size, orientation and layout direction.
 */
public class ScreenUtils {
    /** The last system-UI visibility reported by a full-screen page. */
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenLongSideLength(Context context) {
        // For example, 1080x2340 in portrait and 2340x1080 in landscape both give 2340.
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getScreenShortSideLength(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static boolean isPortrait(Context context) {
        // isPortrait and isLandscape can both be false when the configuration's orientation is
        // neither of these two values.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the current language is written right to left. */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dp2PxInt(Context context, float dp) {
        // Uses the same rounding as ConvertUtils.dp2px: 16 dp at density 3 gives 48.5, cast down
        // to 48.
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
