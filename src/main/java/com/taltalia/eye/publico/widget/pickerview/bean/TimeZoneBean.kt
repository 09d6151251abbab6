/*
 * Time-zone entry for a picker wheel that shows name as its text. Unlike the month, week and
 * weekday beans, its identity covers id, key and name together. The companion holds a fixed set of
 * lowercase offset keys.
 */
package com.taltalia.eye.publico.widget.pickerview.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * @Description 时区
 */
data class TimeZoneBean(val id: Int, var key: String, var name: String) : IPickerViewData {

    /**
     * All three fields must match, so the same id with another key or name is a different zone.
     * This keeps equals in step with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeZoneBean) return false

        if (id != other.id) return false
        if (key != other.key) return false
        if (name != other.name) return false

        return true
    }

    override fun toString(): String {
        return "TimeZoneBean(id=$id, key=$key, name=$name)"
    }

    override fun getPickerViewText(): String {
        return this.name
    }

    /**
     * Folds the fields with multiplier 31. For id 1, key "a" (hash 97) and name "b" (hash 98) it
     * gives 31*1+97=128, then 31*128+98=4066.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + key.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    companion object {
        /**
         * Keys take the form gmt, sign, two-digit hours, colon, two-digit minutes, and include
         * offsets that are not whole hours, such as +03:30 and +05:45. Being private, they are
         * reachable only from inside this class.
         */
        private const val GMT_MINUS_12_00 = "gmt-12:00"
        private const val GMT_MINUS_11_00 = "gmt-11:00"
        private const val GMT_MINUS_10_00 = "gmt-10:00"
        private const val GMT_MINUS_09_00 = "gmt-09:00"
        private const val GMT_MINUS_08_00 = "gmt-08:00"
        private const val GMT_MINUS_07_00 = "gmt-07:00"
        private const val GMT_MINUS_06_00 = "gmt-06:00"
        private const val GMT_MINUS_05_00 = "gmt-05:00"
        private const val GMT_MINUS_04_00 = "gmt-04:00"
        private const val GMT_MINUS_03_30 = "gmt-03:30"
        private const val GMT_MINUS_03_00 = "gmt-03:00"
        private const val GMT_MINUS_02_00 = "gmt-02:00"
        private const val GMT_MINUS_01_00 = "gmt-01:00"
        private const val GMT_PLUS_00_00 = "gmt+00:00"
        private const val GMT_PLUS_01_00 = "gmt+01:00"
        private const val GMT_PLUS_02_00 = "gmt+02:00"
        private const val GMT_PLUS_03_00 = "gmt+03:00"
        private const val GMT_PLUS_03_30 = "gmt+03:30"
        private const val GMT_PLUS_04_00 = "gmt+04:00"
        private const val GMT_PLUS_04_30 = "gmt+04:30"
        private const val GMT_PLUS_05_00 = "gmt+05:00"
        private const val GMT_PLUS_05_30 = "gmt+05:30"
        private const val GMT_PLUS_05_45 = "gmt+05:45"
        private const val GMT_PLUS_06_00 = "gmt+06:00"
        private const val GMT_PLUS_06_30 = "gmt+06:30"
        private const val GMT_PLUS_07_00 = "gmt+07:00"
        private const val GMT_PLUS_08_00 = "gmt+08:00"
        private const val GMT_PLUS_09_00 = "gmt+09:00"
        private const val GMT_PLUS_09_30 = "gmt+09:30"
        private const val GMT_PLUS_10_00 = "gmt+10:00"
        private const val GMT_PLUS_11_00 = "gmt+11:00"
        private const val GMT_PLUS_12_00 = "gmt+12:00"
        private const val GMT_PLUS_13_00 = "gmt+13:00"
    }
}
