package com.taltalia.eye.publico.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The battery state last read from a battery device. save() and update() keep it for the device
 * (for the app's run); isAvailable() tells whether one was saved.
 */
public class DeviceBatterInfo {
    private static final Map<String, DeviceBatterInfo> STORE = new HashMap<>();

    private final String cid;
    private boolean available;
    private int power;
    private int chargeSource;
    private int chargeStatus;
    private int voltmeterTemp;

    private DeviceBatterInfo(String cid) {
        this.cid = cid;
    }

    /** The saved state of the device, or a new unsaved one. */
    static DeviceBatterInfo query(String cid) {
        synchronized (STORE) {
            DeviceBatterInfo info = STORE.get(cid);
            return info != null ? info : new DeviceBatterInfo(cid);
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean save() {
        synchronized (STORE) {
            available = true;
            STORE.put(cid, this);
        }
        return true;
    }

    public boolean update() {
        return save();
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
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

    public void setVoltmeterTemp(int voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }
}
