package com.taltalia.qvnet.device;

import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The online state of each device: the P2P state QvCore polls, joined with what the LAN search
 * finds (local address and port, direct mode). The LAN search runs for the time last set with
 * setLanSearchTime, once a second.
 */
public class QvOnlineDeviceHelper {

    public interface DeviceOnlineStatusListener {
        void onChange(QvDeviceOnlineStatus status);
    }

    private final Map<String, Integer> p2pStates = new ConcurrentHashMap<>();
    private final Map<String, QvLanSearchInfo> lanDevices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> ipQueries = new ConcurrentHashMap<>();
    private Disposable lanSearch;

    private QvOnlineDeviceHelper() {
        QvCore.getInstance().addOnlineListener(status -> p2pStates.put(status.getUid(), status.getStatus()));
    }

    private static class SingletonHolder {
        private static final QvOnlineDeviceHelper instance = new QvOnlineDeviceHelper();
    }

    public static QvOnlineDeviceHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void addOnlineListener(DeviceOnlineStatusListener listener) {
        QvCore.getInstance().addOnlineListener(listener);
    }

    /**
     * The device's state: 4 online by P2P and in the LAN, 3 by P2P only, 2 in the LAN only, 1 in
     * the LAN while its P2P state is still being asked, 0 offline; null when nothing is known of
     * it yet. A device whose P2P state is unknown is queued for the P2P status query.
     */
    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        Integer p2p = p2pStates.get(uid);
        QvLanSearchInfo lan = lanDevices.get(uid);
        if (p2p == null) {
            QvCore.getInstance().addQuery(uid);
        }
        if (p2p == null && lan == null) {
            return null;
        }
        boolean p2pOnline = p2p != null && (p2p == 3 || p2p == 4 || p2p == 1);
        int status = p2pOnline ? (lan != null ? 4 : 3) : (lan == null ? 0 : p2p == null ? 1 : 2);
        QvDeviceOnlineStatus onlineStatus = new QvDeviceOnlineStatus(uid, status);
        setLanInfo(onlineStatus);
        return onlineStatus;
    }

    /** Gives a state report what the LAN search found of its device: direct mode, local address and port. */
    public void setLanInfo(QvDeviceOnlineStatus status) {
        QvLanSearchInfo lan = lanDevices.get(status.getUid());
        if (lan != null) {
            status.setDirectMode(1);
            status.setLocalIp(lan.getIpInfo());
            status.setLocalPort(lan.getPort());
        }
    }

    public boolean isP2pOnline(String uid) {
        QvDeviceOnlineStatus status = getOnlineStatus(uid);
        return status != null && status.isP2pOnline();
    }

    /**
     * Searches the LAN for the given seconds (0 stops the search); the devices found stay known
     * until cleared.
     */
    public synchronized void setLanSearchTime(int seconds) {
        if (lanSearch != null) {
            lanSearch.dispose();
            lanSearch = null;
        }
        if (seconds <= 0) {
            return;
        }
        lanSearch = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .take(seconds)
                .subscribe(tick -> searchLan(), e -> LogUtil.e("lan search: " + e));
    }

    /** Forgets what the LAN search found and searches anew. */
    public void lanSearchReset() {
        clearLocalDevice();
        searchLan();
    }

    public void clearLocalDevice() {
        lanDevices.clear();
    }

    /** Devices added by IP address, whose state the LAN search answers. */
    public void addIpQueryList(List<String> uids) {
        for (String uid : uids) {
            ipQueries.put(uid, Boolean.TRUE);
        }
        searchLan();
        // a state report sent before this search had no LAN address for them: the next one has
        for (String uid : uids) {
            QvCore.getInstance().requery(uid);
        }
    }

    private void searchLan() {
        List<QvLanSearchInfo> found = QvJniApi.getLanSearchInfo();
        if (found == null) {
            return;
        }
        for (QvLanSearchInfo info : found) {
            if (info.getUid() != null) {
                lanDevices.put(info.getUid(), info);
            }
            for (String cid : ipQueries.keySet()) {
                // a device added by IP (cid its ip, or ip_time) is the one found at that address
                if (cid.equals(info.getIpInfo()) || cid.startsWith(info.getIpInfo() + "_")) {
                    lanDevices.put(cid, info);
                }
            }
        }
    }
}
