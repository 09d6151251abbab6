package com.taltalia.qvnet.device.entity;

/**
 * An alarm event type of a device and whether it is switched on.
 */
public class QvAlarmEvent {
    private int type;
    private boolean open;

    public QvAlarmEvent() {
    }

    public QvAlarmEvent(int type, boolean open) {
        this.type = type;
        this.open = open;
    }

    public int getEventType() {
        return type;
    }

    public boolean isEnable() {
        return open;
    }
}
