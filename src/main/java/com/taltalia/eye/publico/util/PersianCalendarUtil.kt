/*
 * Converts dates between the Gregorian (CivilDate) and Persian (PersianDate) calendars by way of
 * Julian Day Numbers. It formats them as zero-padded yyyy-MM-dd strings with English-locale
 * digits. Public callers can get the Persian year for a Gregorian year, the Gregorian date for a
 * JDN, or the Gregorian months that one Persian month overlaps. toMatchDateStr turns Gregorian
 * date or date-time strings into Persian ones only when AppConfig.IS_USE_PERSIAN_CALENDAR is set.
 * The string parsers wrap their work in runCatching, log any exception, and return -1 or "" on
 * failure.
 */
package com.taltalia.eye.publico.util

import com.taltalia.common.base.logException
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.widget.persiancalendar.utils.CalendarType
import com.taltalia.eye.publico.widget.persiancalendar.utils.getMonthLength
import com.taltalia.qvlib.util.QvTimeUtils

import io.github.persiancalendar.calendar.AbstractDate
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate

import java.util.Date
import java.util.Locale

object PersianCalendarUtil {

    /**
     * 将波斯历日期 yyyy-MM-dd 转成 JDN
     * @param persianDate String : 波斯日期，如 1395-01-01
     * @return Long : JDN, -1 if failed
     */
    private fun persianDateStrToJdn(persianDate: String) =
        runCatching {
            // Expects year, month and day separated by hyphens. Too few parts or non-numeric parts
            // throw, and the throw becomes -1; extra parts are ignored.
            persianDate.split("-").let {
                PersianDate(it[0].toInt(), it[1].toInt(), it[2].toInt()).toJdn()
            }
        }.onFailure { logException(it) }.getOrDefault(-1)

    /**
     * 获取公历年1月1日对应的波斯年
     */
    fun gregorianToPersianYear(gregorianYear: Int): Int {
        // The result is the Persian year in progress on 1 January of the given year.
        val jdn = CivilDate(gregorianYear, 1, 1).toJdn()
        return PersianDate(jdn).year
    }

    /**
     * 将 JDN 转成公历日期字符串, 如 2023-09-08
     * @param jdn
     */
    fun toGregorianDateStr(jdn: Long) = CivilDate(jdn).toStandardFormat()

    /**
     * 将波斯历日期字符串 yyyy-MM-dd 转成公历日期字符串 yyyy-MM-dd
     * @param gregorianDate String : 波斯日期
     */
    private fun toGregorianDateStr(gregorianDate: String) =
        runCatching {
            // The input is parsed as a Persian date to get a JDN, which is then rendered as a
            // Gregorian yyyy-MM-dd.
            CivilDate(persianDateStrToJdn(gregorianDate)).toStandardFormat()
        }.onFailure { logException(it) }.getOrDefault("")

    /**
     * 将某年月份根据儒略日返回对应公历年月，若跨度为两个月，则返回对应的两个公历年月
     * @param persianYear 波斯年
     * @param persianMonth 波斯月
     * @return List<String>
     */
    fun toGregorianMonthRange(persianYear: Int, persianMonth: Int): List<String> {
        // Collects, in order, the yyyy-MM Gregorian months from the first to the last day of the
        // Persian month.
        val yearMonthList = mutableListOf<String>()
        // 获取波斯月的第一天的儒略日
        val firstJdn = PersianDate(persianYear, persianMonth, 1).toJdn()
        // 将儒略日转为公历日期
        val stYearMonth = CivilDate(firstJdn).run { toYearMonthStandFormat(year, month) }
        yearMonthList.add(stYearMonth)
        // 获取波斯月的最后一天的儒略日
        val monthLength = getMonthLength(CalendarType.SHAMSI, persianYear, persianMonth)
        val lastJdn = PersianDate(persianYear, persianMonth, monthLength).toJdn()
        // 将儒略日转为公历日期
        val stYearMonth1 = CivilDate(lastJdn).run { toYearMonthStandFormat(year, month) }
        // The whole Persian month lies inside one Gregorian month, so one entry is enough.
        if (stYearMonth == stYearMonth1) {
            return yearMonthList
        }
        // 起始公历月的下一个月
        val ndYearMonth = CivilDate(firstJdn).run {
            // December wraps to January of the next year.
            if (month == 12) toYearMonthStandFormat(year + 1, 1) else toYearMonthStandFormat(year, month + 1)
        }
        // The middle month is added only when the first and last days are two Gregorian months
        // apart. For example, Farvardin 1402 runs from 2023-03-21 to 2023-04-20, giving
        // ["2023-03", "2023-04"].
        if (ndYearMonth != stYearMonth1) {
            yearMonthList.add(ndYearMonth)
        }
        yearMonthList.add(stYearMonth1)
        return yearMonthList
    }

    /**
     * The year is padded to four digits and the month to two, e.g. (2023, 9) gives "2023-09".
     */
    private fun toYearMonthStandFormat(year: Int, month: Int) =  "${format("%04d", year)}-${format(month)}"

    private fun format(pattern: String, vararg args: Any?): String {
        // The fixed English locale keeps the digits ASCII whatever the device locale is.
        return DEFAULT_LOCALE.run { String.format(this, pattern, *args) }
    }

    /**
     * 将格式为yyyy-MM-dd HH:mm 或 yyyy-MM-dd 的公历日期字符串转为波斯日期字符串
     */
    private fun toPersiaDateStr(persianDate: String) = runCatching {
        // After trimming, splits on single spaces. The second part (the time) is appended
        // unchanged only when there are exactly two parts; otherwise only the converted date is
        // returned.
        persianDate.trim().split(" ").let {
            val ymd = it[0].split("-")
            val stGDate = CivilDate(ymd[0].toInt(), ymd[1].toInt(), ymd[2].toInt())
                .run { PersianDate(toJdn()).toStandardFormat() }
            if (it.size == 2) {
                "$stGDate ${it[1]}"
            } else {
                stGDate
            }
        }
    }.onFailure { logException(it) }.getOrDefault("")

    /**
     * Zero-padded year-month-day, e.g. 1402/1/5 gives "1402-01-05".
     */
    private fun AbstractDate.toStandardFormat() =
        kotlin.run {
            "${format("%04d", year)}-${format(month)}-${format(dayOfMonth)}"
        }

    /**
     * Formats the date with QvTimeUtils.date2String, then hands the string to the String overload.
     */
    fun toMatchDateStr(date: Date?) = toMatchDateStr(QvTimeUtils.date2String(date))

    fun toMatchDateStr(date: String?): String {
        // Null input returns "". Other input is returned unchanged unless the Persian flag is set,
        // and a failed conversion returns "".
        var o = date ?: ""
        if (date != null && AppConfig.IS_USE_PERSIAN_CALENDAR) {
            o = toPersiaDateStr(o)
        }
        return o
    }

    private fun format(n: Int) = format("%02d", n)

    private val DEFAULT_LOCALE = Locale.ENGLISH
}
