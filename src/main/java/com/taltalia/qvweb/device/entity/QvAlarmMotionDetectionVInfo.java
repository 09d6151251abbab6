/*
 * Plain mutable record of a recorder channel's motion detection alarm, built empty or from id,
 * switch and sensitivity.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion detection alarm of one channel of a recorder: switch and sensitivity (1..6).
 */
public class QvAlarmMotionDetectionVInfo {
    private int id;
    private boolean enabled;
    /**
     * Neither the constructor nor setSensitivity checks the value, so anything outside the
     * documented range is stored as given.
     */
    private int sensitivity;

    public QvAlarmMotionDetectionVInfo() {
    }

    public QvAlarmMotionDetectionVInfo(int id, boolean enabled, int sensitivity) {
        this.id = id;
        this.enabled = enabled;
        this.sensitivity = sensitivity;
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

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
