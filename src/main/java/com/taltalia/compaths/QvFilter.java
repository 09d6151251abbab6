/*
 * Throttles repeated calls: filter() lets a call through and then returns true, meaning filtered,
 * for every call within the interval after it.
 */
package com.taltalia.compaths;

import com.taltalia.publico.utils.LogUtil;

class QvFilter {
    private String info;
    private long interval = 500;
    private long lastClickTime = 0;

    public QvFilter() {
    }

    public QvFilter(long interval) {
        this.interval = interval;
    }

    public synchronized boolean filter() {
        long curTime = System.currentTimeMillis();
        // The test is strictly greater, so with 500 ms a call exactly 500 ms later is still
        // filtered.
        if (curTime - lastClickTime > interval) {
            lastClickTime = curTime;
            return false;
        } else {
            LogUtil.i("Filter" + (info != null ? info : ""));
            return true;
        }
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
