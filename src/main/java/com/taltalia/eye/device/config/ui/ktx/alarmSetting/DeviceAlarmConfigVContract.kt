/*
 * Links the alarm event list view to the view model that queries supported events.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting

import com.taltalia.eye.alarm.entity.AlarmEvent

class DeviceAlarmConfigVContract {
    interface View {
        fun showAlarmEventListView(list: List<AlarmEvent>?)
    }

    interface ViewModel {
        fun queryDeviceSupportAlarmEventList()
    }
}
