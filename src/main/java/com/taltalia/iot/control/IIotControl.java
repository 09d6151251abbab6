package com.taltalia.iot.control;

/**
 * The IoT control channel a host app may hand to the SDK (QvOpenSDK.setIotControl). The SDK
 * calls no member of it: IoT-capable devices are reached through QvDeviceIotControlApi.
 */
public interface IIotControl {
}
