/*
 * Plain mutable bean of four int readings from a battery device, with only the default
 * constructor, so each stays 0 until its setter runs.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Battery state a battery device reports: charge level, power source and charging state.
 */
public class QvDeviceHardwareInfo {
    private int batQuality;
    private int chargeSource;
    private int chargeStatus;
    /**
     * Set and read like the others, with no range or unit check in this class.
     */
    private int voltmeterTemp;

    public int getBatQuality() {
        return batQuality;
    }

    public void setBatQuality(int batQuality) {
        this.batQuality = batQuality;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(int voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }
}
