package com.taltalia.eye.device.config.model.entity

/**
 * One alarm type's settings as the screens edit them (read from and written back to the device's
 * QvAlarmConfig by DeviceConfigRepository). A null field is one the device does not report, and its
 * row stays hidden; scheduleMode -1 means the device takes a schedule list instead of a mode.
 */
data class AlarmConfigInfo(
    val type: Int,
    val id: Int,
    var enable: Boolean,
    var sensitivity: Int?,
    val maxSensitivity: Int,
    val onlyTrack: Boolean?,
    var linkage: Linkage,
    var record: Record?,
    val region: Region?,
    var schedule: List<Schedule>?,
    var dayList: List<Day>? = null,
    var scheduleMode: Int = -1,
    var interval: Interval? = null,
    var smartFilter: SmartFilter? = null,
) {
    data class Linkage(
        var track: Boolean? = null,
        var siren: Boolean? = null,
        var alarmLight: Boolean? = null,
    )

    data class Record(var enable: Boolean, var recordLatch: Int, val levelList: List<Level>)

    data class Level(val id: Int, val value: Int)

    data class Region(val rowNum: Int, val colNum: Int, val data: String?)

    /**
     * week 0 = Monday; start and end "HH:mm:ss".
     */
    data class Schedule(var enable: Boolean, var week: Int, var start: String, var end: String)

    data class Day(val week: Int, var schedule: List<Schedule>)

    data class Interval(var value: Int, val range: ArrayList<Int>)

    data class SmartFilter(var peds: Boolean?, var vehc: Boolean?)
}
