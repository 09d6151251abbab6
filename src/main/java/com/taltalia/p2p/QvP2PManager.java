package com.taltalia.p2p;

import java.util.List;

/**
 * Base of the P2P clients (QvP2PClientV1, QvP2PClientV2): opens a local tunnel port per device
 * (stream or CGI), closes it, queries the online state of device lists and tells when a device
 * (re)connects.
 */
public abstract class QvP2PManager {

    public interface OnDeviceConnectListener {
        void onConnect(String umid);
    }

    protected OnDeviceConnectListener deviceConnectListener;

    public void setDeviceConnectListener(OnDeviceConnectListener listener) {
        deviceConnectListener = listener;
    }

    /** 1 for the first P2P generation, 2 for the second. */
    public abstract int getVersion();

    /**
     * The local port of the tunnel to the device: type 0 its stream, 1 its CGI. A port above 0;
     * 0 or -1 while there is none yet; other codes below 0 are final.
     */
    public abstract int addPort(String uid, int type);

    public abstract void deletePort(int port);

    /** Whether the client is connected to the P2P server. */
    public abstract boolean isConnectUst();

    public abstract void addDeviceListStatusQuery(String[] uids);
}
