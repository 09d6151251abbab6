package com.taltalia.qvlib.base;

import android.app.Application;

/**
 * Keeps the process's application object for the static helpers. Set in onCreate.
 */
public class QvBaseApp extends Application {
    private static QvBaseApp instance;

    public static QvBaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
