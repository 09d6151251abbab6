package com.taltalia.qvlib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from the change of the window's visible height
 * (a change of more than 200 px counts).
 */
public class QvSoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onChange(boolean isShow, int height);
    }

    private int visibleHeight;

    private QvSoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            if (visibleHeight - height > 200) {
                listener.onChange(true, visibleHeight - height);
                visibleHeight = height;
            } else if (height - visibleHeight > 200) {
                listener.onChange(false, height - visibleHeight);
                visibleHeight = height;
            }
        });
    }

    public static void SetListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new QvSoftKeyBoardListener(activity, listener);
    }
}
