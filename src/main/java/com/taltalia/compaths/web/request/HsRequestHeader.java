package com.taltalia.compaths.web.request;

/**
 * Header of a request to the HS push/alarm-record server: i is the command (261 list alarms, 262 delete alarms).
 */
public class HsRequestHeader {
    private int i;

    public void setI(int i) {
        this.i = i;
    }
}
