package com.taltalia.eye.publico.event;

/**
 * Posted when the share of a device to this account was cancelled by its owner.
 */
public class DeviceShareCancelEvent {
    private String uid;

    public DeviceShareCancelEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
