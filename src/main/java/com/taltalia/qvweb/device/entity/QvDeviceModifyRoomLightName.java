package com.taltalia.qvweb.device.entity;

/**
 * A new name for a light of a room on a device.
 */
public class QvDeviceModifyRoomLightName {
}
