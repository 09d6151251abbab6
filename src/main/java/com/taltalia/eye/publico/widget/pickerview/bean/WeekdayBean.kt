/*
 * Weekday entry for a picker wheel, ordered and identified by id alone. As a plain class it has no
 * generated copy or component functions. Its toString is not overridden, so it falls back to the
 * default object text, and that text appears inside WeekTimeBean's toString.
 */
package com.taltalia.eye.publico.widget.pickerview.bean

import android.content.Context
import com.contrarywind.interfaces.IPickerViewData
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData

/**
 * @Description 周
 */
class WeekdayBean(
        var id: Int,
        var key: String,
        var name: String
) : IPickerViewData {

    fun before(bean: WeekdayBean?): Boolean {
        return bean == null || this.id < bean.id
    }

    override fun equals(other: Any?): Boolean {
        return if (other is WeekdayBean) {
            this.id == other.id
        } else super.equals(other)
    }

    override fun getPickerViewText(): String {
        return this.name
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {
        fun getDefaultInstance(context: Context): WeekdayBean {
            return CustomPickerViewData.getWeekdayItem(context, 0)
        }
    }
}
