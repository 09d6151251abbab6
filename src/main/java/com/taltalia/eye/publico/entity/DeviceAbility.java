/*
 * Wraps an SDK QvDeviceAbility, built from a device uid and its ability text, and turns it into
 * named yes/no checks. Each named check passes one of the index constants to getSupportStatus,
 * which forwards the index to the wrapped object. isAvailable only tests that the text is non-null
 * and non-empty. The named checks never call isAvailable themselves. QUERY_CONFIG has no named
 * check and is reached only through getSupportStatus.
 */
package com.taltalia.eye.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

/**
 * The abilities of a device, read from its transparent base data (the ability text the device
 * reports): one character per ability, '1' when the device has it. The positions are the
 * constants below.
 */
public class DeviceAbility {
    /**
     * Positions 0 to 20, one per ability. The named checks pass these to getSupportStatus, so
     * changing a value changes which ability each check reads.
     */
    public static final int PTZ = 0;
    public static final int PRESET = 1;
    public static final int TWO_WAY_TALK = 2;
    public static final int CHANNEL_TALK = 3;
    public static final int ALARM_IN = 4;
    public static final int ALARM_OUT = 5;
    public static final int MOTION = 6;
    public static final int PIR = 7;
    public static final int HUMAN_DETECTION = 8;
    public static final int CRY_DETECTION = 9;
    public static final int FACE_COMPARE = 10;
    public static final int LED_LIGHT = 11;
    public static final int INFRARED_LIGHT = 12;
    public static final int SMART_LIGHT = 13;
    public static final int STATIC_IP = 14;
    public static final int WIFI_INFO = 15;
    public static final int UNLOCK = 16;
    public static final int NEW_ALARM_SETTING = 17;
    public static final int ONLY_ALARM_RECORD = 18;
    public static final int PLAYBACK_STREAM_SWITCH = 19;
    public static final int QUERY_CONFIG = 20;

    /**
     * Set once in the constructor and never replaced, so the ability text of an instance stays
     * fixed.
     */
    private final QvDeviceAbility ability;

    /**
     * The uid and text go to the SDK object unchanged. A null or empty text still builds an
     * instance, which isAvailable then reports as false.
     */
    public DeviceAbility(String uid, String abilityInfo) {
        ability = new QvDeviceAbility(uid, abilityInfo);
    }

    public String getAbilityInfo() {
        return ability.getAbilityInfo();
    }

    /**
     * Forwards any index, including one past QUERY_CONFIG, straight to the wrapped object, with no
     * range check here.
     */
    public boolean getSupportStatus(int index) {
        return ability.getSupportStatus(index);
    }

    /** False when the device has reported no ability text yet. */
    public boolean isAvailable() {
        // The null test must come first so that isEmpty is never called on a null text.
        return ability.getAbilityInfo() != null && !ability.getAbilityInfo().isEmpty();
    }

    public boolean isSupportPtz() { return getSupportStatus(PTZ); }

    public boolean isSupportPreset() { return getSupportStatus(PRESET); }

    public boolean isSupportTwoWayTalk() { return getSupportStatus(TWO_WAY_TALK); }

    public boolean isSupportChannelTalk() { return getSupportStatus(CHANNEL_TALK); }

    public boolean isSupportAlarmIn() { return getSupportStatus(ALARM_IN); }

    public boolean isSupportAlarmOut() { return getSupportStatus(ALARM_OUT); }

    public boolean isSupportMotion() { return getSupportStatus(MOTION); }

    public boolean isSupportPir() { return getSupportStatus(PIR); }

    public boolean isSupportHumanDetection() { return getSupportStatus(HUMAN_DETECTION); }

    public boolean isSupportCryDetection() { return getSupportStatus(CRY_DETECTION); }

    public boolean isSupportFaceCompare() { return getSupportStatus(FACE_COMPARE); }

    public boolean isSupportLedLight() { return getSupportStatus(LED_LIGHT); }

    public boolean isSupportInfraredLight() { return getSupportStatus(INFRARED_LIGHT); }

    public boolean isSupportSmartLight() { return getSupportStatus(SMART_LIGHT); }

    public boolean isSupportStaticIp() { return getSupportStatus(STATIC_IP); }

    public boolean isSupportWifiInfo() { return getSupportStatus(WIFI_INFO); }

    public boolean isSupportUnlock() { return getSupportStatus(UNLOCK); }

    public boolean isSupportNewAlarmSetting() { return getSupportStatus(NEW_ALARM_SETTING); }

    /**
     * Named unlike the isSupport checks but read the same way, at position 18. The next check
     * reads position 19.
     */
    public boolean isOnlyAlarmRecord() { return getSupportStatus(ONLY_ALARM_RECORD); }

    public boolean isPlaybackStreamSwitch() { return getSupportStatus(PLAYBACK_STREAM_SWITCH); }
}
