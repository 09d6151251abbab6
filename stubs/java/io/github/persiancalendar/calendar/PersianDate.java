// Stand-in for the Persian calendar library (io.github.persiancalendar:calendar) PersianDate: a
// Solar Hijri (Persian) date. Months 1-6 have 31 days, 7-11 have 30, month 12 has 29 or 30.
// The year's start (1 Farvardin) follows the arithmetic 33-year-cycle rule with the published
// break years, valid for years -61 to 3177.
package io.github.persiancalendar.calendar;

public class PersianDate extends AbstractDate {

    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    public PersianDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public PersianDate(long jdn) {
        super(fromJdn(jdn));
    }

    @Override
    public long toJdn() {
        int month = getMonth();
        return firstDayJdn(getYear()) + (month <= 7 ? (month - 1) * 31 : 6 * 31 + (month - 7) * 30)
                + getDayOfMonth() - 1;
    }

    /** JDN of 1 Farvardin of the given Persian year. */
    private static long firstDayJdn(int year) {
        int gregorianYear = year + 621;
        return CivilDate.toJdn(gregorianYear, 3, marchDayOfNowruz(year));
    }

    /** Day of March (Gregorian year + 621) on which the Persian year starts. */
    private static int marchDayOfNowruz(int year) {
        if (year < BREAKS[0] || year >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Persian year out of range: " + year);
        }
        int gregorianYear = year + 621;
        int leapsPersian = -14;
        int previousBreak = BREAKS[0];
        for (int i = 1; i < BREAKS.length; i++) {
            int nextBreak = BREAKS[i];
            int span = nextBreak - previousBreak;
            if (year < nextBreak) break;
            leapsPersian += span / 33 * 8 + span % 33 / 4;
            previousBreak = nextBreak;
        }
        int n = year - previousBreak;
        leapsPersian += n / 33 * 8 + (n % 33 + 3) / 4;
        int span = spanOf(year);
        if (span % 33 == 4 && span - n == 4) leapsPersian++;
        int leapsGregorian = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        return 20 + leapsPersian - leapsGregorian;
    }

    /** Length of the break interval that holds the given year. */
    private static int spanOf(int year) {
        for (int i = 1; i < BREAKS.length; i++) {
            if (year < BREAKS[i]) return BREAKS[i] - BREAKS[i - 1];
        }
        return 0;
    }

    private static int[] fromJdn(long jdn) {
        int year = CivilDate.fromJdn(jdn)[0] - 621;
        long first = firstDayJdn(year);
        if (jdn < first) {
            year--;
            first = firstDayJdn(year);
        }
        int dayOfYear = (int) (jdn - first);
        if (dayOfYear < 6 * 31) return new int[]{year, dayOfYear / 31 + 1, dayOfYear % 31 + 1};
        dayOfYear -= 6 * 31;
        return new int[]{year, dayOfYear / 30 + 7, dayOfYear % 30 + 1};
    }
}
