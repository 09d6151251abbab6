/*
 * Wraps the callback-based device SDK calls for camera settings as suspend functions, so coroutine
 * code can read and write alarm detection, PIR, lock, storage, voice, volume, light and video
 * settings in sequence. Each suspend method opens a suspendCoroutine block, makes one call on the
 * shared QvDeviceSDK or DeviceHelper singleton, and resumes with what its listener reports. Writes
 * return a bare Int code and reads return a QvResult. Alarm, schedule and PIR reads convert SDK
 * entities into AlarmConfigInfo, and the matching writes convert them back, including a weekday
 * index shift and a 0–100 versus 1–6 sensitivity scale. The class holds no state, so its calls
 * need no set order.
 */
package com.taltalia.eye.device.config.model.repository

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvAlarmConfig
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The class has no fields, and every method reaches the SDK through getInstance(). Any number of
 * instances behave the same way.
 */
internal class DeviceConfigRepository {

    /**
     * 删除语音信息
     */
    suspend fun deleteVoiceInfo(
        uid: String,
        list: List<QvDeviceVoiceInfo.File>,
    ): Int {
        // suspendCoroutine keeps the caller suspended until the listener fires. It does not react
        // to coroutine cancellation, so if the SDK never calls back, the caller stays suspended. A
        // second callback on the same continuation would make resume throw. Every suspend method
        // below follows this same pattern.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().deleteVoiceInfo(uid, list, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    // The code is passed back unchanged, and the caller decides whether it means
                    // success.
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 获取侦测警报.
     * @param type 侦测类型.
     */
    suspend fun getAlarmConfig(uid: String, type: Int): QvResult<AlarmConfigInfo> {
        // On success, the SDK's QvAlarmConfig is converted field by field into AlarmConfigInfo. On
        // failure, only the error code is carried through.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getAlarmDetailConfig(uid, type, object : LoadListener<QvAlarmConfig> {
                    override fun onResult(result: QvResult<QvAlarmConfig>) {
                        if (result.retSuccess()) {
                            // The requested type is stored, not a type read back from the device.
                            // Nullable groups such as record, region, schedules, days, interval
                            // and smart filter stay null when the device omits them. A schedule
                            // with no start or end gets "00:00:00" or "23:59:59", and a day whose
                            // nested schedule list is null gets an empty list.
                            val alarmInfo = AlarmConfigInfo(
                                type,
                                result.result.id,
                                result.result.enable,
                                result.result.sensitivity,
                                result.result.maxSensitivity ?: 6, // 若为 null，默认最大值 6
                                result.result.onlyTrack,
                                AlarmConfigInfo.Linkage(
                                    result.result.track,
                                    result.result.siren,
                                    result.result.alarmLight
                                ),
                                result.result.record?.let {
                                    // Each recording level becomes an id/value pair, in the order
                                    // the device lists them.
                                    AlarmConfigInfo.Record(
                                        it.isEnable,
                                        it.recordLatch,
                                        it.levelList.map { levelInfo ->
                                            AlarmConfigInfo.Level(levelInfo.id, levelInfo.value)
                                        })

                                },
                                result.result.region?.let {
                                    // The region grid is passed through as the row count, column
                                    // count and raw cell data, with no checks made here.
                                    AlarmConfigInfo.Region(it.rowNum, it.colNum, it.data)
                                },
                                result.result.scheduleList?.map { scheduleItem ->
                                    AlarmConfigInfo.Schedule(
                                        scheduleItem.isEnable,
                                        scheduleItem.week,
                                        scheduleItem.start ?: "00:00:00",
                                        scheduleItem.end ?: "23:59:59"
                                    )
                                },
                                result.result.dayList?.map { dayItem ->
                                    AlarmConfigInfo.Day(
                                        dayItem.week,
                                        dayItem.scheduleList?.map { scheduleItem ->
                                            AlarmConfigInfo.Schedule(
                                                scheduleItem.isEnable,
                                                scheduleItem.week,
                                                scheduleItem.start ?: "00:00:00",
                                                scheduleItem.end ?: "23:59:59"
                                            )
                                        } ?: emptyList()
                                    )
                                },
                                result.result.scheduleMode,
                                result.result.interval?.let {
                                    // The range is copied into a new ArrayList, so later edits to
                                    // the returned list do not touch the SDK object's collection.
                                    AlarmConfigInfo.Interval(
                                        it.value,
                                        ArrayList(it.range)
                                    )
                                },
                                result.result.smartFilter?.let {
                                    // The device reports the pedestrian and vehicle filters as
                                    // ints. A value of 1 becomes true, any other number becomes
                                    // false, and null stays null. For example, peds = 1 and vehc =
                                    // 0 give (true, false).
                                    AlarmConfigInfo.SmartFilter(
                                        it.peds?.let { peds -> peds == 1 },
                                        it.vehc?.let { vehc -> vehc == 1 },
                                    )
                                }
                            )
                            continuation.resume(QvResult(alarmInfo))
                        } else {
                            // Only the failure code is forwarded, and the SDK result's payload is
                            // dropped.
                            continuation.resume(QvResult(result.code))
                        }
                    }
                })
        }
    }

    /**
     * 获取所有信息
     */
    suspend fun getAllInfo(device: Device): QvResult<Int> {
        // The helper reports only a status code, so that same code fills both arguments of the
        // returned QvResult.
        return suspendCoroutine { continuation ->
            DeviceHelper.getInstance().getDeviceAllInfo(device, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(QvResult(code, code))
                }
            })
        }
    }

    /**
     * 获取设备锁定信息.
     */
    suspend fun getLockInfo(uid: String): QvResult<List<QvDeviceLockInfo>> {
        // Lock entries come back exactly as the SDK delivers them, on failure as well as success.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getLockConfigInfo(uid, object : LoadListener<List<QvDeviceLockInfo>> {
                    override fun onResult(result: QvResult<List<QvDeviceLockInfo>>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * 获取布放撤防计划表
     */
    suspend fun getMotionDetectionSchedule(uid: String): QvResult<List<AlarmConfigInfo.Schedule>> {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getAlarmProgram(uid, object : LoadListener<List<QvDeviceAlarmProgramInfo>> {
                    override fun onResult(result: QvResult<List<QvDeviceAlarmProgramInfo>>) {
                        if (result.retSuccess()) {
                            continuation.resume(QvResult(result.result.map {
                                // The SDK's day 0 is placed last in Schedule.week, and every other
                                // day moves down by one. So 0 becomes 6, 1 becomes 0 and 3 becomes
                                // 2. setMotionDetectionSchedule applies the inverse shift.
                                AlarmConfigInfo.Schedule(
                                    it.enabled,
                                    if (it.day == 0) 6 else it.day - 1,
                                    it.startTime,
                                    it.endTime
                                )
                            }))
                        } else {
                            // Failure forwards only the code, without any schedule list.
                            continuation.resume(QvResult(result.code))
                        }
                    }
                })
        }
    }

    /**
     * 获取人体PIR检测配置.
     */
    suspend fun getPIRConfigInfo(uid: String): QvResult<AlarmConfigInfo> {
        // PIR settings are returned in the same AlarmConfigInfo shape as getAlarmConfig. Type 6,
        // id 1 and max sensitivity 6 are fixed here, not read from the device.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getPIRConfig(uid, object : LoadListener<QvDevicePIRConfigInfo> {
                    override fun onResult(result: QvResult<QvDevicePIRConfigInfo>) {
                        if (result.retSuccess()) {
                            // This local val hides the listener's result parameter only after its
                            // declaration. Inside the constructor arguments, result.result still
                            // refers to the SDK response, and the resume below sends the new
                            // local. pirSensitivityTo turns 0–100 into 1–6, so 65 becomes 4. The
                            // onlyTrack, record and region slots are null, and Linkage keeps its
                            // defaults.
                            val result = AlarmConfigInfo(
                                6,
                                1,
                                result.result.isEnable,
                                pirSensitivityTo(result.result.sensitivity),
                                6,
                                null,
                                AlarmConfigInfo.Linkage(),
                                null,
                                null,
                                result.result.scheduleList.map {
                                    // Schedule entries are copied as they are. Unlike
                                    // getAlarmConfig, no default start or end times are filled in
                                    // here.
                                    AlarmConfigInfo.Schedule(
                                        it.isEnable,
                                        it.week,
                                        it.start,
                                        it.end
                                    )
                                }
                            )
                            continuation.resume(QvResult(result))
                        } else {
                            // On failure, only the code is forwarded.
                            continuation.resume(QvResult(result.code))
                        }
                    }
                })
        }
    }

    /**
     * 获取存储信息.
     */
    suspend fun getStorageInfo(uid: String): QvResult<QvDeviceStorageInfo> {
        // Storage info is passed through untouched, whether or not the call succeeded.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getStorageInfo(uid, object : LoadListener<QvDeviceStorageInfo> {
                    override fun onResult(result: QvResult<QvDeviceStorageInfo>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * 获取语音文件Url
     */
    suspend fun getVoiceFileUrl(uid: String, file: QvDeviceVoiceInfo.File): QvResult<String> {
        // This is the suspend form of the listener-based getVoiceFileUrl further down, and both
        // make the same SDK call.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getVoiceFileUrl(uid, file, object : LoadListener<String> {
                    override fun onResult(result: QvResult<String>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * 获取语音信息
     */
    suspend fun getVoiceInfo(uid: String): QvResult<QvDeviceVoiceInfo> {
        // Voice info is returned as the SDK delivers it, and deleteVoiceInfo, addVoiceFile and
        // modifyVoiceName change the file list it describes.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getVoiceInfo(uid, object : LoadListener<QvDeviceVoiceInfo> {
                override fun onResult(result: QvResult<QvDeviceVoiceInfo>) {
                    continuation.resume(result)
                }
            })
        }
    }

    /**
     * 获取音量信息
     */
    suspend fun getVolumeInfo(uid: String): QvResult<QvDeviceVolumeInfo> {
        // Volume info is returned unchanged. setVolumeInfo writes the talk and prompt levels back.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .getVolumeInfo(uid, object : LoadListener<QvDeviceVolumeInfo> {
                    override fun onResult(result: QvResult<QvDeviceVolumeInfo>) {
                        continuation.resume(result)
                    }
                })
        }
    }

    /**
     * 重启设备
     */
    suspend fun reboot(uid: String): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setDeviceReboot(uid, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置侦测警报配置.
     */
    suspend fun setAlarmConfig(uid: String, info: AlarmConfigInfo): Int {
        // Enable, sensitivity, siren and light go through the constructor. The other fields are
        // set only when the matching group is present, so absent groups stay unset in the request.
        // Schedules are not sent here; setAlarmSchedule writes them through the same SDK call.
        return suspendCoroutine { continuation ->
            val alarmInfo = QvAlarmConfig(
                info.enable,
                info.sensitivity,
                info.linkage.siren,
                info.linkage.alarmLight
            )
            alarmInfo.type = info.type
            alarmInfo.track = info.linkage.track
            alarmInfo.id = info.id
            info.record?.let {
                // The third Record argument is null, so only the enable flag and recordLatch are
                // sent. The recording levels read in getAlarmConfig are not sent back.
                alarmInfo.record = QvAlarmConfig.Record(
                    it.enable,
                    it.recordLatch,
                    null
                )
            }
            info.region?.let {
                alarmInfo.region = QvAlarmConfig.Region(
                    it.rowNum,
                    it.colNum,
                    it.data
                )
            }
            // Only the chosen interval value is sent. The range read in getAlarmConfig is not part
            // of the request.
            info.interval?.let {
                alarmInfo.interval = QvAlarmConfig.Interval().apply {
                    this.value = it.value
                }
            }
            info.smartFilter?.let {
                alarmInfo.smartFilter = QvAlarmConfig.SmartFilter().apply {
                    // Booleans become 1 or 0 and null stays null, which reverses the mapping in
                    // getAlarmConfig.
                    this.vehc = it.vehc?.let { vehc -> if (vehc) 1 else 0 }
                    this.peds = it.peds?.let { peds -> if (peds) 1 else 0 }
                }
            }
            QvDeviceSDK.getInstance()
                .setAlarmDetailConfig(uid, alarmInfo, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置预设防时间段。
     */
    suspend fun setAlarmSchedule(uid: String, info: AlarmConfigInfo): Int {
        // Sends only the schedule part of an alarm config. Sensitivity, siren and light are null,
        // and type and id are copied from the info.
        return suspendCoroutine { continuation ->
            val alarmInfo = QvAlarmConfig(
                info.enable,
                null,
                null,
                null
            )
            alarmInfo.type = info.type
            alarmInfo.id = info.id
            // The per-day list wins. When dayList is present, the let block returns Unit, so the
            // elvis branch for the flat schedule list runs only when dayList is null. When both
            // are null, neither schedule field is set.
            info.dayList?.let {
                alarmInfo.dayList = it.map { dayItem ->
                    QvAlarmConfig.Day(
                        dayItem.week,
                        dayItem.schedule.toQvScheduleList()
                    )
                }
            } ?: info.schedule?.let {
                alarmInfo.scheduleList = it.toQvScheduleList()
            }
            // A scheduleMode of -1 is skipped, leaving whatever QvAlarmConfig holds by default.
            // Any other value is sent.
            if (info.scheduleMode != -1) {
                alarmInfo.scheduleMode = info.scheduleMode
            }

            QvDeviceSDK.getInstance()
                .setAlarmDetailConfig(uid, alarmInfo, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置哭声侦测开关.
     */
    suspend fun setCryDetection(uid: String, enabled: Boolean, sensitivity: Int?): Int {
        // A null sensitivity falls back to 1. Any other value, including 0, is passed as given.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setCryDetection(uid, enabled, sensitivity ?: 1, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置人体侦测开关.
     */
    suspend fun setHumanDetection(uid: String, enabled: Boolean): Int {
        // This uses the boolean overload of setHumanDetection. Siren and light changes go through
        // the QvAlarmConfig overload in setHumanDetectionLinkage.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setHumanDetection(uid, enabled, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置人体侦测联动.
     */
    suspend fun setHumanDetectionLinkage(uid: String, siren: Boolean? = null, alarmLight: Boolean? = null): Int {
        // Only the linkage flags are filled, and enable and sensitivity are null in the
        // QvAlarmConfig. Both parameters default to null, so a caller can pass just one of them.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setHumanDetection(
                uid,
                QvAlarmConfig(null, null, siren, alarmLight),
                object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置人形追踪开关
     */
    suspend fun setHumanTrace(uid: String, enabled: Boolean): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setHumanTrace(uid, enabled, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置红外灯模式.
     */
    suspend fun setInfraredLightMode(uid: String, mode: Int): Int {
        // mode is forwarded unchanged, with no range check made here.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setInfraredLight(uid, mode, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置LED灯状态.
     */
    suspend fun setLedLightState(uid: String, enabled: Boolean): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .deviceSetLedState(uid, enabled, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置锁定时间.
     * @param current 锁定时间.
     */
    suspend fun setLockTime(uid: String, info: QvDeviceLockInfo, current: Double): Int {
        // Sends a new QvDeviceLockInfo instead of the passed object. It carries only id, name and
        // the new current time, wrapped in a one-element list.
        return suspendCoroutine { continuation ->
            val lockInfo = QvDeviceLockInfo().apply {
                id = info.id
                name = info.name
                time = QvDeviceLockInfo.Time().apply {
                    this.current = current
                }
            }
            QvDeviceSDK.getInstance()
                .setLockConfigInfo(uid, listOf(lockInfo), object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置移动侦测联动.
     */
    suspend fun setMotionDetectionLinkage(uid: String, siren: Boolean? = null, alarmLight: Boolean? = null): Int {
        // Same request as setHumanDetectionLinkage, but sent through the SDK's motion-detection
        // overload.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setMotionDetection(
                uid,
                QvAlarmConfig(null, null, siren, alarmLight),
                object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
            })
        }
    }

    /**
     * 设置移动侦测开关.
     * @param sensitivity 侦测灵敏度.
     */
    suspend fun setMotionDetectionSwitchState(uid: String, enabled: Boolean, sensitivity: Int?): Int {
        // As in setCryDetection, a null sensitivity is sent as 1.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setMotionDetection(uid, enabled, sensitivity ?: 1, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置移动侦测布放撤防
     */
    suspend fun setMotionDetectionSchedule(uid: String, list: List<AlarmConfigInfo.Schedule>?): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setAlarmProgram(uid, list?.map {
                // Reverses the day shift in getMotionDetectionSchedule. Week 6 becomes 0 and every
                // other week moves up by one, so 0 becomes 1 and 5 becomes 6. A null list is
                // handed to the SDK as null.
                QvDeviceAlarmProgramInfo(it.enable, if (it.week == 6) 0 else it.week + 1, it.start, it.end)
            }, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置移动检测状态.
     */
    suspend fun setMoveDetectionState(uid: String, enabled: Boolean): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setMoveDetectionInfo(uid, enabled, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置人体PIR检测配置.
     */
    suspend fun setPIRConfigInfo(uid: String, info: AlarmConfigInfo): Int {
        // toPirSensitivity turns the app's 1–6 level into 0–100. Null counts as level 1, which
        // sends 0, and level 3 sends 40.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setPIRConfig(uid, QvDevicePIRConfigInfo(
                info.enable,
                toPirSensitivity(info.sensitivity ?: 1),
                true,
            ).apply {
                // A null schedule leaves scheduleList null, not an empty list.
                scheduleList = info.schedule?.map {
                    QvDevicePIRConfigInfo.Schedule(it.enable, it.week, it.start, it.end)
                }
            }, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 设置翻转镜像.
     */
    suspend fun setScreenFlipState(uid: String, enabled: Boolean): Int {
        // The SDK takes an int flag, so true is sent as 1 and false as 0.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setScreenFlipState(
                    uid,
                    if (enabled) 1 else 0,
                    object : SimpleLoadListener {
                        override fun onResult(code: Int) {
                            continuation.resume(code)
                        }
                    })
        }
    }

    /**
     * 设置视频开关状态.
     */
    suspend fun setVideoSwitchState(uid: String, enabled: Boolean): Int {
        // Uses the same 1/0 flag conversion as setScreenFlipState.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setVideoSwitchState(
                    uid,
                    if (enabled) 1 else 0,
                    object : SimpleLoadListener {
                        override fun onResult(code: Int) {
                            continuation.resume(code)
                        }
                    })
        }
    }

    /**
     * 设置语音信息
     */
    suspend fun setVoiceInfo(uid: String, voiceMode: Int, voiceLevel: Int): Int {
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance()
                .setVoiceInfo(uid, voiceMode, voiceLevel, object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 设置音量信息
     */
    suspend fun setVolumeInfo(uid: String, talkLevel: Int, promptLevel: Int): Int {
        // Builds a new QvDeviceVolumeInfo holding only the talk and prompt levels. No other volume
        // fields are set.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setVolumeInfo(
                uid,
                QvDeviceVolumeInfo().apply {
                    talk = QvDeviceVolumeInfo.Info().apply {
                        level = talkLevel
                    }
                    prompt = QvDeviceVolumeInfo.Info().apply {
                        level = promptLevel
                    }
                },
                object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 增加语音文件
     */
    suspend fun addVoiceFile(uid: String, file: File, name: String): Int {
        // The SDK takes the name before the file, which is the reverse of this method's parameter
        // order.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().addVoiceFile(uid, name, file, object : SimpleLoadListener {
                override fun onResult(code: Int) {
                    continuation.resume(code)
                }
            })
        }
    }

    /**
     * 修改语音名称
     */
    suspend fun modifyVoiceName(uid: String, file: QvDeviceVoiceInfo.File, name: String): Int {
        // The rename uses a new File holding only the original id and the new name, sent as a
        // one-element list. Other fields of the passed file are not forwarded.
        return suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().modifyVoiceInfoName(
                uid,
                listOf(QvDeviceVoiceInfo.File().apply {
                    id = file.id
                    this.name = name
                }),
                object : SimpleLoadListener {
                    override fun onResult(code: Int) {
                        continuation.resume(code)
                    }
                })
        }
    }

    /**
     * 获取语音文件Url
     */
    fun getVoiceFileUrl(uid: String, file: QvDeviceVoiceInfo.File, listener: LoadListener<String>) {
        // Listener-based form for callers outside a coroutine, and the listener gets the SDK
        // result directly.
        QvDeviceSDK.getInstance().getVoiceFileUrl(uid, file, listener)
    }

    /**
     * 将PIR灵敏度0~100的范围转为1~6范围（App是1~6级别）
     */
    fun pirSensitivityTo(sensitivity: Int): Int {
        // Thresholds are checked from the top down, so the bands are 20 wide. 100 and above gives
        // 6, 80–99 gives 5, 60–79 gives 4, 40–59 gives 3 and 20–39 gives 2. Anything lower,
        // including negatives, gives 1, and 75 for example gives 4.
        return when {
            sensitivity >= 100 -> 6
            sensitivity >= 80 -> 5
            sensitivity >= 60 -> 4
            sensitivity >= 40 -> 3
            sensitivity >= 20 -> 2
            else -> 1
        }
    }

    /**
     * Field-for-field copy that setAlarmSchedule uses for both the per-day lists and the flat
     * schedule list.
     */
    private fun List<AlarmConfigInfo.Schedule>.toQvScheduleList(): List<QvAlarmConfig.Schedule> {
        return this.map {
            QvAlarmConfig.Schedule(
                it.enable,
                it.week,
                it.start,
                it.end
            )
        }
    }


    /**
     * 将PIR灵敏度1~6范围转为0~100的范围（App是1~6级别）
     */
    private fun toPirSensitivity(value: Int): Int {
        // Maps app levels back onto 0–100 in steps of 20. Values outside 1–6 give 0, the same as
        // level 1. Going through pirSensitivityTo and back returns the same level, for example 4 →
        // 60 → 4 and 1 → 0 → 1.
        return when (value) {
            1 -> 0
            2 -> 20
            3 -> 40
            4 -> 60
            5 -> 80
            6 -> 100
            else -> 0
        }
    }
}
