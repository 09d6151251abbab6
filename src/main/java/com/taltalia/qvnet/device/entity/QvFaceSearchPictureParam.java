package com.taltalia.qvnet.device.entity;

/**
 * A search of a device's face captures by a sample picture.
 */
public class QvFaceSearchPictureParam {
}
