/*
 * Mutable holder, filled by setters, for one scanned network: an id, its name, its signal strength
 * as a raw int and whether it is encrypted. No field is checked, so an unset name stays null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A Wi-Fi network a device sees.
 */
public class QvDeviceWifiInfo {
    private int id;
    private String ssid;
    private int rssi;
    private boolean encrypt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
