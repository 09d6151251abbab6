/*
 * Plain mutable bean for one channel's motion detection; id picks the channel, and every field
 * keeps its Java default until a setter runs.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion detection of a device channel: switch, sensitivity and range.
 */
public class QvDeviceMotionDetectionInfo {
    private int id;
    private boolean enabled;
    private int sensitivity;
    /**
     * Range is kept as an opaque string; this class neither parses nor checks it.
     */
    private String range;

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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
