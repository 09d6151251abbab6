/*
 * Stand-in for the SDK's native device API (P2P status query and LAN search of the native core
 * library): answers from the camera stand-in's registry (StandInDevices). A device that is up is
 * reachable both ways (state 4, P2P and LAN); LAN search finds the stand-in devices that are up,
 * at their loopback address and port.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QvJniApi {

    private static final int STATE_OFFLINE = 0;
    private static final int STATE_P2P_AND_LAN = 4;
    private static final int STATE_LAN = 2;
    private static final String OEM_ID = "C0000";

    /**
     * 4 (P2P and LAN) while the device is up, else 0; a device added by its LAN address (uid the
     * ip, or ip_time) is found in the LAN only (2) while a device is up there.
     */
    public static int getDevState(String uid) {
        StandInDevices.Entry e = StandInDevices.get(uid);
        if (e == null && uid != null) {
            for (StandInDevices.Entry at : StandInDevices.read().values()) {
                if (at.online && (uid.equals(at.lanIp) || uid.startsWith(at.lanIp + "_"))) {
                    return STATE_LAN;
                }
            }
        }
        return e != null && e.online ? STATE_P2P_AND_LAN : STATE_OFFLINE;
    }

    /** Queries the state now; the same answer as getDevState. */
    public static int devStateQuery(String uid) {
        return getDevState(uid);
    }

    /** The tunnels are the stand-ins' own ports: nothing to restart. */
    public static void ResetNetPortServer() {
    }

    /** Each search asks the network afresh: nothing is kept between searches. */
    public static void lanSearchClear() {
    }

    public static List<QvDevice> getLanSearchDevices() {
        List<QvDevice> list = new ArrayList<>();
        for (StandInDevices.Entry e : StandInDevices.read().values()) {
            if (e.online) {
                QvDevice device = new QvDevice();
                device.setUmid(e.uid);
                device.setIp(e.lanIp);
                device.setPort(e.port);
                device.setHttpPort(e.port);
                device.setCgiPort(e.port);
                device.setChannelNum(e.channels);
                device.setModel(e.model);
                device.setDevName(e.name);
                device.setOemid(OEM_ID);
                list.add(device);
            }
        }
        return list;
    }

    public static List<QvLanSearchInfo> getLanSearchInfo() {
        List<QvLanSearchInfo> list = new ArrayList<>();
        for (StandInDevices.Entry e : StandInDevices.read().values()) {
            if (e.online) {
                list.add(info(e));
            }
        }
        return list;
    }

    /** The search answers of the named devices, at most count of them. */
    public static void getItemLanSearchInfo(int count, Set<String> uids, LoadListener<List<QvLanSearchInfo>> listener) {
        List<QvLanSearchInfo> list = new ArrayList<>();
        for (StandInDevices.Entry e : StandInDevices.read().values()) {
            if (e.online && uids.contains(e.uid) && list.size() < count) {
                list.add(info(e));
            }
        }
        listener.onResult(new QvResult<>(list));
    }

    private static QvLanSearchInfo info(StandInDevices.Entry e) {
        QvLanSearchInfo info = new QvLanSearchInfo();
        info.setUid(e.uid);
        info.setIpInfo(e.lanIp);
        info.setPort(e.port);
        info.setOemId(OEM_ID);
        info.setCloudType(1);
        info.setChannel(e.channels);
        info.setModel(e.model);
        return info;
    }
}
