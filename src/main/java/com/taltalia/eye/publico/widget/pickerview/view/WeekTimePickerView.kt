package com.taltalia.eye.publico.widget.pickerview.view

import android.content.Context
import android.widget.NumberPicker
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.publico.widget.pickerview.configure.PickerOptionsEx
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData

/**
 * Picks a time given as month, week of the month, weekday, hour and minute (e.g. the last Sunday
 * of March at 2:00), as daylight saving rules are written.
 */
class WeekTimePickerView(private val context: Context, private val options: PickerOptionsEx) {
    private val months = CustomPickerViewData.getMonthItems(context)
    private val weeks = CustomPickerViewData.getWeekItems(context)
    private val weekdays = CustomPickerViewData.getWeekdayItems(context)
    private val dialog: BottomWheelDialog = BottomWheelDialog(context) { v ->
        val bean = WeekTimeBean(months[monthWheel.value], weeks[weekWheel.value], weekdays[weekdayWheel.value],
            hourWheel.value, minuteWheel.value)
        options.weekTimeBean = bean
        options.weekTimeSelectListener?.onWeekTimeSelect(bean, v)
    }
    private val monthWheel: NumberPicker = dialog.addWheel(0, months.size - 1, months.map { it.name }.toTypedArray())
    private val weekWheel: NumberPicker = dialog.addWheel(0, weeks.size - 1, weeks.map { it.name }.toTypedArray())
    private val weekdayWheel: NumberPicker = dialog.addWheel(0, weekdays.size - 1, weekdays.map { it.name }.toTypedArray())
    private val hourWheel: NumberPicker = dialog.addWheel(0, 23)
    private val minuteWheel: NumberPicker = dialog.addWheel(0, 59)

    /**
     * Puts the wheels on the given time; null puts them on the first month, week and weekday at
     * 0:00.
     */
    fun setWeekTime(weekTimeBean: WeekTimeBean?) {
        val bean = weekTimeBean ?: WeekTimeBean.getDefaultInstance(context)
        options.weekTimeBean = bean
        monthWheel.value = bean.monthBean?.id ?: 0
        weekWheel.value = bean.weekBean?.id ?: 0
        weekdayWheel.value = bean.weekdayBean?.id ?: 0
        hourWheel.value = bean.hour ?: 0
        minuteWheel.value = bean.minute ?: 0
    }

    fun show() = dialog.show()
}
