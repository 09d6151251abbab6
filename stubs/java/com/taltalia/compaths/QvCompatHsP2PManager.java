// Stand-in for the HS platform's P2P client (native in the vendor SDK), which logs in to the
// platform's UST server and opens tunnels to HS devices. That server speaks the vendor's native
// protocol, which is not here: the client never gets connected (status 0; 2 would be connected),
// knows no HS device's state (-1) and opens no tunnel (-1).
package com.taltalia.compaths;

public class QvCompatHsP2PManager {
    private static final int STATUS_NOT_CONNECTED = 0;
    private static final int UNKNOWN = -1;

    public void setDefaultParam(String host, int port) {
    }

    public void initP2P(String host, int port) {
    }

    public void unInitP2P() {
    }

    public int getConnectStatus() {
        return STATUS_NOT_CONNECTED;
    }

    public void addDeviceStatusQuery(String umid) {
    }

    public void startDeviceStatusQuery() {
    }

    public int getDeviceState(String umid) {
        return UNKNOWN;
    }

    public int addPort(String umid, int portType) {
        return UNKNOWN;
    }

    public void deletePort(int portId) {
    }
}
