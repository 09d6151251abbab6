package com.taltalia.publico.entity;

/**
 * Alarm push setting of a device on the alarm server: the push switch, whether it is a shared
 * device and the bitmask of pushed alarm types.
 */
public class QvAlarmStatus {
    private long detail;
    private boolean ifShare;
    private boolean enable;

    public QvAlarmStatus(long detail, boolean ifShare, boolean enable) {
        this.detail = detail;
        this.ifShare = ifShare;
        this.enable = enable;
    }

    public long getDetail() {
        return detail;
    }

    public boolean getIfShare() {
        return ifShare;
    }

    public boolean isEnable() {
        return enable;
    }
}
