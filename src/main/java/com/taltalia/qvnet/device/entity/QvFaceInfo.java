package com.taltalia.qvnet.device.entity;

/**
 * A face entered in a face database of a device.
 */
public class QvFaceInfo {
}
