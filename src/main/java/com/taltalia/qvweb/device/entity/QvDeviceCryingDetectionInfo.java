/*
 * Plain mutable pair of a crying detection switch and sensitivity for a device; the empty
 * constructor leaves the switch off and sensitivity 0.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Crying detection of a device: switch and sensitivity.
 */
public class QvDeviceCryingDetectionInfo {
    private boolean enabled;
    /**
     * No range is enforced here; any int is stored as given.
     */
    private int sensitivity;

    public QvDeviceCryingDetectionInfo() {
    }

    public QvDeviceCryingDetectionInfo(boolean enabled, int sensitivity) {
        this.enabled = enabled;
        this.sensitivity = sensitivity;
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
