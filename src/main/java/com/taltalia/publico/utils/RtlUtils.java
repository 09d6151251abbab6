package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

/**
 * Layout help for right-to-left languages.
 */
public class RtlUtils {

    /**
     * In a right-to-left language an input field starts on the right, as its hint does.
     */
    public static void dealWithEdit(EditText editText) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_RTL) {
            return;
        }
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
