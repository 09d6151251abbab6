package com.taltalia.eye.publico.event;

/**
 * Posted when the alarm message box changes: true for a newly pushed alarm, false once the list
 * has been read again or cleared.
 */
public class AlarmPushEvent {
    private boolean hasNewAlarm;

    public AlarmPushEvent(boolean hasNewAlarm) {
        this.hasNewAlarm = hasNewAlarm;
    }
}
