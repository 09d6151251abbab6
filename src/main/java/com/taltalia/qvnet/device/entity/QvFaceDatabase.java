package com.taltalia.qvnet.device.entity;

/**
 * A face database (rule) kept on a device.
 */
public class QvFaceDatabase {
}
