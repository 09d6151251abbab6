package com.taltalia.qvweb.device.entity;

/**
 * Latest firmware version known to a device and its release time.
 */
public class QvDeviceLatestVersionInfo {
    private String version;
    private String releaseTime;

    public QvDeviceLatestVersionInfo() {
    }

    public QvDeviceLatestVersionInfo(String version, String releaseTime) {
        this.version = version;
        this.releaseTime = releaseTime;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
