package com.taltalia.qvweb.device.entity;

/**
 * A new name for an unlock QR code kept on a device.
 */
public class QvDeviceModifyUnlockQrCodeName {
}
