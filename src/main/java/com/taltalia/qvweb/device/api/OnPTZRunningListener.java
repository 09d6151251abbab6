package com.taltalia.qvweb.device.api;

/**
 * Told whether a PTZ move sent to a device over CGI is running.
 */
public interface OnPTZRunningListener {
    void onPTZRunning(boolean isRunning);
}
