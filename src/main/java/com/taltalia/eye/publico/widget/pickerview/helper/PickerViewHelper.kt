package com.taltalia.eye.publico.widget.pickerview.helper

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.taltalia.eye.publico.widget.pickerview.bean.TimeZoneBean
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode
import com.taltalia.eye.publico.widget.pickerview.configure.PickerOptionsEx
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData
import com.taltalia.eye.publico.widget.pickerview.listener.OnWeekTimeSelectListener
import com.taltalia.eye.publico.widget.pickerview.view.CustomTimePickerView
import com.taltalia.eye.publico.widget.pickerview.view.WeekTimePickerView

/**
 * Builds the app's pickers.
 */
object PickerViewHelper {

    /**
     * A date and time picker to the minute.
     */
    @JvmStatic
    fun createTimePick(context: Context, calendarMode: CalendarMode, listener: OnTimeSelectListener): CustomTimePickerView =
        createTimePick(context, 0, calendarMode, listener)

    /**
     * A date and time picker; type 1 picks to the second, any other to the minute.
     */
    @JvmStatic
    fun createTimePick(context: Context, type: Int, calendarMode: CalendarMode, listener: OnTimeSelectListener): CustomTimePickerView =
        CustomTimePickerView(context, PickerOptionsEx(calendarMode), type == 1, listener)

    @JvmStatic
    fun createWeekTimePicker(context: Context, listener: OnWeekTimeSelectListener): WeekTimePickerView =
        WeekTimePickerView(context, PickerOptionsEx(null, listener))

    /**
     * A picker over the time zones of CustomPickerViewData; the listener gets the chosen index.
     */
    @JvmStatic
    fun createTimeZonePicker(context: Context, listener: OnOptionsSelectListener): OptionsPickerView<TimeZoneBean> =
        OptionsPickerBuilder(context, listener).build<TimeZoneBean>().apply {
            setPicker(CustomPickerViewData.getTimeZoneItems(context))
        }
}
