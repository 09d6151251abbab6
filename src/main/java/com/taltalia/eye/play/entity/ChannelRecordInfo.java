package com.taltalia.eye.play.entity;

import com.taltalia.publico.entity.QvDeviceRecordInfo;

/**
 * The device's recording state of one channel, as the preview shows it on the channel's window.
 */
public class ChannelRecordInfo {
    private final int pCamera;
    private final int recordType;
    private final int recordState;

    public ChannelRecordInfo(QvDeviceRecordInfo info) {
        this.pCamera = info.getChannel();
        this.recordType = info.getRecordType();
        this.recordState = info.getRecordState();
    }

    /** the channel, counted from 1 */
    public int getpCamera() {
        return pCamera;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getRecordState() {
        return recordState;
    }
}
