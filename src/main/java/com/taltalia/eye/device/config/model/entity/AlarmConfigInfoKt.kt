/*
 * Finds the first day entry of an alarm configuration whose week matches, or null, and formats a
 * second count as a seconds or minutes-and-seconds label.
 */
package com.taltalia.eye.device.config.model.entity

fun AlarmConfigInfo.getDay(week: Int): AlarmConfigInfo.Day? {
    var r: AlarmConfigInfo.Day? = null
    dayList?.let {
        for (detail in it) {
            if (detail.week == week) {
                r = detail
                break
            }
        }
    }
    return r
}

fun getIntervalInfo(interval: Int): String {
    return if (interval < 60) {
        "${interval}s"
    } else {
        // For example, 45 gives "45s", 120 gives "2min" and 125 gives "2min 5s".
        val seconds = interval % 60
        if (seconds == 0) {
            "${interval / 60}min"
        } else {
            "${interval / 60}min ${seconds}s"
        }
    }
}
