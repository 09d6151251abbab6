/*
 * Month entry for a picker wheel. The wheel displays name, while id alone drives ordering in
 * before and identity in equals and hashCode. Beans with equal id but different key or name
 * therefore compare equal and collide in sets.
 */
package com.taltalia.eye.publico.widget.pickerview.bean

import android.content.Context
import com.contrarywind.interfaces.IPickerViewData
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData

/**
 * @Description 月
 * here using kotlin data class
 */
data class MonthBean(var id: Int, var key: String, var name: String) : IPickerViewData {

    /**
     * A null argument counts as later, so any month comes before null.
     */
    fun before(bean: MonthBean?): Boolean {
        return bean == null || id < bean.id
    }

    override fun equals(other: Any?): Boolean {
        return if (other is MonthBean) {
            id == other.id
        } else {
            super.equals(other)
        }
    }

    override fun toString(): String {
        return "MonthBean(id=$id, key=$key, name=$name)"
    }

    override fun getPickerViewText(): String {
        return this.name
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {
        fun getDefaultInstance(context: Context): MonthBean {
            return CustomPickerViewData.getMonthItem(context, 0)
        }
    }
}
