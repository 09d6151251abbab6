package com.taltalia.eye.publico.widget.pickerview.listener

import android.view.View
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean

/**
 * The month, week, weekday and time confirmed in a WeekTimePickerView.
 */
fun interface OnWeekTimeSelectListener {
    fun onWeekTimeSelect(weekTimeBean: WeekTimeBean, v: View)
}
