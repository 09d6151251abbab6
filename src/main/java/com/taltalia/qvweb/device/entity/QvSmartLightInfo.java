package com.taltalia.qvweb.device.entity;

/**
 * One smart light on a device.
 */
public class QvSmartLightInfo {
}
