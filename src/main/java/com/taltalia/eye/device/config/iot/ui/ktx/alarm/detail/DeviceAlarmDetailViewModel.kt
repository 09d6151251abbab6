package com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail

import androidx.lifecycle.MutableLiveData
import com.taltalia.common.base.retSuccess
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.widget.SensitivitySeekBarListener

/**
 * One alarm type's settings (type 2 motion, 21 cry, 23 human, 6 PIR). Each change is sent as a
 * changed copy of the shown config; infoState takes the copy only once the device accepted it.
 */
internal class DeviceAlarmDetailViewModel(private val repository: DeviceConfigRepository) : BaseDeviceViewModel() {
    private var type = 2
    val infoState = MutableLiveData<AlarmConfigInfo>()

    /** True asks the screen to open the custom week schedule. */
    val customSchedule = MutableLiveData<Boolean>()

    fun setType(type: Int) {
        this.type = type
    }

    fun isHumanMonitor() = type == 23

    fun getInfo() {
        getDeviceInfo({
            if (type == 6) repository.getPIRConfigInfo(uid) else repository.getAlarmConfig(uid, type)
        }) { infoState.postValue(it) }
    }

    override fun retry() = getInfo()

    fun enableSwitch() = change { it.copy(enable = !it.enable) }

    fun trackEnableSwitch() = change { it.copy(linkage = it.linkage.copy(track = it.linkage.track != true)) }

    /** progress counts from 1, as the sensitivity does. */
    fun setSensitivity(progress: Int, listener: SensitivitySeekBarListener) =
        change(listener = listener) { it.copy(sensitivity = progress) }

    fun recordEnableSwitch() = change { info ->
        info.record?.let { info.copy(record = it.copy(enable = !it.enable)) }
    }

    fun setRecordTime(levelId: Int, listener: SensitivitySeekBarListener) = change(listener = listener) { info ->
        info.record?.let { info.copy(record = it.copy(recordLatch = levelId)) }
    }

    fun setIntervalValue(value: Int) = change { info ->
        info.interval?.let { info.copy(interval = it.copy(value = value)) }
    }

    fun pedsEnableSwitch() = change { info ->
        info.smartFilter?.let { info.copy(smartFilter = it.copy(peds = it.peds != true)) }
    }

    fun vehcEnableSwitch() = change { info ->
        info.smartFilter?.let { info.copy(smartFilter = it.copy(vehc = it.vehc != true)) }
    }

    /** Mode 3 (custom) opens the week schedule once the device took the mode. */
    fun setScheduleMode(mode: Int) = change(schedule = true, onSaved = { if (mode == 3) customSchedule.postValue(true) }) {
        it.copy(scheduleMode = mode)
    }

    /** Replaces the day's range (same week) in the schedule list. */
    fun setSchedule(schedule: AlarmConfigInfo.Schedule) = change(schedule = true) { info ->
        info.copy(schedule = info.schedule?.map { if (it.week == schedule.week) schedule else it })
    }

    /**
     * Sends the config that edit makes of the shown one (null: nothing to change); schedule
     * changes go through the schedule call, except for PIR whose config holds its schedule.
     */
    private fun change(
        schedule: Boolean = false,
        listener: SensitivitySeekBarListener? = null,
        onSaved: () -> Unit = {},
        edit: (AlarmConfigInfo) -> AlarmConfigInfo?,
    ) {
        val info = infoState.value?.let(edit) ?: run {
            listener?.callback()
            return
        }
        launch {
            val ret = when {
                type == 6 -> repository.setPIRConfigInfo(uid, info)
                schedule -> repository.setAlarmSchedule(uid, info)
                else -> repository.setAlarmConfig(uid, info)
            }
            if (ret.retSuccess()) {
                infoState.postValue(info)
                onSaved()
            } else {
                showResult(ret)
                infoState.value?.let { infoState.postValue(it) }
            }
            listener?.callback()
        }
    }
}
