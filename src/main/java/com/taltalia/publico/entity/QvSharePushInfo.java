/*
 * Mutable holder for one device share push message: who sent it, who it is for, the request kind,
 * the device, an unread count and extra text, with a getter and setter for each field and no
 * checks on any value.
 */
package com.taltalia.publico.entity;

/**
 * A device share push message.
 */
public class QvSharePushInfo {
    private String destName;
    private String srcAccountId;
    private String srcName;
    /**
     * Kept as a raw int; nothing here limits which values it takes.
     */
    private int requestType;
    private String devInfo;
    /**
     * Stored as delivered; nothing here keeps it from going negative.
     */
    private int notReadCount;
    private String additionalInfo;
    /**
     * Kept as text and never parsed into a time here.
     */
    private String requestTime;

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getSrcAccountId() {
        return srcAccountId;
    }

    public void setSrcAccountId(String srcAccountId) {
        this.srcAccountId = srcAccountId;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(String devInfo) {
        this.devInfo = devInfo;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
}
