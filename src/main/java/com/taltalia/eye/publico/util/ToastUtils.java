/*
 * Shows toasts through QvBaseApp's application context, so callers need no Activity. showS uses
 * the short duration with text or a string resource, and showL uses the long one.
 */
package com.taltalia.eye.publico.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Short and long toasts on the application context.
 */
public class ToastUtils {

    public static void showS(CharSequence text) {
        Toast.makeText(QvBaseApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name an existing string resource; otherwise Toast.makeText throws
     * Resources.NotFoundException.
     */
    public static void showS(@StringRes int resId) {
        Toast.makeText(QvBaseApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showL(CharSequence text) {
        Toast.makeText(QvBaseApp.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
