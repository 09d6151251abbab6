package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the play screen with the phone: held upright it shows portrait, turned on its side
 * landscape (either way round). Screens enable it while shown.
 */
public class OrientationEventListenerImp extends OrientationEventListener {
    private final Activity activity;

    public OrientationEventListenerImp(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || activity == null || activity.isFinishing()) {
            return;
        }
        int requested;
        if (orientation >= 330 || orientation <= 30) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation >= 60 && orientation <= 120) {
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 240 && orientation <= 300) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (activity.getRequestedOrientation() != requested) {
            activity.setRequestedOrientation(requested);
        }
    }
}
