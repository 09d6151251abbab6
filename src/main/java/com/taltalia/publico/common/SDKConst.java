package com.taltalia.publico.common;

/**
 * Fixed sizes shared with the device SDK.
 */
public class SDKConst {
    /** Entries of the alarm event ability and enable arrays, indexed by alarm event type. */
    public static final int QV_MAX_ALARM_ABILITY = 64;
}
