package com.taltalia.qvweb.device.entity;

/**
 * Firmware upgrade state of a device (4 a new version, 2 or 7 upgrading) with the version and time it concerns.
 */
public class QvDeviceUpgradeStatusInfo {
    private int status;
    private String version;
    private String time;

    public QvDeviceUpgradeStatusInfo() {
    }

    public QvDeviceUpgradeStatusInfo(int status, String version, String time) {
        this.status = status;
        this.version = version;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
