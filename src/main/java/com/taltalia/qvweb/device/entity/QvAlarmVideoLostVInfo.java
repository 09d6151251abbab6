/*
 * Plain mutable record pairing a recorder channel id with its video loss alarm switch; the empty
 * constructor leaves id 0 and the switch off.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video loss alarm of one channel of a recorder.
 */
public class QvAlarmVideoLostVInfo {
    private int id;
    private boolean enabled;

    public QvAlarmVideoLostVInfo() {
    }

    public QvAlarmVideoLostVInfo(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
