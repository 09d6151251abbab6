/*
 * Fetches the device's supported alarm events from the repository inside launch and publishes them
 * through alarmEventListState for the activity to observe. On failure it passes the result code to
 * showResult instead, and in both cases it passes the success flag to setLoadRet.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel

class DeviceAlarmConfigVViewModel(private val repository: DeviceConfigVRepository): BaseDeviceViewModel(),DeviceAlarmConfigVContract.ViewModel {

    /**
     * Holds a mutable list, and the activity's observer edits its entries in place.
     */
    val alarmEventListState = MutableLiveData<MutableList<AlarmEvent>>()

    override fun queryDeviceSupportAlarmEventList() {
        launch {
            val result = repository.getDeviceSupportAlarmEventList(uid)
            if (result.retSuccess()) {
                // postValue may be called from any thread; the result is copied into a new
                // MutableList.
                alarmEventListState.postValue(result.result.toMutableList())
            } else {
                showResult(result.code)
            }
            setLoadRet(result.retSuccess())
        }
    }
}
