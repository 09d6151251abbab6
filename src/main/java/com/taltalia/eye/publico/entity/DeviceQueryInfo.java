/*
 * Mutable holder for the result of querying a device: bind state, weak-bind support, peer-to-peer
 * online state, LAN online state and LAN address, filled through setters and printed by toString.
 */
package com.taltalia.eye.publico.entity;

public class DeviceQueryInfo {
    private boolean isBind;//是否绑定
    /**
     * A boxed Boolean, so null can mean the answer was never set, which is separate from false.
     */
    private Boolean isSupportWeakBind;//是否支持弱绑定
    private Boolean isP2pOnline;//是否在线
    private boolean isLanOnline;
    private String lanIp;

    public DeviceQueryInfo() {
    }

    public String getLanIp() {
        return lanIp;
    }

    /**
     * Returns the raw Boolean, which may be null, so callers can tell "unknown" apart from
     * "offline".
     */
    public Boolean getP2pOnline() {
        return isP2pOnline;
    }

    public Boolean getSupportWeakBind() {
        return isSupportWeakBind;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isLanOnline() {
        return isLanOnline;
    }

    /**
     * The null-safe form of the getter above, in which an unset value reads as false.
     */
    public boolean isP2pOnline() {
        return null != isP2pOnline && isP2pOnline;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setLanOnline(boolean lanOnline) {
        isLanOnline = lanOnline;
    }

    public void setP2pOnline(Boolean p2pOnline) {
        isP2pOnline = p2pOnline;
    }

    public void setSupportWeakBind(Boolean supportWeakBind) {
        isSupportWeakBind = supportWeakBind;
    }

    @Override
    public String toString() {
        return "DeviceQueryInfo{" +
                "isBind=" + isBind +
                ", isSupportWeakBind=" + isSupportWeakBind +
                ", isP2pOnline=" + isP2pOnline +
                ", isLanOnline=" + isLanOnline +
                ", lanIp='" + lanIp + '\'' +
                '}';
    }
}
