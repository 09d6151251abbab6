package com.taltalia.publico.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the SDK.
 */
public class QvDateUtil {
    public static String dateToStr(long timeMillis, String format) {
        return dateToStr(new Date(timeMillis), format);
    }

    public static String dateToStr(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** Millis of a UTC time "yyyy-MM-dd HH:mm:ss" (such as a password expiry); 0 if unreadable. */
    public static long getStringToUtcDate(String time) {
        if (time == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
