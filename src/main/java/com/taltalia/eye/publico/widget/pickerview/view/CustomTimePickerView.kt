/*
 * Shows a BottomWheelDialog with year, month, day, hour and minute wheels, plus a second wheel
 * when withSeconds is set, opened on the current time. In PERSIAN mode, setDate converts the
 * Gregorian input to a Persian date through its Julian day number, and getSelectedCalendar
 * converts back the same way. The Date handed to the listener is built only when OK is pressed.
 * updateDayRange keeps the day wheel's maximum tied to the selected year and month.
 */
package com.taltalia.eye.publico.widget.pickerview.view

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode
import com.taltalia.eye.publico.widget.pickerview.configure.PickerOptionsEx
import com.taltalia.eye.publico.widget.pickerview.util.WheelTimeUtil
import io.github.persiancalendar.calendar.CivilDate
import io.github.persiancalendar.calendar.PersianDate
import java.util.Calendar

/**
 * Picks a date and time: year, month, day, hour, minute and, with withSeconds, second. In Persian
 * mode the year, month and day wheels show the Persian calendar; the listener always gets the
 * Gregorian Date.
 */
class CustomTimePickerView(
    context: Context,
    private val options: PickerOptionsEx,
    withSeconds: Boolean,
    private val listener: OnTimeSelectListener
) {
    /**
     * The callback reads the wheels at the moment OK is pressed, so the Date reflects their final
     * positions. By then, every wheel field declared below is initialized.
     */
    private val dialog = BottomWheelDialog(context) { listener.onTimeSelect(getSelectedCalendar().time, it) }
    /**
     * The bounds 1970 and 2099 are mapped through WheelTimeUtil.getMatchYear for the calendar mode
     * before they become the wheel's range.
     */
    private val yearWheel = dialog.addWheel(WheelTimeUtil.getMatchYear(options.calendarMode, 1970),
        WheelTimeUtil.getMatchYear(options.calendarMode, 2099))
    private val monthWheel = dialog.addWheel(1, 12)
    /**
     * Starts at 31. updateDayRange lowers this to the selected month's length.
     */
    private val dayWheel = dialog.addWheel(1, 31)
    private val hourWheel = dialog.addWheel(0, 23)
    private val minuteWheel = dialog.addWheel(0, 59)
    private val secondWheel = if (withSeconds) dialog.addWheel(0, 59) else null

    init {
        yearWheel.setOnValueChangedListener { _, _, _ -> updateDayRange() }
        monthWheel.setOnValueChangedListener { _, _, _ -> updateDayRange() }
        setDate(Calendar.getInstance())
    }

    private fun updateDayRange() {
        // Lowering maxValue makes NumberPicker clamp a higher selected day, so 31 becomes 30 when
        // the month changes to a 30-day month.
        dayWheel.maxValue = WheelTimeUtil.getMonthDaysCount(options.calendarMode, yearWheel.value, monthWheel.value)
    }

    /**
     * Puts the wheels on the given time; null keeps them where they are.
     */
    fun setDate(date: Calendar?) {
        date ?: return
        var year = date.get(Calendar.YEAR)
        var month = date.get(Calendar.MONTH) + 1
        var day = date.get(Calendar.DAY_OF_MONTH)
        // The Gregorian date goes to a Julian day number and then to a Persian date, so the wheels
        // show Persian year, month and day.
        if (options.calendarMode == CalendarMode.PERSIAN) {
            val persianDate = PersianDate(CivilDate(year, month, day).toJdn())
            year = persianDate.year
            month = persianDate.month
            day = persianDate.dayOfMonth
        }
        yearWheel.value = year
        monthWheel.value = month
        // The day range must be updated before the day is set, or a day above the previous month's
        // maximum would be clamped.
        updateDayRange()
        dayWheel.value = day
        hourWheel.value = date.get(Calendar.HOUR_OF_DAY)
        minuteWheel.value = date.get(Calendar.MINUTE)
        secondWheel?.value = date.get(Calendar.SECOND)
    }

    private fun getSelectedCalendar(): Calendar {
        var year = yearWheel.value
        var month = monthWheel.value
        var day = dayWheel.value
        if (options.calendarMode == CalendarMode.PERSIAN) {
            // The reverse conversion turns the Persian wheel values back into a Gregorian date for
            // Calendar.
            val civilDate = CivilDate(PersianDate(year, month, day).toJdn())
            year = civilDate.year
            month = civilDate.month
            day = civilDate.dayOfMonth
        }
        return Calendar.getInstance().apply {
            // clear() removes the milliseconds and other fields taken from getInstance, so the
            // result holds only the picked values. The month is shifted to zero-based, and seconds
            // are 0 when there is no second wheel.
            clear()
            set(year, month - 1, day, hourWheel.value, minuteWheel.value, secondWheel?.value ?: 0)
        }
    }

    fun show() = dialog.show()
}
