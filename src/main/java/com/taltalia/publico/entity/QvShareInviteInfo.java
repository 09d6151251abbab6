package com.taltalia.publico.entity;

/**
 * An invitation to a shared device, as the cloud makes it: the code the friend enters (or scans),
 * the owner it comes from, the page the share link points at and how long it is valid.
 */
public class QvShareInviteInfo {
    private String deviceId;
    private String ownerId;
    private String inviteCode;
    private String invitePage;
    private int expireMinutes;
    private String oemId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    /** The vendor id the share link carries (a receiving app accepts only its own vendors). */
    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }
}
