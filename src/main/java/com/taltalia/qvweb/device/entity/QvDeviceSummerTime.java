/*
 * Holds a device's summer-time rule as text fields filled through setters, with one flag for
 * whether the rule is on. Two ways of naming the start and end are kept side by side: a date given
 * as year, month and day, and a week of the month with a week day. The type field chooses which
 * set a reader should use, and isTypeByDate is the only test this class makes. All time parts are
 * strings, so any arithmetic on them needs parsing first, and the fields of the unused way may be
 * left null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Summer time rule of a device: by date (type "date") or by week day of a week of the month; the fields are the device's text.
 */
public class QvDeviceSummerTime {
    private boolean enabled;
    private String type;
    /**
     * Device text kept as it is; no method here reads it.
     */
    private String supported;
    private String startYear;
    private String startMonth;
    private String startDay;
    private String startWeek;
    private String startWeekday;
    /**
     * The hour and minute complete the start under either way of naming the day, since there is
     * only one pair of time fields for both.
     */
    private String startHour;
    private String startMinute;
    private String endYear;
    private String endMonth;
    private String endDay;
    private String endWeek;
    private String endWeekday;
    private String endHour;
    private String endMinute;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getStartWeekday() {
        return startWeekday;
    }

    public void setStartWeekday(String startWeekday) {
        this.startWeekday = startWeekday;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(String endWeek) {
        this.endWeek = endWeek;
    }

    public String getEndWeekday() {
        return endWeekday;
    }

    public void setEndWeekday(String endWeekday) {
        this.endWeekday = endWeekday;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Returns true only for exactly "date". The test is case-sensitive, so "Date" gives false. A
     * null type also gives false, because equals is called on the literal rather than on the
     * field, which avoids a NullPointerException.
     */
    public boolean isTypeByDate() {
        return "date".equals(type);
    }
}
