/*
 * Keeps one device's general settings (device time, time zone and daylight-saving rule) in a
 * LiveData, lets the screen edit that object in place and sends it back to the device.
 * queryDeviceTimeConfigInfo fills deviceGeneralInfoState from the repository. Each setter reads
 * the same object through deviceGeneralInfo, changes it, then posts it again so observers redraw.
 * modifyDeviceTimeConfig uploads whatever the object holds at that moment. DST and time-zone edits
 * made before a successful query change nothing, because deviceGeneralInfo is still null.
 */
package com.taltalia.eye.device.config.ui.ktx.time

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.config.util.QvDeviceSummerTimeUtil
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData
import com.taltalia.qvmvvm.core.base.retSuccess
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DeviceTimeConfigVViewModel(
    private val repository: DeviceConfigVRepository
) : BaseDeviceViewModel(), DeviceTimeConfigVContract.ViewModel {

    /**
     * Holds the one mutable settings object; setters mutate it in place and repost the same
     * reference rather than a copy.
     */
    val deviceGeneralInfoState = MutableLiveData<QvDeviceGeneralSettingInfo?>()
    /**
     * Carries the formatted device time picked by the user, separately from the settings object.
     */
    val deviceDeviceTimeClickState = MutableLiveData<String?>()

    /**
     * Reads the LiveData value, so a postValue that is still queued for the main thread is not yet
     * visible here.
     */
    override val deviceGeneralInfo: QvDeviceGeneralSettingInfo? get() {
        return deviceGeneralInfoState.value
    }

    override fun queryDeviceTimeConfigInfo() {
        launch {
            val result = repository.getDeviceGeneralSettingInfo(uid)
            // On failure the earlier settings stay in place; setLoadRet then reports the outcome
            // either way.
            if (result.retSuccess()) {
                deviceGeneralInfoState.postValue(result.result)
            } else {
                showResult(result.code)
            }
            setLoadRet(result.retSuccess())
        }
    }

    /**
     * Does nothing when no settings or no DST block are loaded.
     */
    override fun switchDstEnable() {
        deviceGeneralInfo?.let {
            it.dst?.let { dst ->
                dst.isEnabled = !dst.isEnabled
                deviceGeneralInfoState.postValue(deviceGeneralInfo)
            }
        }

    }

    override fun switchDstType(type: String) {
        // Returning early on the same type keeps correctDstInfo from resetting fields that are
        // already valid.
        if (type == deviceGeneralInfo?.dst?.type) return
        deviceGeneralInfo?.let {
            it.dst?.let { dst ->
                dst.type = type
                // For example, switching to "week" while startWeekday is "9" resets it to "0".
                correctDstInfo(dst)
            }
        }
        // This is posted even when there is no DST block, in which case it reposts the unchanged
        // or null settings.
        deviceGeneralInfoState.postValue(deviceGeneralInfo)
    }

    override fun setDstTimeByDateType(isDstStart: Boolean, time: Date?) {
        time?.let {
            // While this flag is set, the picked date is the device time: it is shown and saved
            // with the settings, and the DST settings stay unchanged.
            if (DeviceTimeConfigVActivity.itemDeviceTimeStatus) {
                // The date is formatted with the default time zone as "yyyy-MM-dd HH:mm:ss".
                deviceGeneralInfo?.dateTime = stampToTime(time.time)
                deviceDeviceTimeClickState.postValue(stampToTime(time.time))
                return
            }
            if (isDstStart) {
                getDst()?.let { dst ->
                    QvDeviceSummerTimeUtil.setStartTimeByDateType(dst, time)
                }
            } else {
                getDst()?.let { dst ->
                    QvDeviceSummerTimeUtil.setEndTimeByDateType(dst, time)
                }
            }
            // This runs after the chosen bound is stored, so the comparison is against the other,
            // unchanged bound.
            correctTimeByDateType(isDstStart, time)
            deviceGeneralInfoState.postValue(deviceGeneralInfo)
        }
    }

    @Throws(Exception::class)
    fun stampToTime(s: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(s)
        return simpleDateFormat.format(date)
    }

    override fun setDstTimeByWeekType(context: Context, isDstStart: Boolean, time: WeekTimeBean?) {
        time?.let { timeBean ->
            if (isDstStart) {
                getDst()?.let { dst ->
                    QvDeviceSummerTimeUtil.setStartTimeByWeekType(dst, timeBean)
                }
            } else {
                getDst()?.let { dst ->
                    QvDeviceSummerTimeUtil.setEndTimeByWeekType(dst, timeBean)
                }
            }
            correctTimeByWeekType(context, isDstStart, timeBean)
            deviceGeneralInfoState.postValue(deviceGeneralInfo)
        }

    }

    override fun setTimeZone(context: Context, index: Int) {
        deviceGeneralInfo?.let { deviceGeneralSettingInfo ->
            val key = CustomPickerViewData.getTimeZoneItem(context, index).key
            // Observers are notified only on a real change; re-picking the current zone posts
            // nothing.
            if (key != deviceGeneralSettingInfo.timeZone) {
                deviceGeneralSettingInfo.timeZone = key
                deviceGeneralInfoState.postValue(deviceGeneralInfo)
            }
        }

    }

    override fun modifyDeviceTimeConfig() {
        // Nothing is sent when no settings are loaded, and setLoadRet is not called in that case.
        val info = deviceGeneralInfo ?: return
        launch {
            val ret = repository.setDeviceGeneralSettingInfo(uid, info)
            if (ret.retSuccess()) {
                showMessage(R.string.general_modify_success)
            } else {
                showResult(ret)
            }
            setLoadRet(ret.retSuccess())
        }
    }

    // Keeps the DST start before the end, moving the opposite bound one hour away when they cross
    private fun correctTimeByDateType(isDstStart: Boolean, time: Date) {
        if (isDstStart) {
            val dstStartTime = getDst()?.let { QvDeviceSummerTimeUtil.getEndTimeByDateType(it) }
            // If the start is moved to 10:00 while the end is 09:00, the end becomes 11:00. A
            // start exactly equal to the end is not after it, so the two bounds may end up equal.
            if (dstStartTime == null || time.after(dstStartTime)) {
                val startCalendar = Calendar.getInstance()
                startCalendar.time = time
                startCalendar.add(Calendar.HOUR, 1)
                getDst()?.let { QvDeviceSummerTimeUtil.setEndTimeByDateType(it, startCalendar.time) }
            }
        } else {
            val dstEndTime = getDst()?.let { QvDeviceSummerTimeUtil.getStartTimeByDateType(it) }
            // If the end is set to 08:00 while the start is 09:00, the start becomes 07:00.
            if (dstEndTime == null || time.before(dstEndTime)) {
                val endCalendar = Calendar.getInstance()
                endCalendar.time = time
                endCalendar.add(Calendar.HOUR, -1)
                getDst()?.let { QvDeviceSummerTimeUtil.setStartTimeByDateType(it, endCalendar.time) }
            }
        }
    }

    // Keeps the DST start before the end, moving the opposite bound onto the new value when they cross
    private fun correctTimeByWeekType(context: Context, isDstStart: Boolean, time: WeekTimeBean) {
        if (isDstStart) {
            val dstStartTime = getDst()?.let { QvDeviceSummerTimeUtil.getEndTimeByWeekType(it, context) }
            // Unlike the date case, a start that is equal to or later than the end copies the same
            // week time into the end, so both bounds become identical.
            if (dstStartTime == null || !time.before(dstStartTime)) {
                getDst()?.let { QvDeviceSummerTimeUtil.setEndTimeByWeekType(it, time) }
            }
        } else {
            val dstEndTime = getDst()?.let { QvDeviceSummerTimeUtil.getStartTimeByWeekType(it, context) }
            // An end earlier than the start pulls the start onto the same value, and equal values
            // are left as they are.
            if (dstEndTime == null || time.before(dstEndTime)) {
                getDst()?.let { QvDeviceSummerTimeUtil.setStartTimeByWeekType(it, time) }
            }
        }
    }

    private fun getDst() = deviceGeneralInfo?.dst

    private fun correctDstInfo(dst: QvDeviceSummerTime?) {
        // Only "date" and "week" are kept; any other type becomes "date" with both days set to
        // "1". Out-of-range days become "1" and out-of-range weekdays become "0".
        dst ?: return
        when (dst.type) {
            "date" -> {
                if (!checkDayValueValid(true, dst.startDay)) {
                    dst.startDay = "1"
                }
                if (!checkDayValueValid(true, dst.endDay)) {
                    dst.endDay = "1"
                }
            }
            "week" -> {
                if (!checkDayValueValid(false, dst.startWeekday)) {
                    dst.startWeekday = "0"
                }
                if (!checkDayValueValid(false, dst.endWeekday)) {
                    dst.endWeekday = "0"
                }
            }
            else -> {
                dst.type = "date"
                dst.startDay = "1"
                dst.endDay = "1"
            }
        }
    }

    /**
     * A non-numeric value counts as invalid. Dates must be 1 to 31 and weekdays 0 to 6, so "7" is
     * rejected as a weekday.
     */
    private fun checkDayValueValid(isDate: Boolean, value: String): Boolean {
        return value.toIntOrNull()?.let {
            if (isDate) {
                it in 1..31
            } else {
                it in 0..6
            }
        } ?: false
    }
}
