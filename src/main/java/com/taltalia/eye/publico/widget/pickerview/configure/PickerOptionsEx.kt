/*
 * Holds extra picker settings: an optional week-time value with its selection listener, plus a
 * calendar mode that defaults to Gregorian and is the only value the secondary constructor sets.
 */
package com.taltalia.eye.publico.widget.pickerview.configure

import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode
import com.taltalia.eye.publico.widget.pickerview.listener.OnWeekTimeSelectListener

data class PickerOptionsEx(var weekTimeBean: WeekTimeBean?, var weekTimeSelectListener: OnWeekTimeSelectListener?) {
    var calendarMode: CalendarMode = CalendarMode.GREGORIAN

    constructor(calendarMode: CalendarMode) : this(null, null) {
        this.calendarMode = calendarMode
    }
}
