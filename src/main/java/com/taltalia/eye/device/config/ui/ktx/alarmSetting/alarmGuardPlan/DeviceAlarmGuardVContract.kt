/*
 * Declares the view model operations this alarm schedule screen relies on: querying a channel's
 * schedule, saving a schedule list and requesting copy targets. View declares nothing.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan

import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo

class DeviceAlarmGuardVContract {
    interface View

    interface ViewModel {
        fun saveAlarmMotionDetectionSchedule(
            planDayList: List<QvDeviceVSUAlarmProgramInfo>,
            alarmNumType: Int,
            action: () -> Unit
        )

        fun queryAlarmMotionDetectionSchedule(channelId: String, alarmNumType: Int)

        fun requestCopyChannel()
    }
}
