package com.taltalia.eye.publico.util;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a short message for a view. The app has no Material library, so the message is a short
 * toast on the view's context.
 */
public class SnackBarUtil {

    public static void Show(View view, CharSequence msg) {
        if (view == null || msg == null) return;
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
