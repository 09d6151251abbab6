package com.taltalia.eye.play.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Which month to mark days with recordings for: a device channel and stream, a Gregorian year and
 * month, or, with the Persian calendar, the Gregorian months ("year-month") that a Persian month
 * spans. File type 2 (pictures) has no day marks.
 */
public class SearchFileDaysParam {
    private String devUid;
    private int channelMask;
    private int streamType;
    private int year;
    private int month;
    private int fileType;
    private boolean usePersianCalendar;
    private List<String> yearMonthDates = new ArrayList<>();

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isUsePersianCalendar() {
        return usePersianCalendar;
    }

    public void setUsePersianCalendar(boolean usePersianCalendar) {
        this.usePersianCalendar = usePersianCalendar;
    }

    public List<String> getYearMonthDates() {
        return yearMonthDates;
    }

    public void setYearMonthDates(List<String> yearMonthDates) {
        this.yearMonthDates = yearMonthDates;
    }
}
