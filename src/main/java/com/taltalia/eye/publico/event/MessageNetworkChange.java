package com.taltalia.eye.publico.event;

/**
 * Posted when the network becomes available or is lost.
 */
public class MessageNetworkChange {
    private boolean isNetAvailable;

    public MessageNetworkChange(boolean isNetAvailable) {
        this.isNetAvailable = isNetAvailable;
    }
}
