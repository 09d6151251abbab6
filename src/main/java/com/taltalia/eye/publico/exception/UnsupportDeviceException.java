package com.taltalia.eye.publico.exception;

/**
 * Thrown when a device that is being added is of a kind this app does not support.
 */
public class UnsupportDeviceException extends Exception {
    public UnsupportDeviceException(String message) {
        super(message);
    }
}
