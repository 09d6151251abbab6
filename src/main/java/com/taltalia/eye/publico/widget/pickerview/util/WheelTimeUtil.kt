/*
 * Adapts year and month-length lookups to the picker's calendar mode: Persian mode converts
 * Gregorian years and uses Shamsi month lengths, while any other mode treats values as Gregorian.
 */
package com.taltalia.eye.publico.widget.pickerview.util

import com.taltalia.eye.publico.util.PersianCalendarUtil
import com.taltalia.eye.publico.widget.persiancalendar.utils.CalendarType
import com.taltalia.eye.publico.widget.persiancalendar.utils.getMonthLength
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode

object WheelTimeUtil {
    fun getMatchYear(calendarMode: CalendarMode, year: Int): Int {
        return when(calendarMode) {
            CalendarMode.PERSIAN -> PersianCalendarUtil.gregorianToPersianYear(year)
            else -> year
        }
    }

    /**
     * The year and month must already be in the selected calendar, because no conversion happens
     * here.
     */
    fun getMonthDaysCount(calendarMode: CalendarMode, year: Int, month:Int): Int {
        val calendarType = when(calendarMode) {
            CalendarMode.PERSIAN -> CalendarType.SHAMSI
            else -> CalendarType.GREGORIAN // CalendarMode.GREGORIAN
        }
        return getMonthLength(calendarType, year, month)
    }
}
