/*
 * Implements the guard plan repository by turning QvDeviceSDK callback calls into suspend
 * functions. Each method suspends with suspendCoroutine, gives the continuation's resume to a
 * LoadListener or SimpleLoadListener, and returns the value that listener delivers. If the
 * callback never fires, the caller stays suspended. A second callback throws IllegalStateException
 * from the continuation.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model

import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceAlarmGuardConfigVRepository : IDeviceAlarmGuardConfigVRepository {

    override suspend fun requestAlarmChannel(deviceId: String) = suspendCoroutine<QvResult<QvAlarmChannelInfo>> {
        QvDeviceSDK.getInstance().getAlarmChannel(deviceId, LoadListener(it::resume))
    }

    override suspend fun requestAlarmDateSetting() {

    }

    override suspend fun requestAlarmProgram(deviceId: String, channel: String, index: Int) = suspendCoroutine<QvResult<List<QvDeviceVSUAlarmProgramInfo>>> {
        // The channel arrives as a String and is parsed here, so a non-numeric value throws
        // NumberFormatException before the SDK is called.
        QvDeviceSDK.getInstance()
            .getVSUAlarmProgram(deviceId, channel.toInt(), index, LoadListener(it::resume))
    }

    override suspend fun saveAlarmProgram(
        deviceId: String,
        list: List<QvDeviceVSUAlarmProgramInfo>,
        index: Int
    ) = suspendCoroutine<Int> {
        // Returns the plain Int from the SDK callback, not a QvResult.
        QvDeviceSDK.getInstance()
            .setVSUAlarmProgram(deviceId, list, index, SimpleLoadListener(it::resume))
    }

}
