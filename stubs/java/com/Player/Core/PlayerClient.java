// Stand-in for the HS platform SDK's (com.Player, vendor native library) PlayerClient. The LAN
// search is the native SDK's own broadcast protocol, which is not here: a search finds no device.
package com.Player.Core;

import com.Player.Source.TSearchDev;
import com.stream.NewAllStreamParser;

import java.util.ArrayList;
import java.util.List;

public class PlayerClient {
    public NewAllStreamParser Newstreamparser;
    private final List<TSearchDev> found = new ArrayList<>();

    /** Searches the LAN for up to the given seconds; returns the number of devices found. */
    public int StartSearchDev(int seconds) {
        found.clear();
        return found.size();
    }

    public TSearchDev SearchDevByIndex(int index) {
        return index >= 0 && index < found.size() ? found.get(index) : null;
    }

    public void StopSearchDev() {
        found.clear();
    }
}
