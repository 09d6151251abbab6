package com.taltalia.eye.publico.manager;

/**
 * Tells whether this process went through the start screen. After the system kills the app in the
 * background and brings back a later screen, the status is still -1 and the app restarts from the
 * start screen.
 */
public class AppStatusManager {
    /** The process was recreated without the start screen. */
    public static final int STATUS_FORCE_KILLED = -1;
    /** The start screen ran. */
    public static final int STATUS_NORMAL = 0;

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public boolean isNormalStart() {
        return appStatus == STATUS_NORMAL;
    }
}
