/*
 * Converts a device's summer-time setting between its stored string fields and the values the
 * pickers edit. It handles two rule kinds, chosen by the type string: "date" holds absolute year,
 * month, day, hour and minute, while "week" holds month, week key, weekday key, hour and minute.
 * Getters turn the start or end strings into a Calendar, Date or WeekTimeBean, falling back to the
 * current time or a default bean when the type does not match. Setters copy a picked value back
 * into the same QvDeviceSummerTime, mutating it in place. Months are stored one-based and shifted
 * to Calendar's zero-based months on every conversion.
 */
package com.taltalia.eye.device.config.util

import android.content.Context
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime
import java.util.Calendar
import java.util.Date

object QvDeviceSummerTimeUtil {
    /**
     * Parses a "yyyy-MM-dd HH:mm" string by fixed positions, so it relies on zero-padded fields:
     * the month comes from characters 5 to 7 and the day from the last two characters of the date
     * part. For example, a month part "08" becomes Calendar.MONTH 7, and "17:23" sets hour 17 and
     * minute 23. Without a space, the current moment is returned unchanged; milliseconds are never
     * reset.
     */
    fun getcalendarWhenDateType(time: String): Calendar {
        val calendar = Calendar.getInstance()
        if (time.contains(" ")) {
            val timeArray = time.split(" ")
            //2017-08-21
            val date = timeArray[0]
            //17:23
            val hour = timeArray[1]

            val year = date.substring(0, 4)
            val month = date.substring(5, 7)
            val day = date.substring(date.length - 2, date.length)

            val timeHourArray = hour.split(":")

            calendar.set(Calendar.YEAR, year.toInt())
            calendar.set(Calendar.MONTH, month.toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, day.toInt())
            calendar.set(Calendar.HOUR_OF_DAY, timeHourArray[0].toInt())
            calendar.set(Calendar.MINUTE, timeHourArray[1].toInt())
            calendar.set(Calendar.SECOND, 0)
        }
        return calendar
    }

    /**
     * Starts from the current moment and overwrites only those start fields that parse as
     * integers, so a missing or non-numeric field keeps today's value. For example, startMonth
     * "abc" leaves the current month in place. A null time, or any type other than "date", returns
     * the current time untouched.
     */
    fun getStartCalendarWhenDateType(time: QvDeviceSummerTime?): Calendar {
        val calendar = Calendar.getInstance()

        if (time != null && time.type == "date") {
            time.startYear?.let {
                val year = it.toIntOrNull()
                if (year != null) {
                    calendar.set(Calendar.YEAR, year)
                }
            }

            time.startMonth?.let {
                val month = it.toIntOrNull()
                if (month != null) {
                    calendar.set(Calendar.MONTH, month - 1)
                }
            }

            time.startDay?.let {
                val day = it.toIntOrNull()
                if (day != null) {
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                }
            }

            time.startHour?.let {
                val hour = it.toIntOrNull()
                if (hour != null) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                }
            }

            time.startMinute?.let {
                val minute = it.toIntOrNull()
                if (minute != null) {
                    calendar.set(Calendar.MINUTE, minute)
                }
            }

            // Seconds are zeroed so the result has minute precision; milliseconds still come from
            // the current time.
            calendar.set(Calendar.SECOND, 0)
        }

        return calendar
    }

    /**
     * Mirrors the start builder but reads the end fields, with the same fallback to current values
     * for missing or non-numeric parts.
     */
    fun getEndCalendarWhenDateType(time: QvDeviceSummerTime?): Calendar {
        val calendar = Calendar.getInstance()

        if (time != null && time.type == "date") {
            time.endYear?.let {
                val year = it.toIntOrNull()
                if (year != null) {
                    calendar.set(Calendar.YEAR, year)
                }
            }

            time.endMonth?.let {
                val month = it.toIntOrNull()
                if (month != null) {
                    calendar.set(Calendar.MONTH, month - 1)
                }
            }

            time.endDay?.let {
                val day = it.toIntOrNull()
                if (day != null) {
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                }
            }

            time.endHour?.let {
                val hour = it.toIntOrNull()
                if (hour != null) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                }
            }

            time.endMinute?.let {
                val minute = it.toIntOrNull()
                if (minute != null) {
                    calendar.set(Calendar.MINUTE, minute)
                }
            }

            calendar.set(Calendar.SECOND, 0)
        }

        return calendar
    }

    /**
     * Does nothing for a null date or a non-"date" type. Values are written unpadded, so Calendar
     * MONTH 0 is stored as "1" and minute 5 as "5". Week-rule fields are left as they were.
     */
    fun setStartTimeByDateType(time: QvDeviceSummerTime, startDate: Date?) {
        if (startDate == null || !(time.type == "date")) {
            return
        }

        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate

        time.startYear = startCalendar.get(Calendar.YEAR).toString()
        time.startMonth = (startCalendar.get(Calendar.MONTH) + 1).toString()
        time.startDay = startCalendar.get(Calendar.DAY_OF_MONTH).toString()
        time.startHour = startCalendar.get(Calendar.HOUR_OF_DAY).toString()
        time.startMinute = startCalendar.get(Calendar.MINUTE).toString()
    }

    /**
     * Same as the start setter, but fills the end fields.
     */
    fun setEndTimeByDateType(time: QvDeviceSummerTime, endDate: Date?) {
        if (endDate == null || !(time.type == "date")) {
            return
        }

        val endCalendar = Calendar.getInstance()
        endCalendar.time = endDate

        time.endYear = endCalendar.get(Calendar.YEAR).toString()
        time.endMonth = (endCalendar.get(Calendar.MONTH) + 1).toString()
        time.endDay = endCalendar.get(Calendar.DAY_OF_MONTH).toString()
        time.endHour = endCalendar.get(Calendar.HOUR_OF_DAY).toString()
        time.endMinute = endCalendar.get(Calendar.MINUTE).toString()
    }

    /**
     * Returns null for a non-"date" rule, so callers can tell which picker applies; otherwise it
     * returns the start calendar as a Date.
     */
    fun getStartTimeByDateType(time: QvDeviceSummerTime): Date? {
        return if (time.type != "date") null else getStartCalendarWhenDateType(time).time
    }

    fun getEndTimeByDateType(time: QvDeviceSummerTime): Date? {
        return if (time.type != "date") null else getEndCalendarWhenDateType(time).time
    }

    /**
     * Formats the start as "YYYY-MM-DD HH:mm" without checking the type. Month and day default to
     * 1, and hour and minute to 0, when missing or non-numeric. The year is inserted raw, so a
     * null startYear prints "null". For example, month "8", day "3", hour "7" and minute "5" give
     * "-08-03 07:05" after the year. A null time yields "".
     */
    fun getStartTimeStrByDateFormat(time: QvDeviceSummerTime?): String {
        var timeStr = ""
        if (time != null) {
            val month = time.startMonth?.toIntOrNull() ?: 1
            val day = time.startDay?.toIntOrNull() ?: 1
            val hour = time.startHour?.toIntOrNull() ?: 0
            val minute = time.startMinute?.toIntOrNull() ?: 0
            // 格式化为 YYYY-MM-DD HH:mm
            timeStr =
                "${time.startYear}-${String.format("%02d", month)}-${
                    String.format("%02d", day)
                } ${String.format("%02d", hour)}:${String.format("%02d", minute)}"
        }

        return timeStr
    }

    /**
     * End-side twin of the start formatter, with the same defaults and raw year.
     */
    fun getEndTimeStrByDateFormat(time: QvDeviceSummerTime?): String {
        var timeStr = ""
        if (time != null) {
            val month = time.endMonth?.toIntOrNull() ?: 1
            val day = time.endDay?.toIntOrNull() ?: 1
            val hour = time.endHour?.toIntOrNull() ?: 0
            val minute = time.endMinute?.toIntOrNull() ?: 0
            // 格式化为 YYYY-MM-DD HH:mm
            timeStr =
                "${time.endYear}-${String.format("%02d", month)}-${
                    String.format("%02d", day)
                } ${String.format("%02d", hour)}:${String.format("%02d", minute)}"
        }

        return timeStr
    }

    /**
     * Only acts on a "week" rule with a non-null selection. It stores the picker keys, with
     * defaults where parts are missing: month "1", week "1", weekday "0", and hour and minute "0".
     * The year fields are not touched.
     */
    fun setStartTimeByWeekType(time: QvDeviceSummerTime, startDate: WeekTimeBean?) {
        if (startDate == null || !(time.type == "week")) {
            return
        }

        time.startMonth = startDate.monthBean?.key ?: "1"
        time.startWeek = startDate.weekBean?.key ?: "1"
        time.startWeekday = startDate.weekdayBean?.key ?: "0"
        time.startHour = startDate.hour?.toString() ?: "0"
        time.startMinute = startDate.minute?.toString() ?: "0"
    }

    /**
     * End-side twin of the week setter, with the same defaults.
     */
    fun setEndTimeByWeekType(time: QvDeviceSummerTime, endDate: WeekTimeBean?) {
        if (endDate == null || !(time.type == "week")) {
            return
        }

        time.endMonth = endDate.monthBean?.key ?: "1"
        time.endWeek = endDate.weekBean?.key ?: "1"
        time.endWeekday = endDate.weekdayBean?.key ?: "0"
        time.endHour = endDate.hour?.toString() ?: "0"
        time.endMinute = endDate.minute?.toString() ?: "0"
    }

    /**
     * Rebuilds the picker selection by looking up each stored key through CustomPickerViewData;
     * hour and minute parse with a 0 fallback. A null time, or any type other than "week", yields
     * WeekTimeBean.getDefaultInstance instead.
     */
    fun getStartWeekTimeWhenWeekType(context: Context, time: QvDeviceSummerTime?): WeekTimeBean {
        val startWeekTimeBean: WeekTimeBean
        if (time != null && time.type == "week") {
            val month = CustomPickerViewData.getMonthItem(context, time.startMonth)
            val week = CustomPickerViewData.getWeekItem(context, time.startWeek)
            val weekday = CustomPickerViewData.getWeekdayItem(context, time.startWeekday)

            val hour = time.startHour?.toIntOrNull() ?: 0
            val minute = time.startMinute?.toIntOrNull() ?: 0

            startWeekTimeBean = WeekTimeBean(month, week, weekday, hour, minute)
        } else {
            startWeekTimeBean = WeekTimeBean.getDefaultInstance(context)
        }

        return startWeekTimeBean
    }

    /**
     * Same lookup for the end fields, with the same default bean for a null or non-week rule.
     */
    fun getEndWeekTimeWhenWeekType(context: Context, time: QvDeviceSummerTime?): WeekTimeBean {
        val endWeekTimeBean: WeekTimeBean
        if (time != null && time.type == "week") {
            val month = CustomPickerViewData.getMonthItem(context, time.endMonth)
            val week = CustomPickerViewData.getWeekItem(context, time.endWeek)
            val weekday = CustomPickerViewData.getWeekdayItem(context, time.endWeekday)

            val hour = time.endHour?.toIntOrNull() ?: 0
            val minute = time.endMinute?.toIntOrNull() ?: 0

            endWeekTimeBean = WeekTimeBean(month, week, weekday, hour, minute)
        } else {
            endWeekTimeBean = WeekTimeBean.getDefaultInstance(context)
        }

        return endWeekTimeBean
    }

    /**
     * Returns null for a non-"week" rule. Note that this takes time before context, the reverse of
     * the builder it calls.
     */
    fun getStartTimeByWeekType(time: QvDeviceSummerTime, context: Context): WeekTimeBean? {
        return if ((time.type != "week")) null else getStartWeekTimeWhenWeekType(context, time)
    }

    fun getEndTimeByWeekType(time: QvDeviceSummerTime, context: Context): WeekTimeBean? {
        return if ((time.type != "week")) null else getEndWeekTimeWhenWeekType(context, time)
    }

    /**
     * Maps a month key to its display name. A null key, or an item without a name, gives "", so
     * the joined string keeps its spaces around an empty part.
     */
    private fun getMonthString(context: Context, key: String?): String {
        if (key == null) return ""

        val item = CustomPickerViewData.getMonthItem(context, key)
        return if (item.name == null) "" else {
            item.name as String
        }
    }

    /**
     * Same lookup as for months, but for the week-ordinal key.
     */
    private fun getWeekString(context: Context, key: String?): String {
        if (key == null) return ""

        val item = CustomPickerViewData.getWeekItem(context, key)
        return if (item.name == null) "" else {
            item.name as String
        }
    }

    /**
     * Same lookup again, for the weekday key.
     */
    private fun getWeekdayString(context: Context, key: String?): String {
        if (key == null) return ""

        val item = CustomPickerViewData.getWeekdayItem(context, key)
        return if (item.name == null) "" else {
            item.name as String
        }
    }

    /**
     * Joins the month, week and weekday names and the zero-padded time with single spaces, without
     * checking the type. For example, hour "9" and minute "30" end the string with "09:30". A null
     * time yields "".
     */
    fun getStartTimeStrByWeekFormat(context: Context, time: QvDeviceSummerTime?): String {
        var timeStr = ""
        if (time != null) {
            val hour = time.startHour?.toIntOrNull() ?: 0
            val minute = time.startMinute?.toIntOrNull() ?: 0
            timeStr = "${getMonthString(context, time.startMonth)} ${
                getWeekString(
                    context,
                    time.startWeek
                )
            } ${getWeekdayString(context, time.startWeekday)} ${String.format("%02d", hour)}:${
                String.format("%02d", minute)
            }"
        }

        return timeStr
    }

    /**
     * End-side twin of the week formatter.
     */
    fun getEndTimeStrByWeekFormat(context: Context, time: QvDeviceSummerTime?): String {
        var timeStr = ""
        if (time != null) {
            val hour = time.endHour?.toIntOrNull() ?: 0
            val minute = time.endMinute?.toIntOrNull() ?: 0
            timeStr = "${getMonthString(context, time.endMonth)} ${
                getWeekString(
                    context,
                    time.endWeek
                )
            } ${getWeekdayString(context, time.endWeekday)} ${String.format("%02d", hour)}:${
                String.format("%02d", minute)
            }"
        }

        return timeStr
    }
}
