package com.taltalia.publico.entity;

/**
 * Recording state of a channel as the device reports it: the channel (counted from 1), the
 * recording type (0 timed, 1 alarm, 4 manual) and whether it records (0 no).
 */
public class QvDeviceRecordInfo {
    private final int channel;
    private final int recordType;
    private final int recordState;

    public QvDeviceRecordInfo(int channel, int recordType, int recordState) {
        this.channel = channel;
        this.recordType = recordType;
        this.recordState = recordState;
    }

    public int getChannel() {
        return channel;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getRecordState() {
        return recordState;
    }
}
