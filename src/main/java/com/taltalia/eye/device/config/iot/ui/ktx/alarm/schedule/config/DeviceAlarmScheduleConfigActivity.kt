/*
 * Edits the alarm time slots for one weekday and lets the user pick which other weekdays the
 * result applies to. The activity takes the shared config from
 * DeviceConfigIotVariate.alarmConfigInfo and passes it, with the opened day index, to the view
 * model. It then renders configInfoState through an adapter whose item clicks open a bottom dialog
 * with start and end time pickers. Confirming or clearing in that dialog writes straight into the
 * clicked Schedule and refreshes that row. Saving folds the seven day checkboxes into one Int for
 * viewModel.save, and configSuccessState closes the page with RESULT_OK.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.common.base.logD
import com.taltalia.core.databinding.DialogVideoProgramBinding
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmScheduleConfigBinding
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.widget.MyCheckTextBox
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvDataUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class DeviceAlarmScheduleConfigActivity :
    BaseDeviceVMActivity<DciActivityDeviceAlarmScheduleConfigBinding>() {

    private val viewModel: DeviceAlarmScheduleConfigViewModel by viewModel()

    /**
     * Day index, 0 for Monday through 6 for Sunday, read from the DAY_SELECT extra; defaults to 0
     * when the extra is absent.
     */
    private val week by lazy {
        intent.getIntExtra(DAY_SELECT, 0)
    }
    private var adapter: DeviceAlarmScheduleConfigAdapter? = null
    /**
     * Working hour and minute values for the open time dialog: showTimePickView reloads them from
     * the schedule, the pickers' listeners update them and the confirm button reads them.
     */
    private var startHour = 0
    private var endHour = 0
    private var startMinute = 0
    private var endMinute = 0

    /**
     * Callers must pass 0..6; any other index is logged and falls back to the Monday view.
     */
    private fun getDayView(day: Int): MyCheckTextBox = with(binding) {
        when (day) {
            0 -> tvMonday
            1 -> tvTuesday
            2 -> tvWednesday
            3 -> tvThursday
            4 -> tvFriday
            5 -> tvSaturday
            6 -> tvSunday
            else -> {
                LogUtil.e("day error: $day")
                tvMonday
            }
        }
    }

    /**
     * The "all" box ends up selected only if every one of the seven day boxes is selected; the
     * loop stops at the first unselected day.
     */
    private fun showDayStatus(){
        var all = true
        for (i in 0..6) {
            all = all && getDayView(i).isSelect()
            if (!all) {
                break
            }
        }
        binding.tvAll.setSelect(all)
    }

    // The day this page was opened for always stays selected.
    private fun switchDaySelect(day: Int) {
        if (day == week) return
        val dayView = getDayView(day)
        dayView.setSelect(!dayView.isSelect())
        showDayStatus()
    }

    // Ignores clicks that come within [time] ms of the previous one.
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        setOnClickListener {
            // The last accepted click time lives in a view tag, and a missing tag counts as 0, so
            // the first click always passes.
            val lastTime = (getTag(com.taltalia.common.R.id.common_record_time) as? Long) ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - lastTime
            // Checkable views skip the time filter but still record the time. With the default of
            // 800, clicks at 1000 and 1500 leave 500 ms, so the second is dropped and the tag
            // keeps 1000; a click at 1900 then passes with 900.
            if (interval > time || this is Checkable) {
                setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                block(this)
            } else {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
            }
        }
    }

    override fun getViewBinding() = DciActivityDeviceAlarmScheduleConfigBinding.inflate(layoutInflater)

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        // Without config info the page closes before any title, listeners or view model data are
        // set.
        val info = DeviceConfigIotVariate.alarmConfigInfo ?: run {
            finish()
            return
        }
        setTitlebar(getString(when(week){
            0 -> R.string.key_monday
            1 -> R.string.key_tuesday
            2 -> R.string.key_wednesday
            3 -> R.string.key_thursday
            4 -> R.string.key_friday
            5 -> R.string.key_saturday
            6 -> R.string.key_sunday
            else -> R.string.key_monday
        }))
        viewModel.setInfo(info, week)
        binding.apply {
            btSave.singleClick {
                // Starts from 0 and passes each day index 0..6 with that day's selected state
                // through QvDataUtil.setIntState, so the saved value reflects all seven boxes.
                var click = 0
                for (i in 0..6) {
                    click = QvDataUtil.setIntState(click, i, getDayView(i).isSelect())
                }
                viewModel.save(click)
            }

            tvMonday.setOnClickListener {
                switchDaySelect(0)
            }
            tvTuesday.setOnClickListener {
                switchDaySelect(1)
            }
            tvWednesday.setOnClickListener {
                switchDaySelect(2)
            }
            tvThursday.setOnClickListener {
                switchDaySelect(3)
            }
            tvFriday.setOnClickListener {
                switchDaySelect(4)
            }
            tvSaturday.setOnClickListener {
                switchDaySelect(5)
            }
            tvSunday.setOnClickListener {
                switchDaySelect(6)
            }

            // The toggle reads tvAll's state before it is refreshed: if every day was selected,
            // all days except the opened one are cleared, otherwise they are all selected;
            // showDayStatus then recomputes tvAll.
            tvAll.setOnClickListener {
                for (i in 0..6) {
                    if(i != week) {
                        getDayView(i).setSelect(!tvAll.isSelect())
                    }
                }
                showDayStatus()
            }
        }
        // The opened day starts selected, and neither switchDaySelect nor the all toggle changes
        // it, so it stays in every saved value.
        getDayView(week).setSelect(true)
    }

    override fun initData() {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun startObserve(): KtxBaseViewModel = viewModel.apply {
        // The first non-null value creates and attaches the adapter; later values are not handed
        // to it and only trigger notifyDataSetChanged on the existing adapter.
        configInfoState.observe(this@DeviceAlarmScheduleConfigActivity) {
            it ?: return@observe
            if (this@DeviceAlarmScheduleConfigActivity.adapter == null) {
                this@DeviceAlarmScheduleConfigActivity.adapter = DeviceAlarmScheduleConfigAdapter(it) { position, schedule, _ ->
                    showTimePickView(schedule, position)
                }
                binding.rvPlan.apply {
                    adapter = this@DeviceAlarmScheduleConfigActivity.adapter
                    layoutManager = LinearLayoutManager(this@DeviceAlarmScheduleConfigActivity)
                }
            } else {
                this@DeviceAlarmScheduleConfigActivity.adapter?.notifyDataSetChanged()
            }
        }
        // Shows the success message, reports RESULT_OK to the caller and closes.
        configSuccessState.observe(this@DeviceAlarmScheduleConfigActivity) {
            showMessage(R.string.modify_success)
            setResult(RESULT_OK)
            finish()
        }
    }

    fun showTimePickView(schedule: AlarmConfigInfo.Schedule, position: Int) {

        val bindingTimePickerDialog = DialogVideoProgramBinding.inflate(layoutInflater, null, false)
        val dialog = Dialog(this, R.style.MyDialog)
        dialog.setContentView(bindingTimePickerDialog.root)
        val startTime = schedule.start
        // Times are split on ':' and only the first two parts are used, so "08:30:00" gives hour 8
        // and minute 30, and the seconds are ignored.
        startHour = startTime.split(":")[0].toInt()
        startMinute = startTime.split(":")[1].toInt()
        val endTime = schedule.end
        endHour = endTime.split(":")[0].toInt()
        endMinute = endTime.split(":")[1].toInt()
        bindingTimePickerDialog.tpStart.apply {
            // API 23 and above use the hour and minute properties; older versions use currentHour
            // and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = startHour
                minute = startMinute
            } else {
                currentHour = startHour
                currentMinute = startMinute
            }
            setIs24HourView(true)
            setOnTimeChangedListener { view, hourOfDay, minute ->
                startHour = hourOfDay
                startMinute = minute
            }
        }
        bindingTimePickerDialog.tpEnd.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = endHour
                minute = endMinute
            } else {
                currentHour = endHour
                currentMinute = endMinute
            }
            setIs24HourView(true)
            setOnTimeChangedListener { view, hourOfDay, minute ->
                endHour = hourOfDay
                endMinute = minute
            }
        }
        // Clearing disables the slot, resets both times to "00:00:00", closes the dialog and
        // redraws only that row.
        bindingTimePickerDialog.tvClear.singleClick {
            schedule.enable = false
            schedule.start = "00:00:00"
            schedule.end = "00:00:00"
            dialog.dismiss()
            adapter?.notifyItemChanged(position)
        }
        bindingTimePickerDialog.tvConfirm.singleClick {
            // The end must not come before the start, and equal times are allowed. For example,
            // 09:30 to 09:15 shows the tip and keeps the dialog open, while 09:30 to 09:30 is
            // accepted.
            if (endHour>startHour || endHour == startHour && endMinute >= startMinute){
                schedule.enable = true
                // Locale.ENGLISH keeps the padded digits ASCII; hour 7 and minute 5 become
                // "07:05:00".
                schedule.start = "${String.format(Locale.ENGLISH, "%02d", startHour)}:${String.format(Locale.ENGLISH, "%02d", startMinute)}:00"
                val end = "${String.format(Locale.ENGLISH, "%02d", endHour)}:${String.format(Locale.ENGLISH, "%02d", endMinute)}:00"
                // An end at 23:59 is formatted "23:59:00" and stored as "23:59:59"; every other
                // end keeps ":00" seconds.
                schedule.end = if(end == "23:59:00"){
                    "23:59:59"
                }else{
                    end
                }
                dialog.dismiss()
                adapter?.notifyItemChanged(position)
            }else{
                showMessage(R.string.key_video_schedule_time_tip)
            }
        }
        // The dialog sits at the bottom of the screen with its width set to the display width
        // reported by getSize.
        val window = dialog.window;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val point = Point()
            window.windowManager.defaultDisplay.getSize(point)
            window.attributes = window.attributes.also {
                it.width = point.x
            }
        }
        dialog.show()

    }

    companion object {
        /**
         * Intent extra key for the day index that the week field reads.
         */
        const val DAY_SELECT = "key_day_select"
    }
}
