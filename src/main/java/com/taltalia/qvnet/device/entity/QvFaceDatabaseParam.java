package com.taltalia.qvnet.device.entity;

/**
 * The filter of a face list query on a device.
 */
public class QvFaceDatabaseParam {
}
