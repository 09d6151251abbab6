package com.taltalia.qvlib.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Toasts from any thread; a new toast replaces the one still showing.
 */
public class QvToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showS(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showS(int resId) {
        show(QvBaseApp.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showL(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showL(int resId) {
        show(QvBaseApp.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(msg, duration));
            return;
        }
        if (toast != null) toast.cancel();
        toast = Toast.makeText(QvBaseApp.getInstance(), msg, duration);
        toast.show();
    }
}
