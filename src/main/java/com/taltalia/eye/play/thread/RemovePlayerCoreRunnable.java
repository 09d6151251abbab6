package com.taltalia.eye.play.thread;

/**
 * A task about the players of one page layout: it keeps the page and the window count that were
 * shown when it was scheduled, so that it can tell whether the layout has changed since.
 */
public abstract class RemovePlayerCoreRunnable implements Runnable {
    protected final int pageNo;
    protected final int windowNum;

    public RemovePlayerCoreRunnable(int pageNo, int windowNum) {
        this.pageNo = pageNo;
        this.windowNum = windowNum;
    }
}
