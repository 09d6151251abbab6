package com.taltalia.qvplayer.publico.entity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local date and time as the device speaks it. Months are 1-based. The device's XML form is
 * "yyyy-MM-ddTHH:mm:ss"; any text whose numbers come in the order year, month, day, hour, minute,
 * second (and milliseconds) is read, as is the compact form "yyyyMMddHHmmss".
 */
public class QvDateTime {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;

    public QvDateTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        millisecond = calendar.get(Calendar.MILLISECOND);
    }

    public QvDateTime(String text) {
        int[] values = new int[7];
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        int count = 0;
        while (matcher.find() && count < values.length) {
            String group = matcher.group();
            if (count == 0 && group.length() >= 12) {
                // compact form: yyyyMMddHHmm[ss]
                values[0] = Integer.parseInt(group.substring(0, 4));
                values[1] = Integer.parseInt(group.substring(4, 6));
                values[2] = Integer.parseInt(group.substring(6, 8));
                values[3] = Integer.parseInt(group.substring(8, 10));
                values[4] = Integer.parseInt(group.substring(10, 12));
                values[5] = group.length() >= 14 ? Integer.parseInt(group.substring(12, 14)) : 0;
                count = 6;
            } else {
                values[count++] = Integer.parseInt(group);
            }
        }
        year = values[0];
        month = values[1];
        day = values[2];
        hour = values[3];
        minute = values[4];
        second = values[5];
        millisecond = values[6];
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    /** The XML form the device CGI takes, e.g. "2024-03-05T08:09:10". */
    public String parseXml() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02dT%02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /** "yyyy-MM-dd HH:mm:ss", e.g. "2024-03-05 08:09:10". */
    public String toStandardFormat() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar;
    }

    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /** Negative, zero or positive as this time is before, equal to or after the other. */
    public int compare(QvDateTime other) {
        return Long.compare(toCalendar().getTimeInMillis(), other.toCalendar().getTimeInMillis());
    }

    @Override
    public String toString() {
        return toStandardFormat();
    }
}
