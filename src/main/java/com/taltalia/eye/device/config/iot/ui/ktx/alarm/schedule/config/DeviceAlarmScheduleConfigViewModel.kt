package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import androidx.lifecycle.MutableLiveData
import com.taltalia.common.base.retSuccess
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel

/**
 * Edits the time ranges of one day of the custom week schedule and saves them to every chosen
 * day. The saved config becomes DeviceConfigIotVariate's, which the week list redraws from.
 */
internal class DeviceAlarmScheduleConfigViewModel(private val repository: DeviceConfigRepository) : BaseDeviceViewModel() {
    private var info: AlarmConfigInfo? = null

    /** The edited day's ranges; the screen edits the items in place. */
    val configInfoState = MutableLiveData<List<AlarmConfigInfo.Schedule>>()
    val configSuccessState = MutableLiveData<Boolean>()

    fun setInfo(info: AlarmConfigInfo, week: Int) {
        this.info = info
        val day = info.dayList?.firstOrNull { it.week == week }
        configInfoState.postValue(day?.schedule?.map { it.copy() } ?: emptyList())
    }

    /** days: bit i set = week day i (0 Monday) takes the edited ranges. */
    fun save(days: Int) {
        val info = info ?: return
        val ranges = configInfoState.value ?: return
        val dayList = (info.dayList ?: emptyList()).map { day ->
            if (days and (1 shl day.week) != 0) day.copy(schedule = ranges.map { it.copy(week = day.week) }) else day
        }
        val newInfo = info.copy(dayList = dayList)
        launch {
            val ret = repository.setAlarmSchedule(uid, newInfo)
            if (ret.retSuccess()) {
                this@DeviceAlarmScheduleConfigViewModel.info = newInfo
                DeviceConfigIotVariate.alarmConfigInfo = newInfo
                configSuccessState.postValue(true)
            } else {
                showResult(ret)
            }
        }
    }
}
