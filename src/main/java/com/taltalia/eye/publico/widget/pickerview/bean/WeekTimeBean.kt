/*
 * Combines month, week, weekday, hour and minute into one picker value that can be ordered,
 * displayed and compared. before walks the fields from month down to minute and moves on only
 * while the current fields are equal and non-null. It relies on each sub-bean's id-based before
 * and equals. Identity and hashing likewise reduce each sub-bean to its id.
 */
package com.taltalia.eye.publico.widget.pickerview.bean

import android.content.Context
import com.contrarywind.interfaces.IPickerViewData

/**
 * @description 全部时间
 */
data class WeekTimeBean(
        var monthBean: MonthBean?,
        var weekBean: WeekBean?,
        var weekdayBean: WeekdayBean?,
        var hour: Int?,
        var minute: Int?) : IPickerViewData {

    /**
     * Returns true only if this value is strictly earlier in field order. A null field on this
     * side ends the walk with false, while a null field on the other side, with ours set, gives
     * true. Example: with the same month, week 1 against week 2 returns true at the week level,
     * and fully equal values return false.
     */
    fun before(bean: WeekTimeBean?): Boolean {
        return when {
            bean == null -> {
                true
            }
            monthBean?.before(bean.monthBean) == true -> {
                true
            }
            monthBean != null && monthBean == bean.monthBean -> {
                when {
                    weekBean?.before(bean.weekBean) == true -> {
                        true
                    }
                    weekBean != null && weekBean == bean.weekBean -> {
                        when {
                            weekdayBean?.before(bean.weekdayBean) == true -> {
                                true
                            }
                            weekdayBean != null && weekdayBean == bean.weekdayBean -> {
                                when {
                                    hour?.let { before(it, bean.hour) } == true -> {
                                        true
                                    }
                                    hour != null && hour == bean.hour -> {
                                        // Same hour, so the minute decides, and a null minute here
                                        // gives false.
                                        minute?.let {
                                            before(it, bean.minute)
                                        } ?: false
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * Null parts are appended as the text null, and minutes are not padded, so hour 8 and minute 5
     * end the text with 8:5.
     */
    override fun getPickerViewText(): String {
        return StringBuilder()
                .append(monthBean?.name).append(' ')
                .append(weekBean?.name).append(' ')
                .append(weekdayBean?.name).append(' ')
                .append(hour).append(':')
                .append(minute).toString()
    }

    private fun before(i: Int, integer: Int?): Boolean {
        return integer == null || i < integer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeekTimeBean) return false

        if (monthBean != other.monthBean) return false
        if (weekBean != other.weekBean) return false
        if (weekdayBean != other.weekdayBean) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false

        return true
    }

    /**
     * Null fields hash to 0 through Kotlin's nullable hashCode, and sub-beans hash by id, which
     * matches the id-based equality above.
     */
    override fun hashCode(): Int {
        var result = monthBean.hashCode()
        result = 31 * result + weekBean.hashCode()
        result = 31 * result + weekdayBean.hashCode()
        result = 31 * result + hour.hashCode()
        result = 31 * result + minute.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeekTimeBean(monthBean=$monthBean, weekBean=$weekBean, weekdayBean=$weekdayBean, hour=$hour, minute=$minute)"
    }

    companion object {
        /**
         * Uses item 0 of each custom list, with the time set to 0:00.
         */
        fun getDefaultInstance(context: Context): WeekTimeBean {
            val monthBean = MonthBean.getDefaultInstance(context)
            val weekBean = WeekBean.getDefaultInstance(context)
            val weekdayBean = WeekdayBean.getDefaultInstance(context)
            val hour = 0
            val minute = 0
            return WeekTimeBean(monthBean, weekBean, weekdayBean, hour, minute)
        }
    }
}
