/*
 * Lets a user view and edit a device's time zone, clock and daylight saving (DST) settings. On
 * start the view model is asked to query the config. Its LiveData results are observed in
 * startObserve and drawn into the rows by showDeviceTimeConfigView. Row clicks open a time zone
 * picker, a date-time picker, a week-time picker or a DST mode popup. Each picker's confirm
 * callback hands the choice back to the view model, which republishes the state. The
 * isSelectStartTime field is set before a DST picker opens and tells the shared callbacks whether
 * the start or the end time is being edited.
 */
package com.taltalia.eye.device.config.ui.ktx.time

import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityTimeConfigVBinding
import com.taltalia.eye.device.config.util.QvDeviceSummerTimeUtil
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow
import com.taltalia.eye.publico.dialog.item.PopItemAction
import com.taltalia.eye.publico.widget.pickerview.bean.TimeZoneBean
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.publico.widget.pickerview.common.CalendarMode
import com.taltalia.eye.publico.widget.pickerview.data.CustomPickerViewData
import com.taltalia.eye.publico.widget.pickerview.helper.PickerViewHelper
import com.taltalia.eye.publico.widget.pickerview.view.CustomTimePickerView
import com.taltalia.eye.publico.widget.pickerview.view.WeekTimePickerView
import com.taltalia.eye.sdk.qv.util.QvDateTimeUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class DeviceTimeConfigVActivity : BaseDeviceVMActivity<DeviceActivityTimeConfigVBinding>(),
    DeviceTimeConfigVContract.View {
    private lateinit var pvTimeZone: OptionsPickerView<TimeZoneBean>
    private lateinit var pwDstType: BottomItemPopupWindow
    private lateinit var pvDateTime: CustomTimePickerView
    private lateinit var pvWeekTime: WeekTimePickerView
    private val viewModel by viewModel<DeviceTimeConfigVViewModel>()
    /**
     * Set by the start or end row click before a DST picker opens, and read by the picker
     * callbacks when the user confirms; false means the end time is being edited.
     */
    private var isSelectStartTime = false
    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    /**
     * Only starts the query; the result reaches the screen later through deviceGeneralInfoState,
     * observed in startObserve.
     */
    override fun initData() {
        viewModel.queryDeviceTimeConfigInfo()
    }

    /**
     * The pickers and the popup are built before initListener, so the lateinit fields are assigned
     * before any click handler can use them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_time_config))
        initTimeZonePicker()
        initSelectDstTypePopupWindow()
        initTimePicker()
        initListener()
    }

    private fun initListener() {
        setClickEvent(
            binding.ovTimeZone,
            binding.ovDeviceTime,
            binding.ovDstSwitch,
            binding.ovDstSwitch,
            binding.ovDstMode,
            binding.ovDstStartTime,
            binding.ovDstEndTime,
            binding.btSave
        ) {
            // Every branch except save first updates the shared itemDeviceTimeStatus flag, and
            // only the device time row sets it true.
            when (it) {
                binding.ovTimeZone -> {
                    itemDeviceTimeStatus = false
                    // Nothing opens until the query has filled deviceGeneralInfo.
                    viewModel.deviceGeneralInfo?.let { info ->
                        showSelectTimeZoneDialog(info.timeZone)
                    }
                }

                binding.ovDeviceTime -> {
                    itemDeviceTimeStatus = true
                    // Seeds the picker from the text the row currently shows, so nothing opens
                    // while the row has no sub name.
                    binding.ovDeviceTime.subName?.let { subName ->
                        val calendar = QvDeviceSummerTimeUtil.getcalendarWhenDateType(subName)
                        pvDateTime.setDate(calendar)
                        pvDateTime.show()
                    }
                }

                binding.ovDstSwitch -> {
                    itemDeviceTimeStatus = false
                    viewModel.switchDstEnable()
                }

                binding.ovDstMode -> {
                    itemDeviceTimeStatus = false
                    pwDstType.show()
                }

                binding.ovDstStartTime -> {
                    itemDeviceTimeStatus = false
                    isSelectStartTime = true
                    viewModel.deviceGeneralInfo?.dst?.let {
                        showSelectDstTimeDialog(it)
                    }
                }

                binding.ovDstEndTime -> {
                    itemDeviceTimeStatus = false
                    isSelectStartTime = false
                    viewModel.deviceGeneralInfo?.dst?.let {
                        showSelectDstTimeDialog(it)
                    }
                }

                binding.btSave -> {
                    viewModel.modifyDeviceTimeConfig()
                }
            }
        }
    }

    private fun initSelectDstTypePopupWindow() {
        pwDstType = BottomItemPopupWindow(mContext)
            .addItemAction(
                PopItemAction(
                    getString(R.string.key_device_select_mode),
                    PopItemAction.PopItemStyle.Title,
                )
            )
            .addItemAction(PopItemAction(R.string.key_device_dst_mode_by_date) {
                // "date" is the only dst.type value that the display and dialog code treat as date
                // mode; any other value takes the week branch.
                viewModel.switchDstType("date")
            })
            .addItemAction(PopItemAction(R.string.key_device_dst_mode_by_week) {
                viewModel.switchDstType("week")
            })
            .addItemAction(
                PopItemAction(
                    getString(R.string.cancel),
                    PopItemAction.PopItemStyle.Cancel,
                )
            )
    }

    private fun initTimePicker() {
        // The date picker follows the app-wide calendar setting: Persian when AppConfig enables
        // it, Gregorian otherwise.
        val calendarMode = if (AppConfig.IS_USE_PERSIAN_CALENDAR) {
            CalendarMode.PERSIAN
        } else {
            CalendarMode.GREGORIAN
        }
        // pvDateTime serves both the device time row and the DST date rows. Its callback always
        // calls setDstTimeByDateType with the current isSelectStartTime; itemDeviceTimeStatus is
        // what differs between the two uses.
        pvDateTime =
            PickerViewHelper.createTimePick(mContext, 1, calendarMode) { date, _ ->
                viewModel.setDstTimeByDateType(this.isSelectStartTime, date)
            }
        pvWeekTime = PickerViewHelper.createWeekTimePicker(mContext) { weekTimeBean, _ ->
            viewModel.setDstTimeByWeekType(mContext, this.isSelectStartTime, weekTimeBean)
        }
    }

    private fun initTimeZonePicker() {
        pvTimeZone =
            PickerViewHelper.createTimeZonePicker(mContext) { options1, _, _, _ ->
                viewModel.setTimeZone(mContext, options1)
            }

    }

    override fun showDeviceTimeConfigView(info: QvDeviceGeneralSettingInfo?) {
        info?.let {
            binding.ovTimeZone.setSubName(CustomPickerViewData.getTimeZoneItem(mContext, it.timeZone).name)
            // A time already pushed through deviceDeviceTimeClickState takes precedence over the
            // time derived from the device's time zone, so a refresh of the info does not
            // overwrite a time the user picked.
            val strDeviceTime = viewModel.deviceDeviceTimeClickState.value ?: QvDateTimeUtil
                .convertTimeZone(it.timeZone)
            binding.ovDeviceTime.setSubName(strDeviceTime)
            info.dst?.let { dst ->
                binding.ovDstSwitch.setSwitchStatus(dst.isEnabled)
                // The start, end and mode rows are hidden while DST is disabled.
                binding.llDstSetting.visibility = if (dst.isEnabled) View.VISIBLE else View.GONE
                val status =
                    if (dst.isTypeByDate()) R.string.key_device_dst_mode_by_date else R.string.key_device_dst_mode_by_week
                binding.ovDstMode.setSubName(status)
                var startTime: String
                var endTime: String
                // Only the exact type "date" uses date formatting; any other type, including null,
                // is shown in week form.
                if ("date" == dst.type) {
                    startTime = QvDeviceSummerTimeUtil.getStartTimeStrByDateFormat(dst)
                    endTime = QvDeviceSummerTimeUtil.getEndTimeStrByDateFormat(dst)
                } else {
                    startTime = QvDeviceSummerTimeUtil.getStartTimeStrByWeekFormat(mContext, dst)
                    endTime = QvDeviceSummerTimeUtil.getEndTimeStrByWeekFormat(mContext, dst)
                }
                binding.ovDstStartTime.setSubName(startTime)
                binding.ovDstEndTime.setSubName(endTime)

            }
        }
    }

    /**
     * Opens the picker that matches dst.type, preset to the start or end value selected by
     * isSelectStartTime, so the caller must set that field first.
     */
    override fun showSelectDstTimeDialog(dst: QvDeviceSummerTime) {
        if ("date" == dst.type) {
            val startTime: Calendar?
            if (isSelectStartTime) {
                startTime = QvDeviceSummerTimeUtil.getStartCalendarWhenDateType(dst)
            } else {
                startTime = QvDeviceSummerTimeUtil.getEndCalendarWhenDateType(dst)
            }
            pvDateTime.setDate(startTime)
            pvDateTime.show()
        } else {
            var weekTimeBean: WeekTimeBean?
            if (isSelectStartTime) {
                weekTimeBean =
                    QvDeviceSummerTimeUtil.getStartWeekTimeWhenWeekType(App.context, dst)
            } else {
                weekTimeBean =
                    QvDeviceSummerTimeUtil.getEndWeekTimeWhenWeekType(App.context, dst)
            }
            pvWeekTime.setWeekTime(weekTimeBean)
            pvWeekTime.show()
        }
    }

    override fun showSelectTimeZoneDialog(timeZone: String?) {
        // The time zone string is mapped to its picker item, and that item's id is used as the
        // index to preselect.
        val customPickerViewData = CustomPickerViewData.getTimeZoneItem(mContext, timeZone).id
        pvTimeZone.setSelectOptions(customPickerViewData)
        pvTimeZone.show()
    }

    /**
     * Two observers: a new general info redraws every row, while a device time update changes only
     * the device time row's text.
     */
    override fun startObserve(): KtxBaseViewModel {
        return viewModel.apply {
            deviceGeneralInfoState.observe(this@DeviceTimeConfigVActivity) {
                showDeviceTimeConfigView(it)
            }

            deviceDeviceTimeClickState.observe(this@DeviceTimeConfigVActivity) {
                binding.ovDeviceTime.setSubName(it)
            }
        }
    }

    override fun getViewBinding(): DeviceActivityTimeConfigVBinding {
        return DeviceActivityTimeConfigVBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and outlives the activity. It is
         * true only after the device time row was tapped and is reset to false by every other row
         * except save.
         */
        var itemDeviceTimeStatus = false
    }
}
