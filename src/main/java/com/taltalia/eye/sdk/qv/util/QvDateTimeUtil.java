/*
 * Converts between QvDateTime values, Calendar instances and formatted strings. convertCalendar is
 * the shared step: calculateIntervalTime turns both endpoints into Calendars through it and
 * subtracts their epoch milliseconds. convertTimeZone formats the current instant for a named
 * zone, and convertToFormatTimeString hands text to QvDateTime for reformatting.
 */
package com.taltalia.eye.sdk.qv.util;

import android.text.TextUtils;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class QvDateTimeUtil {

    /**
     * Returns the second value minus the first in milliseconds, which is negative when the second
     * is earlier. Both arguments must be non-null, because convertCalendar returns null for null.
     * Example: 10:00:00.000 to 10:00:01.500 gives 1500.
     */
    public static long calculateIntervalTime(QvDateTime qvDateTime, QvDateTime qvDateTime2) {
        long timeInMillis = convertCalendar(qvDateTime).getTimeInMillis();
        long timeInMillis2 = convertCalendar(qvDateTime2).getTimeInMillis();
        return timeInMillis2 - timeInMillis;
    }

    public static Calendar convertCalendar(QvDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, dateTime.getYear());
        // The code treats QvDateTime months as 1-based, so a value of 3 becomes Calendar index 2.
        calendar.set(Calendar.MONTH, dateTime.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, dateTime.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, dateTime.getHour());
        calendar.set(Calendar.MINUTE, dateTime.getMinute());
        calendar.set(Calendar.SECOND, dateTime.getSecond());
        calendar.set(Calendar.MILLISECOND, dateTime.getMillisecond());
        return calendar;
    }

    public static String convertTimeZone(String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The ID is looked up as given, then upper-cased if not recognised. An ID TimeZone does
        // not recognise gives GMT time, and a null argument throws.
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        if ("GMT".equals(tz.getID()) && !"GMT".equalsIgnoreCase(timeZone)) {
            tz = TimeZone.getTimeZone(timeZone.toUpperCase());
        }
        format.setTimeZone(tz);
        return format.format(new Date());
    }

    public static String convertToFormatTimeString(String trim) {
        if (TextUtils.isEmpty(trim)) {
            return "";
        }
        QvDateTime dateTime = new QvDateTime(trim);
        return dateTime.toStandardFormat();
    }
}
