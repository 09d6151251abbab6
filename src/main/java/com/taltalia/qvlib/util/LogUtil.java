package com.taltalia.qvlib.util;

import android.util.Log;

import com.elvishew.xlog.XLog;

/**
 * App log. Once QvAppReportHelper has set up XLog, lines go through it (to the log files, and to
 * logcat in debug); before that they go to logcat.
 */
public class LogUtil {
    private static final String TAG = "QvLog";
    private static volatile boolean isXLogInit = false;

    public static void setIsXLogInit(boolean isInit) {
        isXLogInit = isInit;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isXLogInit) XLog.d(tag + ": " + msg);
        else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isXLogInit) XLog.i(tag + ": " + msg);
        else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isXLogInit) XLog.w(tag + ": " + msg);
        else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isXLogInit) XLog.e(tag + ": " + msg);
        else Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        e(TAG, Log.getStackTraceString(e));
    }
}
