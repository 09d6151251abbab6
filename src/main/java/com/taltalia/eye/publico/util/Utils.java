package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.taltalia.eye.publico.common.AppVariate;

import java.util.Locale;

/**
 * Assorted helpers: build type, network state, files and images.
 */
public class Utils {

    /** Whether this build is debuggable. */
    public static boolean isApkDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the text is a whole number made of digits only. */
    public static boolean isNumer(String str) {
        if (str == null || str.isEmpty()) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isContains(Integer[] values, int value) {
        for (Integer v : values) {
            if (v != null && v == value) return true;
        }
        return false;
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities nc = capabilities(context);
        return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkCapabilities nc = capabilities(context);
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileAvailable(Context context) {
        NetworkCapabilities nc = capabilities(context);
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Whether some installed app can handle the intent. */
    public static boolean hasApplication(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The MIME type that the file extension stands for; unknown types give the wildcard type. */
    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ENGLISH));
        return type == null ? "*/*" : type;
    }

    public static boolean isVideoFileUri(String path) {
        return getMimeType(path).startsWith("video/");
    }

    /** Records the current screen size in AppVariate. */
    public static void getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppVariate.setScreenWidth(dm.widthPixels);
        AppVariate.setScreenHeight(dm.heightPixels);
    }

    /** A colour matrix that changes contrast by the given amount (-1 to 1), keeping mid grey. */
    public static ColorMatrix setContrastScaleOnly(float contrast) {
        float scale = contrast + 1f;
        float translate = (-0.5f * scale + 0.5f) * 255f;
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
    }

    /** Sets the bitmap, optionally recycling the one the view showed before. */
    public static void setImageBitmap(ImageView view, Bitmap bitmap, boolean recycleOld) {
        if (recycleOld && view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap old = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
            view.setImageBitmap(bitmap);
            if (old != null && old != bitmap && !old.isRecycled()) old.recycle();
            return;
        }
        view.setImageBitmap(bitmap);
    }
}
