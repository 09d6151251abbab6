/*
 * Declares suspend calls that read and write one device's general settings, alarm input, motion
 * detection and video-lost or shelter settings, and that fetch upgrade status, latest version and
 * system info or reboot the device. Every getter returns its data wrapped in a QvResult, while
 * every setter and reboot return a bare Int. All calls identify the device by its uid string
 * except the two upgrade calls, which take a whole Device.
 */
package com.taltalia.eye.device.config.ui.ktx.device.model

import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.publico.entity.Device
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvnet.device.entity.QvSystemInfo
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo

interface IDeviceConfigVRepository {
    suspend fun getDeviceGeneralSettingInfo(uid: String): QvResult<QvDeviceGeneralSettingInfo>
    suspend fun setDeviceGeneralSettingInfo(uid: String, info: QvDeviceGeneralSettingInfo): Int
    /**
     * Alarm input is read per channel and comes back as a list, but it is written back one
     * QvAlarmInputInfo at a time.
     */
    suspend fun getAlarmInputInfo(uid: String, channel: Int): QvResult<List<QvAlarmInputInfo>>
    suspend fun setAlarmInputInfo(uid: String, info: QvAlarmInputInfo): Int
    suspend fun getDeviceSupportAlarmEventList(uid: String): QvResult<List<AlarmEvent>>
    suspend fun getAlarmMotionDetectionInfo(uid: String, channel: Int): QvResult<QvAlarmMotionDetectionVInfo>
    suspend fun setAlarmMotionDetectionInfo(uid: String, info: QvAlarmMotionDetectionVInfo): Int
    /**
     * The type argument is passed with the channel, and the same type parameter appears on
     * setVideoLostInfo.
     */
    suspend fun getVideoLostOrVideoShelterInfo(
        uid: String,
        channel: Int,
        type: Int
    ): QvResult<QvAlarmVideoLostInfo>
    suspend fun setVideoLostInfo(
        uid: String,
        type: Int,
        info: QvAlarmVideoLostInfo
    ): Int
    suspend fun getAlarmVideoLostInfo(uid: String, channel: Int): QvResult<QvAlarmVideoLostVInfo>
    suspend fun setAlarmVideoLostInfo(uid: String, info: QvAlarmVideoLostVInfo): Int
    /**
     * Unlike the uid-based calls, the upgrade queries take the full Device object.
     */
    suspend fun getUpgradeStatusInfo(device: Device): QvResult<QvDeviceUpgradeStatusInfo>
    suspend fun getUpgradeVersionInfo(device: Device): QvResult<QvDeviceLatestVersionInfo>
    suspend fun getSystemInfo(uid: String): QvResult<QvSystemInfo>
    suspend fun reboot(uid: String): Int
}
