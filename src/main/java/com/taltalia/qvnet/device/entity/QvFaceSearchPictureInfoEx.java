package com.taltalia.qvnet.device.entity;

/**
 * A face capture a device found.
 */
public class QvFaceSearchPictureInfoEx {
}
