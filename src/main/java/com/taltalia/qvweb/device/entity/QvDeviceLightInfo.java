package com.taltalia.qvweb.device.entity;

/**
 * The light settings of a device.
 */
public class QvDeviceLightInfo {
}
