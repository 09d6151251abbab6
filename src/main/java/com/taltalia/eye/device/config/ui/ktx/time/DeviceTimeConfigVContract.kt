/*
 * Declares the two sides of the device time screen. View is implemented by the activity to draw
 * the settings and open pickers. ViewModel holds deviceGeneralInfo and applies each edit and the
 * final save.
 */
package com.taltalia.eye.device.config.ui.ktx.time

import android.content.Context
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime
import java.util.Date

class DeviceTimeConfigVContract {
    interface View {
        fun showDeviceTimeConfigView(info: QvDeviceGeneralSettingInfo?)
        fun showSelectDstTimeDialog(dst: QvDeviceSummerTime)
        fun showSelectTimeZoneDialog(timeZone: String?)
    }

    interface ViewModel {
        fun modifyDeviceTimeConfig()
        fun queryDeviceTimeConfigInfo()
        fun switchDstEnable()
        fun setDstTimeByDateType(startTime: Boolean, time: Date?)
        fun switchDstType(type: String)
        fun setDstTimeByWeekType(
            context: Context,
            isSelectStartTime: Boolean,
            weekTime: WeekTimeBean?
        )

        /**
         * The activity passes the selected row index from its time zone picker, not a zone string.
         */
        fun setTimeZone(context: Context, index: Int)

        val deviceGeneralInfo: QvDeviceGeneralSettingInfo?
    }
}
