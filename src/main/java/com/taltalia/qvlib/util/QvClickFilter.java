package com.taltalia.qvlib.util;

import android.os.SystemClock;

/**
 * One screen's click filter: true means the click came within the interval of the last accepted
 * one and should be ignored.
 */
public class QvClickFilter {
    private final long interval;
    private long lastTime;

    public QvClickFilter(long interval) {
        this.interval = interval;
    }

    public boolean filter() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < interval) return true;
        lastTime = now;
        return false;
    }
}
