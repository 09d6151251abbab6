/*
 * Builds picker items for months, week ordinals, weekdays and time zones from string-array
 * resources, pairing each array index with a string key and a display label. Every list method
 * reads the resources again on each call. The single-item methods either index the array directly
 * or scan the full list for a matching key, falling back to the first item when the key is null or
 * unmatched.
 */
package com.taltalia.eye.publico.widget.pickerview.data

import android.content.Context
import com.taltalia.core.R
import com.taltalia.eye.publico.widget.pickerview.bean.MonthBean
import com.taltalia.eye.publico.widget.pickerview.bean.TimeZoneBean
import com.taltalia.eye.publico.widget.pickerview.bean.WeekBean
import com.taltalia.eye.publico.widget.pickerview.bean.WeekdayBean

object CustomPickerViewData {
    fun getMonthItem(context: Context, position: Int): MonthBean {
        val value = context.resources.getStringArray(R.array.general_month)
        // Month keys are one-based: position 0 yields key "1". A position outside the array
        // throws.
        return MonthBean(position, (position + 1).toString(), value[position])
    }

    fun getMonthItems(context: Context): List<MonthBean> {
        val value = context.resources.getStringArray(R.array.general_month)
        return value.indices.map { index ->
            MonthBean(index, (index + 1).toString(), value[index])
        }
    }

    fun getTimeZoneItem(context: Context, position: Int): TimeZoneBean {
        return getTimeZoneItems(context)[position]
    }

    fun getTimeZoneItems(context: Context): List<TimeZoneBean> {
        val keyArray = getTimeZoneKeyArray(context)
        val valueArray = getTimeZoneStringArray(context)
        // The key and label arrays are both sized from the device_gmt_time resource, so their
        // indices line up one to one.
        return valueArray.indices.map { index ->
            TimeZoneBean(index, keyArray[index], valueArray[index])
        }
    }

    fun getWeekItem(context: Context, position: Int): WeekBean {
        val value = context.resources.getStringArray(R.array.general_week)
        // Position 4 gets key "-1" instead of "5"; positions 0 to 3 get keys "1" to "4".
        return if (position == 4) {
            WeekBean(4, "-1", value[position])
        } else {
            WeekBean(position, (position + 1).toString(), value[position])
        }
    }

    fun getWeekItems(context: Context): List<WeekBean> {
        val value = context.resources.getStringArray(R.array.general_week)
        return value.indices.map { index ->
            if (index == 4) {
                WeekBean(4, "-1", value[index])
            } else {
                WeekBean(index, (index + 1).toString(), value[index])
            }
        }
    }

    fun getWeekdayItem(context: Context, position: Int): WeekdayBean {
        val value = context.resources.getStringArray(R.array.general_weekday)
        // Weekday keys are zero-based, unlike month and week keys: position 0 yields key "0".
        return WeekdayBean(position, position.toString(), value[position])
    }

    fun getWeekdayItems(context: Context): List<WeekdayBean> {
        val value = context.resources.getStringArray(R.array.general_weekday)
        return value.indices.map { index ->
            WeekdayBean(index, index.toString(), value[index])
        }
    }

    /**
     * Compares keys exactly, without the trimming the other key lookups use. A null or unknown key
     * returns the first time zone, and an empty resource array makes dataList[0] throw.
     */
    fun getTimeZoneItem(context: Context, key: String?): TimeZoneBean {
        val dataList = getTimeZoneItems(context)
        if (key != null) {
            for (item in dataList) {
                if (key == item.key) {
                    return item
                }
            }
        }
        return dataList[0]
    }

    fun getMonthItem(context: Context, key: String?): MonthBean {
        val dataList = getMonthItems(context)
        if (key != null) {
            for (item in dataList) {
                // Both sides are trimmed, so " 3" matches month key "3".
                if (item.key.trim() == key.trim()) {
                    return item
                }
            }
        }
        // The fallback rebuilds position 0 through the positional overload instead of reusing
        // dataList, but it yields an equal item.
        return getMonthItem(context, 0)
    }

    fun getWeekdayItem(context: Context, key: String?): WeekdayBean {
        val dataList = getWeekdayItems(context)
        if (key != null) {
            for (item in dataList) {
                if (item.key.trim() == key.trim()) {
                    return item
                }
            }
        }
        return getWeekdayItem(context, 0)
    }

    fun getWeekItem(context: Context, key: String?): WeekBean {
        val dataList = getWeekItems(context)
        if (key != null) {
            for (item in dataList) {
                if (item.key.trim() == key.trim()) {
                    return item
                }
            }
        }
        // The fallback is position 0, whose key is "1".
        return getWeekItem(context, 0)
    }

    private fun getTimeZoneKeyArray(context: Context): Array<String> {
        val timeArray = context.resources.getStringArray(R.array.device_gmt_time)
        // Each key is "gmt" prefixed to the raw time entry, so an entry s becomes "gmt" followed
        // by s.
        return Array(timeArray.size) { "gmt${timeArray[it]}" }
    }

    private fun getTimeZoneStringArray(context: Context): Array<String> {
        val str = context.getString(R.string.key_device_gmt)
        val timeArray = context.resources.getStringArray(R.array.device_gmt_time)
        val regionArray = context.resources.getStringArray(R.array.device_gmt_regions)
        return Array(timeArray.size) {
            // The format string receives the time entry, and the region name is appended without a
            // separator. regionArray must be at least as long as timeArray.
            String.format(str, timeArray[it]) + regionArray[it]
        }
    }
}
