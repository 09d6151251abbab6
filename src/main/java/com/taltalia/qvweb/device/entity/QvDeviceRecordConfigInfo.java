/*
 * Carries one recorder channel's record settings as mutable fields. They are either set at once by
 * the full constructor or filled by setters after the no-argument constructor. The channel number
 * is the only numeric field; stream, pre-record, redundancy, packet length and record control stay
 * as the device's text and are never parsed. The schedule is a separate nested object with seven
 * independent day lists, and each list element is a time span with its record kinds. No field is
 * checked or defaulted, so anything not set stays null, or 0 for the channel number.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Record settings of one channel of a recorder, with a list of time spans for each week day.
 */
public class QvDeviceRecordConfigInfo {
    private int channelNo;
    private String recordStream;
    private String prerecord;
    private String redundancy;
    private String packetLength;
    private String recordControl;
    /**
     * Null until it is set, so a reader must check it before asking for any day's list.
     */
    private RecordSchedule recordSchedule;

    /**
     * Leaves every field at its default so the setters can fill the fields one by one.
     */
    public QvDeviceRecordConfigInfo() {
    }

    /**
     * Stores each argument as given, including the schedule object itself, so later changes to
     * that schedule show through this object.
     */
    public QvDeviceRecordConfigInfo(int channelNo, String recordStream, String prerecord, String redundancy, String packetLength, String recordControl, RecordSchedule recordSchedule) {
        this.channelNo = channelNo;
        this.recordStream = recordStream;
        this.prerecord = prerecord;
        this.redundancy = redundancy;
        this.packetLength = packetLength;
        this.recordControl = recordControl;
        this.recordSchedule = recordSchedule;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getRecordStream() {
        return recordStream;
    }

    public void setRecordStream(String recordStream) {
        this.recordStream = recordStream;
    }

    public String getPrerecord() {
        return prerecord;
    }

    public void setPrerecord(String prerecord) {
        this.prerecord = prerecord;
    }

    public String getRedundancy() {
        return redundancy;
    }

    public void setRedundancy(String redundancy) {
        this.redundancy = redundancy;
    }

    public String getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(String packetLength) {
        this.packetLength = packetLength;
    }

    public String getRecordControl() {
        return recordControl;
    }

    public void setRecordControl(String recordControl) {
        this.recordControl = recordControl;
    }

    public RecordSchedule getRecordSchedule() {
        return recordSchedule;
    }

    public void setRecordSchedule(RecordSchedule recordSchedule) {
        this.recordSchedule = recordSchedule;
    }

    /**
     * Keeps each week day in its own list field rather than in one indexed list, so code that
     * walks the week must call each day's getter in turn. A day that was never set reads as null,
     * not as an empty list.
     */
    public static class RecordSchedule {
        private List<QvScheduleTimeInfo> mondayScheduleList;
        private List<QvScheduleTimeInfo> tuesdayScheduleList;
        private List<QvScheduleTimeInfo> wednesdayScheduleList;
        private List<QvScheduleTimeInfo> thursdayScheduleList;
        private List<QvScheduleTimeInfo> fridayScheduleList;
        private List<QvScheduleTimeInfo> saturdayScheduleList;
        private List<QvScheduleTimeInfo> sundayScheduleList;

        /**
         * Returns the stored list itself, so adding to it changes this schedule.
         */
        public List<QvScheduleTimeInfo> getMondayScheduleList() {
            return mondayScheduleList;
        }

        public void setMondayScheduleList(List<QvScheduleTimeInfo> mondayScheduleList) {
            this.mondayScheduleList = mondayScheduleList;
        }

        public List<QvScheduleTimeInfo> getTuesdayScheduleList() {
            return tuesdayScheduleList;
        }

        public void setTuesdayScheduleList(List<QvScheduleTimeInfo> tuesdayScheduleList) {
            this.tuesdayScheduleList = tuesdayScheduleList;
        }

        public List<QvScheduleTimeInfo> getWednesdayScheduleList() {
            return wednesdayScheduleList;
        }

        public void setWednesdayScheduleList(List<QvScheduleTimeInfo> wednesdayScheduleList) {
            this.wednesdayScheduleList = wednesdayScheduleList;
        }

        public List<QvScheduleTimeInfo> getThursdayScheduleList() {
            return thursdayScheduleList;
        }

        public void setThursdayScheduleList(List<QvScheduleTimeInfo> thursdayScheduleList) {
            this.thursdayScheduleList = thursdayScheduleList;
        }

        public List<QvScheduleTimeInfo> getFridayScheduleList() {
            return fridayScheduleList;
        }

        public void setFridayScheduleList(List<QvScheduleTimeInfo> fridayScheduleList) {
            this.fridayScheduleList = fridayScheduleList;
        }

        public List<QvScheduleTimeInfo> getSaturdayScheduleList() {
            return saturdayScheduleList;
        }

        public void setSaturdayScheduleList(List<QvScheduleTimeInfo> saturdayScheduleList) {
            this.saturdayScheduleList = saturdayScheduleList;
        }

        public List<QvScheduleTimeInfo> getSundayScheduleList() {
            return sundayScheduleList;
        }

        public void setSundayScheduleList(List<QvScheduleTimeInfo> sundayScheduleList) {
            this.sundayScheduleList = sundayScheduleList;
        }
    }

    /**
     * A time span "H:m:s" to "H:m:s" ("24:0:0" is the end of the day); type lists the record kinds, e.g. "standard,md,alarm".
     */
    public static class QvScheduleTimeInfo {
        /**
         * Kept as text and never parsed. With single-digit parts and an hour of 24, a strict
         * "HH:mm:ss" parser such as java.time's LocalTime.parse would reject these values as they
         * stand, so ordering two spans needs custom parsing.
         */
        private String start;
        private String end;
        /**
         * A single comma-separated string holding several kinds, so testing for one kind means
         * splitting on commas; for example, "standard,md,alarm" splits into three kinds.
         */
        private String type;

        /**
         * Used when the fields are filled by setters; all three fields stay null until then.
         */
        public QvScheduleTimeInfo() {
        }

        public QvScheduleTimeInfo(String start, String end, String type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
