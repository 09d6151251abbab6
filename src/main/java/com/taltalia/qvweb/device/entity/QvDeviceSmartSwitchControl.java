package com.taltalia.qvweb.device.entity;

/**
 * A command to a smart switch on a device.
 */
public class QvDeviceSmartSwitchControl {
}
