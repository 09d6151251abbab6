package com.taltalia.qvweb.oauth.bean;

/**
 * The payload of a token as far as it is read: its expiry, in seconds since 1970.
 */
public class QvTokenTimeInfo {
    private long exp;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }
}
