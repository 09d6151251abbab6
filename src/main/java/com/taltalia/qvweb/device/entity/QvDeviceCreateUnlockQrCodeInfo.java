package com.taltalia.qvweb.device.entity;

/**
 * A request to a device for a new unlock QR code.
 */
public class QvDeviceCreateUnlockQrCodeInfo {
}
