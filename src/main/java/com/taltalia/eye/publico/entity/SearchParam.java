/*
 * Carries the filters for a record search: record type, start and end time strings, a
 * minute-precision searchDate and a stream number. The constructors derive whichever of these are
 * not passed in from the ones that are, and getDefaultInstance covers the whole of the current
 * day.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.Serializable;
import java.util.Calendar;

public class SearchParam implements Serializable {
    private int recordType;
    private String startTime;
    private String endTime;
    /**
     * yyyy-MM-dd HH:mm
     */
    private String searchDate;
    /**
     * -1 unless a constructor or setStream gives another value.
     */
    private int stream = -1;

    public SearchParam(int recordType) {
        this.recordType = recordType;
    }

    public SearchParam(int recordType, String startTime, String endTime) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        // Cuts startTime at its last colon to drop the seconds, for example "yyyy-MM-dd 08:30:15"
        // becomes "yyyy-MM-dd 08:30". A startTime with no colon makes substring throw.
        searchDate = startTime.substring(0, startTime.lastIndexOf(":"));
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchDate = searchDate;
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate,
                       int stream) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchDate = searchDate;
        this.stream = stream;
    }

    //yyyy-MM-dd HH:mm
    public SearchParam(int recordType, String searchDate) {
        this.recordType = recordType;
        this.searchDate = searchDate;
        // "yyyy-MM-dd 08:30" gives a start of "yyyy-MM-dd 08:30:00" and an end of "yyyy-MM-dd
        // 23:59:59", from that minute to the end of the same day.
        this.startTime = searchDate + ":00";
        this.endTime = searchDate.split(" ")[0] + " 23:59:59";
    }

    public static SearchParam getDefaultInstance() {
        // Today's date is formatted once, so all three strings share the same day.
        String date = QvTimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        String searchDate = date +" 00:00";
        String startTime = date +" 00:00:00";
        String endTime = date + " 23:59:59";
        return new SearchParam(255, startTime, endTime, searchDate, -1);
    }

    public boolean checkParamValid() {
        // Only startTime and endTime are checked; searchDate is not.
        return !(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime));
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getSearchDate() {
        // An empty searchDate is replaced by the current time to the minute and stored, so later
        // calls return that same value.
        if (TextUtils.isEmpty(searchDate))
            searchDate = QvTimeUtils.date2String(Calendar.getInstance().getTime(),
                "yyyy-MM-dd HH:mm");
        return searchDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStream() {
        return stream;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

}
