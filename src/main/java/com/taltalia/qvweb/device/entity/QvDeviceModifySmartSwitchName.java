package com.taltalia.qvweb.device.entity;

/**
 * A new name for a smart switch on a device.
 */
public class QvDeviceModifySmartSwitchName {
}
