package com.taltalia.qvweb.device.entity;

/**
 * The unlock QR codes kept on a device.
 */
public class QvDeviceUnlockQrCodeInfo {
}
