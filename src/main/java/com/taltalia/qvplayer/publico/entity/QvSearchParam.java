/*
 * Plain criteria holder; the no-argument constructor leaves numeric fields at 0 and times and
 * subCode null. By the class description, 0 is not the all-records value (0xFF) nor the
 * all-streams value (-1), so a search of everything must set those explicitly.
 */
package com.taltalia.qvplayer.publico.entity;

/**
 * What to search for in a device's records: media type (1 video, 2 picture), record type (0xFF all), stream (-1 all), channel and time range.
 */
public class QvSearchParam {
    private int mediaType;
    private int recordType;
    private int streamType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;
    /**
     * Not taken by the six-argument constructor; only setSubCode sets it.
     */
    private String subCode;

    public QvSearchParam() {
    }

    /**
     * Stores its arguments as given; no check orders startTime before endTime or rejects null
     * times.
     */
    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }
}
