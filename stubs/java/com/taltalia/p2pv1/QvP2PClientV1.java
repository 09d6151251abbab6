/*
 * Stand-in for the native P2P client (version 1) of the SDK: a device's tunnel, stream or CGI, is the
 * loopback port of its camera stand-in (stubs/camera), found in the stand-in's registry
 * (qvplayer.jni.StandInDevices); a device that is not up has no tunnel.
 */
package com.taltalia.p2pv1;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.StandInDevices;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QvP2PClientV1 extends QvP2PManager {

    private static final QvP2PClientV1 INSTANCE = new QvP2PClientV1();
    /** No tunnel (yet): the caller may ask again. */
    private static final int NO_TUNNEL = -1;

    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    public static QvP2PClientV1 getInstance() {
        return INSTANCE;
    }

    /** Counted from 0, as SDKConfig.isP2PV2 reads it (0 = V1). */
    @Override
    public int getVersion() {
        return 0;
    }

    /** The local port of the device's tunnel (the same for stream and CGI). */
    @Override
    public int addPort(String uid, int type) {
        StandInDevices.Entry e = StandInDevices.get(uid);
        return e != null && e.online ? e.port : NO_TUNNEL;
    }

    /** Closing a tunnel leaves the stand-in's port as it is. */
    @Override
    public void deletePort(int port) {
    }

    @Override
    public boolean isConnectUst() {
        return true;
    }

    /** Notes the devices' states and tells the connect listener of each device that came up since. */
    @Override
    public void addDeviceListStatusQuery(String[] uids) {
        for (String uid : uids) {
            int state = QvJniApi.getDevState(uid);
            Integer before = states.put(uid, state);
            if (state > 0 && before != null && before <= 0 && deviceConnectListener != null) {
                deviceConnectListener.onConnect(uid);
            }
        }
    }
}
