package com.taltalia.qvlib.util;

import android.os.SystemClock;

/**
 * Drops quick repeated clicks: true means the click came within 500 ms of the last one (on the
 * same view id, or on any view for filter()) and should be ignored.
 */
public class ClickFilter {
    private static final long INTERVAL = 500;
    private static long lastTime;
    private static int lastId;
    private static long lastAnyTime;

    public static synchronized boolean filter(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean filtered = viewId == lastId && now - lastTime < INTERVAL;
        if (!filtered) {
            lastId = viewId;
            lastTime = now;
        }
        return filtered;
    }

    public static synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        boolean filtered = now - lastAnyTime < INTERVAL;
        if (!filtered) lastAnyTime = now;
        return filtered;
    }
}
