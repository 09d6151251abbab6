/*
 * Adds nothing to AppCompatImageView but its two constructors, so it draws and behaves as a plain
 * image view.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A menu icon (the playback speed buttons).
 */
public class BadgeImageView extends AppCompatImageView {

    public BadgeImageView(Context context) {
        super(context);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
