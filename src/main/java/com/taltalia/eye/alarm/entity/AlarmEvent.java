package com.taltalia.eye.alarm.entity;

/**
 * An alarm event type as the app lists it: the type code, its shown name and whether it is on.
 */
public class AlarmEvent {
    private int eventType;
    private String eventName;
    private boolean enable;

    public AlarmEvent(int eventType, String eventName, boolean enable) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.enable = enable;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
