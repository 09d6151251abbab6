package com.taltalia.publico.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's time zone in the form devices take it: the offset from GMT as "+hh:mm".
 */
public class QvTimeZone {

    /**
     * The offset in force now, summer time included, for devices that take no summer time.
     */
    public static String getCurrentTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return format(timeZone.getOffset(System.currentTimeMillis()));
    }

    /**
     * The standard offset, for devices that are told about summer time separately.
     */
    public static String getCurrentTimeZoneEx() {
        return format(TimeZone.getDefault().getRawOffset());
    }

    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    private static String format(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
