package com.taltalia.publico.entity;

/**
 * Recording state of a channel as the device reports it.
 */
public class QvDeviceRecordInfo {
}
