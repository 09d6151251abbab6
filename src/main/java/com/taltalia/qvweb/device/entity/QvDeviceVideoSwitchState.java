package com.taltalia.qvweb.device.entity;

/**
 * Video switch of a device: 1 on, 0 off.
 */
public class QvDeviceVideoSwitchState {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
