package com.taltalia.qvweb.device.entity;

/**
 * Image flip of a device (0 none, 1 upside down) and its rotation in degrees.
 */
public class QvDeviceScreenFlipState {
    private int state;
    private int angle;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
