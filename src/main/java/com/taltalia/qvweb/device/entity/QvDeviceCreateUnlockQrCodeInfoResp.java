package com.taltalia.qvweb.device.entity;

/**
 * The unlock QR code a device made.
 */
public class QvDeviceCreateUnlockQrCodeInfoResp {
}
