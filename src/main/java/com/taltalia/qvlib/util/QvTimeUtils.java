package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text in "yyyy-MM-dd HH:mm:ss" (local time, ASCII digits) unless a pattern is given.
 * Text that does not parse gives null (dates) or -1 (milliseconds).
 */
public class QvTimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return date == null ? "" : getSimpleDateFormat(pattern).format(date);
    }

    public static Date string2Date(String time) {
        try {
            return getSimpleDateFormat(DEFAULT_PATTERN).parse(time);
        } catch (ParseException | NullPointerException e) {
            LogUtil.e("string2Date: " + time);
            return null;
        }
    }

    public static long string2Milliseconds(String time) {
        Date date = string2Date(time);
        return date == null ? -1 : date.getTime();
    }

    public static String milliseconds2String(long millis) {
        return date2String(new Date(millis));
    }

    public static Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        return calendar;
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String secondDuration2time(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
