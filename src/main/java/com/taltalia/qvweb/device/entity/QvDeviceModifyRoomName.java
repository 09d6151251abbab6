package com.taltalia.qvweb.device.entity;

/**
 * A new name for a room on a device.
 */
public class QvDeviceModifyRoomName {
}
