/*
 * Turns callback-based QvDeviceSDK calls into suspend functions for reading and writing one
 * device's configuration: recording plans, firmware upgrade info, reboot, video loss or shelter,
 * general settings, alarm events, alarm inputs and motion detection. Each method takes the SDK
 * singleton, passes it an anonymous listener and resumes the coroutine with what that listener
 * delivers. Getters return the QvResult, setters return the bare Int error code. The repository
 * keeps no state of its own, but the two upgrade methods write successful fields onto the Device
 * they are given.
 */
package com.taltalia.eye.device.config.ui.ktx.device.model

import android.text.TextUtils
import com.taltalia.common.base.App
import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvnet.device.entity.QvAlarmEvent
import com.taltalia.qvnet.device.entity.QvSystemInfo
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * All methods share one pattern: suspendCoroutine waits until the listener's onResult runs, so the
 * SDK must call back exactly once per request. A second resume would throw IllegalStateException,
 * and no callback leaves the caller suspended. Cancelling the calling coroutine does not end this
 * wait. The two video plan methods are not overrides, so callers holding only
 * IDeviceConfigVRepository cannot reach them.
 */
class DeviceConfigVRepository : IDeviceConfigVRepository {
    /**
     * Reads the record configuration of a single channel and hands the SDK result back unchanged,
     * failures included.
     */
    suspend fun getDeviceVideoPlanInfo(
        cid: String,
        channel: Int,
    ): QvResult<QvDeviceRecordConfigInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getDeviceRecordConfigInfo(cid, channel, object : LoadListener<QvDeviceRecordConfigInfo> {
                    override fun onResult(result: QvResult<QvDeviceRecordConfigInfo>) {
                        // The resume value is the SDK's QvResult itself, so callers must check
                        // retSuccess before touching result.
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * Sends every channel's record configuration in one SDK call, not one call per entry. Only the
     * error code comes back, so partial success cannot be told apart here.
     */
    suspend fun setDeviceVideoPlanInfo(
        cid: String,
        list: List<QvDeviceRecordConfigInfo>,
    ): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setDeviceVsuRecordConfigInfo(cid, list, object : SimpleLoadListener {
                    override fun onResult(errorCode: Int) {
                        continuation.resume(errorCode)
                    }
                })
        }
    }

    /**
     * On success, upgradeStatus is always overwritten, but version and time are copied only when
     * non-empty. For example, a reply with status set and version "" updates device.upgradeStatus
     * and keeps the earlier device.latestVersion.
     */
    override suspend fun getUpgradeStatusInfo(device: Device): QvResult<QvDeviceUpgradeStatusInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getUpgradeStatus(device.cid, object : LoadListener<QvDeviceUpgradeStatusInfo> {
                    override fun onResult(result: QvResult<QvDeviceUpgradeStatusInfo>) {
                        if (result.retSuccess()) {
                            // Status is copied even when empty checks would skip the other two
                            // fields, so it always reflects the latest successful reply.
                            device.upgradeStatus = result.result.status
                            if (!TextUtils.isEmpty(result.result.version)) {
                                device.latestVersion = result.result.version
                            }
                            if (!TextUtils.isEmpty(result.result.time)) {
                                device.latestVersionReleaseTime = result.result.time
                            }
                        }
                        // Resuming after the Device fields are written means the caller sees the
                        // updated device as soon as it continues. On failure the device is left
                        // untouched.
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * Like the status query, but the release time comes from releaseTime rather than time, and
     * upgradeStatus is never changed. If both queries succeed, the one that finishes last decides
     * latestVersion and latestVersionReleaseTime.
     */
    override suspend fun getUpgradeVersionInfo(device: Device): QvResult<QvDeviceLatestVersionInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getUpgradeVersion(device.cid, object : LoadListener<QvDeviceLatestVersionInfo> {
                    override fun onResult(result: QvResult<QvDeviceLatestVersionInfo>) {
                        if (result.retSuccess()) {
                            if (!TextUtils.isEmpty(result.result.version)) {
                                device.latestVersion = result.result.version
                            }
                            if (!TextUtils.isEmpty(result.result.releaseTime)) {
                                device.latestVersionReleaseTime = result.result.releaseTime
                            }
                        }
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * Only reports the error code of the reboot request; it does not wait for the device to come
     * back.
     */
    override suspend fun reboot(cid: String): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setDeviceReboot(cid, object : SimpleLoadListener {
                override fun onResult(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
        }
    }

    /**
     * mode is passed straight to the SDK to choose between the two alarm kinds, and this layer
     * does not check it.
     */
    override suspend fun getVideoLostOrVideoShelterInfo(
        cid: String,
        channel: Int,
        mode: Int,
    ): QvResult<QvAlarmVideoLostInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getVideoLostOrVideoShelterInfo(cid, channel, mode, object : LoadListener<QvAlarmVideoLostInfo> {
                    override fun onResult(result: QvResult<QvAlarmVideoLostInfo>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * Unlike the getter, no mode argument is passed, so the SDK receives only the channel and the
     * info object to decide what it writes.
     */
    override suspend fun setVideoLostInfo(
        cid: String,
        channel: Int,
        info: QvAlarmVideoLostInfo,
    ): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setVideoLostOrVideoShelterInfo(cid, channel, info, object : SimpleLoadListener {
                    override fun onResult(errorCode: Int) {
                        continuation.resume(errorCode)
                    }
                })
        }
    }

    /**
     * Passes the system information result through without reading or caching it.
     */
    override suspend fun getSystemInfo(cid: String): QvResult<QvSystemInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getSystemInfo(cid, object : LoadListener<QvSystemInfo> {
                override fun onResult(result: QvResult<QvSystemInfo>) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * Returns the general settings as the SDK reports them. A caller usually edits this object and
     * hands it to setDeviceGeneralSettingInfo.
     */
    override suspend fun getDeviceGeneralSettingInfo(cid: String): QvResult<QvDeviceGeneralSettingInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getDeviceGeneralSettingInfo(cid, object : LoadListener<QvDeviceGeneralSettingInfo> {
                override fun onResult(result: QvResult<QvDeviceGeneralSettingInfo>) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * Writes the whole settings object in one call and returns the SDK error code.
     */
    override suspend fun setDeviceGeneralSettingInfo(
        cid: String,
        info: QvDeviceGeneralSettingInfo,
    ): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setDeviceGeneralSettingInfo(cid, info, object : SimpleLoadListener {
                override fun onResult(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
        }
    }

    /**
     * Unlike the other getters, this one resumes with a converted result, so callers get app
     * AlarmEvent items instead of QvAlarmEvent.
     */
    override suspend fun getDeviceSupportAlarmEventList(cid: String): QvResult<List<AlarmEvent>> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getDeviceAlarmEventList(cid, object : LoadListener<List<QvAlarmEvent>> {
                override fun onResult(result: QvResult<List<QvAlarmEvent>>) {
                    continuation.resume(convertQvToAlarmEventList(result))
                }
            })
        }
    }

    /**
     * On success the SDK list goes through QvAlarmCoreApi with the application context and a false
     * flag, and the output is wrapped in a new QvResult. On failure only result.code is kept in a
     * fresh QvResult, so any payload from the failed call is dropped.
     */
    private fun convertQvToAlarmEventList(result: QvResult<List<QvAlarmEvent>>): QvResult<List<AlarmEvent>> {
        return if (result.retSuccess()) {
            QvResult(
                QvAlarmCoreApi.getInstance().convertSupportServerAlarmEventList(App.context, result.result, false)
            )
        } else QvResult(result.code)
    }

    /**
     * Returns a list because one channel can have several alarm inputs. The list is not filtered
     * or converted.
     */
    override suspend fun getAlarmInputInfo(cid: String, channel: Int): QvResult<List<QvAlarmInputInfo>> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getAlarmInputInfo(cid, channel, object : LoadListener<List<QvAlarmInputInfo>> {
                override fun onResult(result: QvResult<List<QvAlarmInputInfo>>) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * Takes no channel, so whatever identifies the input must already be inside info.
     */
    override suspend fun setAlarmInputInfo(cid: String, info: QvAlarmInputInfo): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setAlarmInputInfo(cid, info, object : SimpleLoadListener {
                override fun onResult(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
        }
    }

    /**
     * Reads the V variant of the video loss alarm, which uses its own entity and SDK call rather
     * than getVideoLostOrVideoShelterInfo.
     */
    override suspend fun getAlarmVideoLostInfo(
        cid: String,
        channel: Int,
    ): QvResult<QvAlarmVideoLostVInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getAlarmVideoLostV(cid, channel, object : LoadListener<QvAlarmVideoLostVInfo> {
                override fun onResult(result: QvResult<QvAlarmVideoLostVInfo>) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * The matching setter takes no channel, so the channel must travel inside info, as returned by
     * the getter.
     */
    override suspend fun setAlarmVideoLostInfo(
        cid: String,
        info: QvAlarmVideoLostVInfo,
    ): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setAlarmVideoLostV(cid, info, object : SimpleLoadListener {
                override fun onResult(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
        }
    }

    /**
     * Fetches the motion detection alarm settings for one channel and returns them without
     * changes.
     */
    override suspend fun getAlarmMotionDetectionInfo(
        cid: String,
        channel: Int,
    ): QvResult<QvAlarmMotionDetectionVInfo> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getAlarmMotionDetectionV(cid, channel, object : LoadListener<QvAlarmMotionDetectionVInfo> {
                    override fun onResult(result: QvResult<QvAlarmMotionDetectionVInfo>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * Sends the edited motion detection object back and returns only the SDK error code.
     */
    override suspend fun setAlarmMotionDetectionInfo(
        cid: String,
        info: QvAlarmMotionDetectionVInfo
    ): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setAlarmMotionDetectionV(cid, info, object : SimpleLoadListener {
                override fun onResult(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
        }
    }
}
