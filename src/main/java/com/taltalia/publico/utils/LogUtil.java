/*
 * Thin wrappers over android.util.Log at debug, info and error level, tagged QvSDK unless a tag is
 * passed.
 */
package com.taltalia.publico.utils;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public class LogUtil {
    private static final String TAG = "QvSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        // The throwable's toString is the message, and passing the throwable again prints its
        // stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
