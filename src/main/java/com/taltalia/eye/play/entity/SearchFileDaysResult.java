package com.taltalia.eye.play.entity;

import com.taltalia.publico.entity.QvResult;

import io.github.persiancalendar.calendar.CivilDate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The days of a month that have recordings. The device answers a month with its day flags: one
 * character a day from the 1st, '1' for a day with recordings. They become calendar marks keyed
 * yyyyMMdd (Gregorian calendar) or Julian day numbers (Persian calendar).
 */
public class SearchFileDaysResult {
    private int retCode;
    private final Map<String, com.haibin.calendarview.Calendar> schemeCalendarMap = new HashMap<>();
    private final Set<Long> schemeJdnSet = new HashSet<>();

    public SearchFileDaysResult() {
    }

    /** the flags of the param's year and month */
    public SearchFileDaysResult(SearchFileDaysParam param, String dayFlags) {
        for (int day : days(dayFlags)) {
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(param.getYear());
            calendar.setMonth(param.getMonth());
            calendar.setDay(day);
            schemeCalendarMap.put(calendar.toString(), calendar);
        }
    }

    /** the answer for one Gregorian month of the param's "year-month" list */
    public SearchFileDaysResult(SearchFileDaysParam param, int month, QvResult<String> result) {
        retCode = result.getCode();
        if (retCode != 0) return;
        for (String yearMonth : param.getYearMonthDates()) {
            String[] ym = yearMonth.split("-");
            if (Integer.parseInt(ym[1]) != month) continue;
            int year = Integer.parseInt(ym[0]);
            for (int day : days(result.getResult())) {
                schemeJdnSet.add(new CivilDate(year, month, day).toJdn());
            }
        }
    }

    private static Set<Integer> days(String dayFlags) {
        Set<Integer> days = new HashSet<>();
        if (dayFlags == null) return days;
        for (int i = 0; i < dayFlags.length() && i < 31; i++) {
            if (dayFlags.charAt(i) == '1') days.add(i + 1);
        }
        return days;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public Map<String, com.haibin.calendarview.Calendar> getSchemeCalendarMap() {
        return schemeCalendarMap;
    }

    public Set<Long> getSchemeJdnSet() {
        return schemeJdnSet;
    }
}
