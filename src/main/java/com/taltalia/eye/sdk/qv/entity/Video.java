/*
 * Holds one playback window's mutable state as plain fields with getters and setters and no logic
 * of its own. Callers must keep the search settings, the search result, the play position and any
 * pending seek consistent themselves.
 */
package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.Calendar;
import java.util.Date;

/**
 * The record search and play position of one playback window: the time span and record type
 * searched, the stream (-1: the channel's playback stream), the files found, and a pending seek.
 */
public class Video {
    /**
     * Defaults to 0 until setRecordType is called.
     */
    private int recordType;
    private Date startDate;
    private Date endDate;
    /**
     * Not marked with SdkStatus.StreamType, whose values are only 1 and 2, so the -1 default is
     * not one of them.
     */
    private int stream = -1;
    /**
     * Null until a search result is set.
     */
    private QvSearchMedia qvData;
    /**
     * The play position and the seek target are kept in separate fields, and both stay null until
     * set.
     */
    private Calendar currentPlayCalendar;
    private Calendar seekCalendar;
    /**
     * Both flags start false, and only their setters change them; nothing here clears them after a
     * seek.
     */
    private boolean needSeekToStart;
    private boolean needSendSeekCmd;

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public QvSearchMedia getQvData() {
        return qvData;
    }

    public void setQvData(QvSearchMedia qvData) {
        this.qvData = qvData;
    }

    public Calendar getCurrentPlayCalendar() {
        return currentPlayCalendar;
    }

    public void setCurrentPlayCalendar(Calendar currentPlayCalendar) {
        this.currentPlayCalendar = currentPlayCalendar;
    }

    public Calendar getSeekCalendar() {
        return seekCalendar;
    }

    public void setSeekCalendar(Calendar seekCalendar) {
        this.seekCalendar = seekCalendar;
    }

    public boolean isNeedSeekToStart() {
        return needSeekToStart;
    }

    public void setNeedSeekToStart(boolean needSeekToStart) {
        this.needSeekToStart = needSeekToStart;
    }

    public boolean isNeedSendSeekCmd() {
        return needSendSeekCmd;
    }

    public void setNeedSendSeekCmd(boolean needSendSeekCmd) {
        this.needSendSeekCmd = needSendSeekCmd;
    }
}
