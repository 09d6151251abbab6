// Stand-in for the HS platform SDK's (com.Player, vendor native library) PlayerClient. The vendor's
// LAN broadcast is not here: a search finds the devices of the camera stand-in (stubs/camera) that
// are up, as its registry lists them (StandInDevices).
package com.Player.Core;

import com.Player.Source.TSearchDev;
import com.stream.NewAllStreamParser;
import com.taltalia.qvplayer.jni.StandInDevices;

import java.util.ArrayList;
import java.util.List;

public class PlayerClient {
    public NewAllStreamParser Newstreamparser;
    private final List<TSearchDev> found = new ArrayList<>();

    /** Searches the LAN for up to the given seconds; returns the number of devices found. */
    public int StartSearchDev(int seconds) {
        found.clear();
        for (StandInDevices.Entry e : StandInDevices.read().values()) {
            if (e.online) {
                TSearchDev dev = new TSearchDev();
                dev.sDevId = e.uid;
                dev.sIpaddr_1 = e.lanIp;
                dev.sDevModel = e.model;
                dev.usChNum = e.channels;
                found.add(dev);
            }
        }
        return found.size();
    }

    /** The index-th device found by the last search. */
    public TSearchDev SearchDevByIndex(int index) {
        return found.get(index);
    }

    public void StopSearchDev() {
    }
}
