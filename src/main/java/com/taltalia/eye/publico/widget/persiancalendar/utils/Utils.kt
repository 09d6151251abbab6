package com.taltalia.eye.publico.widget.persiancalendar.utils

import io.github.persiancalendar.calendar.AbstractDate
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate

/**
 * The number of days of a month (1-12) of a year in the given calendar: the days from its first
 * day to the first day of the next month.
 */
fun getMonthLength(calendar: CalendarType, year: Int, month: Int): Int {
    val nextYear = if (month == 12) year + 1 else year
    val nextMonth = if (month == 12) 1 else month + 1
    return (getDateOfCalendar(calendar, nextYear, nextMonth, 1).toJdn() -
            getDateOfCalendar(calendar, year, month, 1).toJdn()).toInt()
}

private fun getDateOfCalendar(calendar: CalendarType, year: Int, month: Int, day: Int): AbstractDate =
    when (calendar) {
        CalendarType.SHAMSI -> PersianDate(year, month, day)
        CalendarType.GREGORIAN -> CivilDate(year, month, day)
    }
