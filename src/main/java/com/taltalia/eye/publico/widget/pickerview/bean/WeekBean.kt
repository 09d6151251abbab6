/*
 * Week entry for a picker wheel. Name is the displayed text, and id alone decides order and
 * identity, so equals and hashCode ignore key and name. The default instance is item 0 of the
 * custom week list.
 */
package com.taltalia.eye.publico.widget.pickerview.bean

import android.content.Context
import com.contrarywind.interfaces.IPickerViewData
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData

/**
 * @Description Week
 * here using kotlin data class
 */
data class WeekBean(var id: Int, var key: String, var name: String) : IPickerViewData {

    /**
     * Strict comparison by id. A null argument counts as later, so this returns true.
     */
    fun before(bean: WeekBean?): Boolean {
        return bean == null || this.id < bean.id
    }

    override fun equals(other: Any?): Boolean {
        return if (other is WeekBean) {
            this.id == other.id
        } else super.equals(other)
    }

    override fun toString(): String {
        return "WeekBean(id=$id, key=$key, name=$name)"
    }

    override fun getPickerViewText(): String {
        return this.name
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {
        fun getDefaultInstance(context: Context): WeekBean {
            return CustomPickerViewData.getWeekItem(context, 0)
        }
    }
}
