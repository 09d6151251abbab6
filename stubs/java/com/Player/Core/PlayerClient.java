// Stand-in for the HS platform SDK's (com.Player, vendor native library) PlayerClient. The LAN
// search is the native SDK's own broadcast protocol, which is not here: a search finds no device.
package com.Player.Core;

import com.Player.Source.TSearchDev;
import com.stream.NewAllStreamParser;

public class PlayerClient {
    public NewAllStreamParser Newstreamparser;

    /** Searches the LAN for up to the given seconds; returns the number of devices found. */
    public int StartSearchDev(int seconds) {
        return 0;
    }

    /** The index-th device found by the last search; none is ever found here. */
    public TSearchDev SearchDevByIndex(int index) {
        return null;
    }

    public void StopSearchDev() {
    }
}
