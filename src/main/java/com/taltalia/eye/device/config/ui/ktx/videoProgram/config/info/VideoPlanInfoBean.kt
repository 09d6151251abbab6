/*
 * Converts a device's weekly record schedule, or its per-day alarm guard programs, into an
 * editable seven-day model of timed periods, and writes edited values back onto a record config
 * object. The companion's factory methods fill planDayList in a fixed Sunday-to-Saturday order,
 * and the update methods depend on that order by reading planDayList at indexes 0 to 6. Each
 * period holds boolean flags: three (standard, md, alarm) for record schedules, or one (enabled)
 * for alarm guard data. The update methods change the passed QvDeviceRecordConfigInfo in place and
 * return that same object.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info

import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo

data class VideoPlanInfoBean(
    var recordControl: String,
    var planDayList: ArrayList<VideoPlanInfoOfDay>
) {

    companion object {
        /**
         * Used as the start and end of a period when the device leaves them null, so a period
         * without times covers the whole day.
         */
        const val TIME_0 = "0:0:0"
        const val TIME_24 = "24:0:0"

        /**
         * Each weekday is converted separately. A day whose schedule list is null still gets an
         * entry with no periods, so the result always has seven days.
         */
        fun convertToVideoPlanInfoBean(qvInfo: QvDeviceRecordConfigInfo): VideoPlanInfoBean {
            LogUtil.i(qvInfo.toString())
            val planDayList = ArrayList<VideoPlanInfoOfDay>()

            convertToVideoPlanInfoOfDay(R.string.key_sunday, planDayList, qvInfo.recordSchedule?.sundayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_monday, planDayList, qvInfo.recordSchedule?.mondayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_tuesday, planDayList, qvInfo.recordSchedule?.tuesdayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_wednesday, planDayList, qvInfo.recordSchedule?.wednesdayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_thursday, planDayList, qvInfo.recordSchedule?.thursdayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_friday, planDayList, qvInfo.recordSchedule?.fridayScheduleList)
            convertToVideoPlanInfoOfDay(R.string.key_saturday, planDayList, qvInfo.recordSchedule?.saturdayScheduleList)

            // A null recordControl from the device becomes "schedule".
            return VideoPlanInfoBean((qvInfo.recordControl ?: "schedule"), planDayList)
        }

        /**
         * Entries are read by position, with index 0 as Sunday through index 6 as Saturday. An
         * empty input gives a bean with no days, and recordControl is left empty.
         */
        fun convertToAlarmGuardInfoBean(qvAlarmProgramInfoList: List<QvDeviceVSUAlarmProgramInfo>): VideoPlanInfoBean {
            val planDayList = ArrayList<VideoPlanInfoOfDay>()

            if (qvAlarmProgramInfoList.isNotEmpty()) {
                convertToAlarmGuardInfoOfDay(R.string.key_sunday, planDayList, qvAlarmProgramInfoList[0].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_monday, planDayList, qvAlarmProgramInfoList[1].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_tuesday, planDayList, qvAlarmProgramInfoList[2].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_wednesday, planDayList, qvAlarmProgramInfoList[3].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_thursday, planDayList, qvAlarmProgramInfoList[4].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_friday, planDayList, qvAlarmProgramInfoList[5].dateTimeList)
                convertToAlarmGuardInfoOfDay(R.string.key_saturday, planDayList, qvAlarmProgramInfoList[6].dateTimeList)
            }

            return VideoPlanInfoBean("", planDayList)
        }

        /**
         * Appends one day, labelled with the localized string for key, to list.
         */
        private fun convertToVideoPlanInfoOfDay(key: Int, list: ArrayList<VideoPlanInfoOfDay>, scheduleList: List<QvDeviceRecordConfigInfo.QvScheduleTimeInfo>?) {
            val periodList = ArrayList<VideoPlanInfoOfPeriod>()

            scheduleList?.forEach {
                val typeEnableList = ArrayList<Boolean>()
                val typeStr = it.type

                // Maps the comma-style type text to three flags by substring match. For example,
                // "standard,alarm" gives [true, false, true], and a null or empty type gives all
                // false.
                if (typeStr.isNullOrEmpty()) {
                    typeEnableList.addAll(listOf(false, false, false))
                } else {
                    typeEnableList.add(typeStr.contains("standard"))
                    typeEnableList.add(typeStr.contains("md"))
                    typeEnableList.add(typeStr.contains("alarm"))
                }

                val startTimeStr = it.start ?: TIME_0
                val endTimeStr = it.end ?: TIME_24
                periodList.add(VideoPlanInfoOfPeriod(typeEnableList, startTimeStr, endTimeStr))
            }

            list.add(VideoPlanInfoOfDay(App.context.getString(key), periodList))
        }

        /**
         * Like the record variant, but each period gets a single flag that holds the entry's
         * isEnabled value.
         */
        private fun convertToAlarmGuardInfoOfDay(
            key: Int,
            list: ArrayList<VideoPlanInfoOfDay>,
            dateTimeList: List<QvDeviceVSUAlarmProgramInfo.DateTime>
        ) {
            val periodList = ArrayList<VideoPlanInfoOfPeriod>()

            dateTimeList.forEach {
                val startTimeStr = it.startTime ?: TIME_0
                val endTimeStr = it.endTime ?: TIME_24
                val isEnable = it.isEnabled
                val typeEnableList = arrayListOf(isEnable)
                periodList.add(VideoPlanInfoOfPeriod(typeEnableList, startTimeStr, endTimeStr))
            }

            list.add(VideoPlanInfoOfDay(App.context.getString(key), periodList))
        }
    }

    /**
     * Copies edited period times and flags onto the existing schedule entries, day by day, in the
     * same Sunday-first order the factory used.
     */
    fun updateQvDeviceRecordConfigInfoPeriod(qvInfo: QvDeviceRecordConfigInfo): QvDeviceRecordConfigInfo {
        updatePeriodList(qvInfo.recordSchedule?.sundayScheduleList, planDayList[0].periodList)
        updatePeriodList(qvInfo.recordSchedule?.mondayScheduleList, planDayList[1].periodList)
        updatePeriodList(qvInfo.recordSchedule?.tuesdayScheduleList, planDayList[2].periodList)
        updatePeriodList(qvInfo.recordSchedule?.wednesdayScheduleList, planDayList[3].periodList)
        updatePeriodList(qvInfo.recordSchedule?.thursdayScheduleList, planDayList[4].periodList)
        updatePeriodList(qvInfo.recordSchedule?.fridayScheduleList, planDayList[5].periodList)
        updatePeriodList(qvInfo.recordSchedule?.saturdayScheduleList, planDayList[6].periodList)

        return qvInfo
    }

    /**
     * Writes by index, so the period at position i overwrites schedule entry i. Days with a null
     * schedule list are left unchanged.
     */
    private fun updatePeriodList(
        scheduleList: List<QvDeviceRecordConfigInfo.QvScheduleTimeInfo>?,
        periodList: ArrayList<VideoPlanInfoOfPeriod>
    ) {
        if (scheduleList == null) return

        periodList.forEachIndexed { index, period ->
            scheduleList[index].start = period.startTime
            scheduleList[index].end = period.endTime
            val typeBuilder = StringBuilder()

            // Rebuilds the type text from the three flags in a fixed order. For example, [true,
            // false, true] becomes "standard,alarm".
            if (period.typeEnableList[0]) typeBuilder.append("standard,")
            if (period.typeEnableList[1]) typeBuilder.append("md,")
            if (period.typeEnableList[2]) typeBuilder.append("alarm")

            scheduleList[index].type = typeBuilder.toString()
        }
    }

    /**
     * Copies only the channel number and recordControl. Schedule periods are handled by
     * updateQvDeviceRecordConfigInfoPeriod.
     */
    fun updateQvDeviceRecordConfigInfo(channel: Int, qvInfo: QvDeviceRecordConfigInfo): QvDeviceRecordConfigInfo {
        qvInfo.channelNo = channel
        qvInfo.recordControl = recordControl
        return qvInfo
    }

    /**
     * Same as the channel overload, but leaves channelNo unchanged.
     */
    fun updateQvDeviceRecordConfigInfo(qvInfo: QvDeviceRecordConfigInfo): QvDeviceRecordConfigInfo {
        qvInfo.recordControl = recordControl
        return qvInfo
    }
}
