/*
 * Read-only record of a device's MAC, firmware version, release date and model; with no setters,
 * values come from the four-argument constructor, and the empty one leaves all four null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Model, firmware version, release date and MAC of a device.
 */
public class QvDeviceInfo {
    private String mac;
    private String version;
    private String releaseDate;
    private String model;

    public QvDeviceInfo() {
    }

    public QvDeviceInfo(String mac, String version, String releaseDate, String model) {
        this.mac = mac;
        this.version = version;
        this.releaseDate = releaseDate;
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModel() {
        return model;
    }
}
