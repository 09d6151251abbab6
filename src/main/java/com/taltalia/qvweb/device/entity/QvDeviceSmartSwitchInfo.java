package com.taltalia.qvweb.device.entity;

/**
 * The smart switches on a device.
 */
public class QvDeviceSmartSwitchInfo {
}
