package com.taltalia.eye.publico.event;

/**
 * Posted when the battery information of a device has been fetched again.
 */
public class MessageDeviceBatterChange {
    private String uid;

    public MessageDeviceBatterChange(String uid) {
        this.uid = uid;
    }
}
