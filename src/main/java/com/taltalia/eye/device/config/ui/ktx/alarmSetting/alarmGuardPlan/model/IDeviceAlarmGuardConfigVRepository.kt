/*
 * Declares the suspend calls the alarm guard plan code uses to load a device's alarm channels and
 * read the program list for a channel and index. It also saves a program list back, and that call
 * returns an Int.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model

import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo

interface IDeviceAlarmGuardConfigVRepository {
    suspend fun requestAlarmChannel(deviceId: String): QvResult<QvAlarmChannelInfo>
    suspend fun requestAlarmDateSetting()
    suspend fun requestAlarmProgram(deviceId: String, channel: String, index: Int): QvResult<List<QvDeviceVSUAlarmProgramInfo>>
    suspend fun saveAlarmProgram(deviceId: String, list: List<QvDeviceVSUAlarmProgramInfo>, index: Int): Int
}
