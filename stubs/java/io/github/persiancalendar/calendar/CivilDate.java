// Stand-in for the Persian calendar library (io.github.persiancalendar:calendar) CivilDate: a
// Gregorian date, converted to and from the Julian day number with integer arithmetic.
package io.github.persiancalendar.calendar;

public class CivilDate extends AbstractDate {

    public CivilDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public CivilDate(long jdn) {
        super(fromJdn(jdn));
    }

    @Override
    public long toJdn() {
        return toJdn(getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * This uses the Gregorian rule for every date. The library switches to Julian reckoning before
     * the 1582 reform, so dates before that differ.
     */
    static long toJdn(long y, long m, long d) {
        long a = (14 - m) / 12;
        long yy = y + 4800 - a;
        long mm = m + 12 * a - 3;
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
    }

    static int[] fromJdn(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        int month = (int) (m + 3 - 12 * (m / 10));
        int year = (int) (100 * b + d - 4800 + m / 10);
        return new int[]{year, month, day};
    }
}
