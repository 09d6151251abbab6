package com.taltalia.publico.entity;

import android.text.TextUtils;

/**
 * Online state of a device as the status query reports it.
 */
public class QvDeviceOnlineStatus {
    private String uid;
    private int status;
    private int directMode;
    private String localIp;
    private int localPort;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public QvDeviceOnlineStatus() {
    }

    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    /** Status 3 and 4 mean the device is reachable through P2P. */
    public boolean isP2pOnline() {
        return status == 3 || status == 4;
    }

    /** Reachable in the LAN: direct mode on, a usable local address and status 1, 2 or 4. */
    public boolean isLanOnline() {
        return directMode > 0 && !TextUtils.isEmpty(localIp) && !"0.0.0.0".equals(localIp)
                && (status == 1 || status == 2 || status == 4);
    }
}
