/*
 * Plain mutable holder for one alarm push. Each of its twelve fields has a matching getter and
 * setter, with no checks or conversions between them.
 */
package com.taltalia.publico.entity;

/**
 * An alarm push message as delivered by the push service.
 */
public class QvPushInfo {
    /**
     * String fields start as null until their setter is called.
     */
    private String alarmId;
    private String cid;
    private int channelNo;
    private String cameraName;
    /**
     * Int fields such as channelNo, notReadCount, alarmEvent and cloudType read 0 until set, so a
     * 0 cannot be told apart from a value never filled in.
     */
    private int notReadCount;
    private int alarmEvent;
    /**
     * Kept as the text received, and this class does not parse it.
     */
    private String alarmTime;
    private String source;
    private String alarmInfo;
    private int cloudType;
    /**
     * The title and body fields are independent of alarmInfo, so setting one does not fill the
     * others.
     */
    private String title;
    private String body;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
