// Stand-in for the Persian calendar library (io.github.persiancalendar:calendar) AbstractDate:
// a date of one calendar, convertible to and from the Julian day number (JDN).
package io.github.persiancalendar.calendar;

public abstract class AbstractDate {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    protected AbstractDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    protected AbstractDate(int[] yearMonthDay) {
        this(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public abstract long toJdn();
}
