/*
 * Shows and edits the detection settings of one alarm event type on a device, picked by the TYPE
 * extra. initView passes the type to the view model and wires each control to a view-model call,
 * and initData asks the view model to load the settings. The infoState observer in startObserve
 * then redraws the whole screen from each AlarmConfigInfo it receives. The customSchedule observer
 * opens the schedule list screen. showTimePickView edits a single schedule entry and sends it back
 * through viewModel.setSchedule, sharing the hour and minute fields with its picker listeners.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.common.base.logD
import com.taltalia.common.base.logE
import com.taltalia.core.databinding.DialogVideoProgramBinding
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmDetailBinding
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.config.model.entity.getIntervalInfo
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.helper.AlarmHelper
import com.taltalia.eye.publico.widget.MyBottomDialog
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import com.taltalia.common.R as CommonR

class DeviceAlarmDetailActivity : BaseDeviceVMActivity<DciActivityDeviceAlarmDetailBinding>() {

    /**
     * Created through Koin. The same instance is returned from getBaseViewModel and startObserve,
     * so the base activity and this screen share one view model.
     */
    private val viewModel: DeviceAlarmDetailViewModel by viewModel()

    /**
     * Built on the first infoState emission that has scheduleMode other than -1. After that it is
     * reused and only switched to the new mode.
     */
    private var scheduleModeAdapter: DeviceAlarmDetailScheduleAdapter? = null
    /**
     * Built once from the schedule list of the first emission that has no schedule mode. Later
     * emissions only refresh it.
     */
    private var scheduleAdapter: DeviceAlarmDetailAdapter? = null
    /**
     * Record levels from the latest emission. The record-time slider's progress is 1-based into
     * this list: progress 2 sends the id of the second level.
     */
    private var levelList: List<AlarmConfigInfo.Level>? = null

    /**
     * Working values for the time-picker dialog. They are reset from the schedule strings each
     * time the dialog opens, changed by the picker listeners, and read by Clear and Confirm.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 0
    private var endMinute = 0

    override fun getViewBinding(): DciActivityDeviceAlarmDetailBinding {
        return DciActivityDeviceAlarmDetailBinding.inflate(layoutInflater)
    }

    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    override fun initData() {
        // Only starts the load. Results reach the UI through the infoState observer set up in
        // startObserve.
        viewModel.getInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to type 2 when the extra is missing. The type is stored in the view model
        // before any listener below is wired, and it also picks the title text.
        val type = intent.getIntExtra(TYPE, 2)
        viewModel.setType(type)
        // 初始化标题
        val name = AlarmHelper.getInstance().getAlarmEventName(mContext, type)
        setTitlebar(name)

        binding.apply {
            movEnable.setName(name)
            if (viewModel.isHumanMonitor()) {
                movTrack.setSubName(getString(R.string.key_mobile_track_human_hint))
            } else {
                movTrack.setSubName(getString(R.string.key_mobile_track_hint))
            }
            // 移动侦测开关
            movEnable.setOnClickListener {
                // Debounce: the view's tag holds the time of the last accepted click, and clicks
                // within 800 ms of it are dropped unless the view is Checkable. A dropped click
                // does not update the tag. Example: clicks at 1000, 1500 and 1900 ms are accepted,
                // ignored (diff 500) and accepted (diff 900). The same pattern guards every button
                // on this screen.
                val lastTime = movEnable.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && movEnable !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    movEnable.setTag(CommonR.id.common_record_time, currentTime)
                    viewModel.enableSwitch()
                }
            }
            movTrack.setOnClickListener {
                val lastTime = movTrack.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && movTrack !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    movTrack.setTag(CommonR.id.common_record_time, currentTime)
                    viewModel.trackEnableSwitch()
                }
            }
            // 侦测区域点击
            movZone.setOnClickListener {
                val lastTime = movZone.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && movZone !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    movZone.setTag(CommonR.id.common_record_time, currentTime)
                }
            }
            // 灵敏度滑动条
            ssSensitivity.setResponseOnTouch { progress, responser ->
                viewModel.setSensitivity(progress, responser)
            }
            // 录制时间开关
            ivRecordTime.setOnClickListener {
                val lastTime = ivRecordTime.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && ivRecordTime !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    ivRecordTime.setTag(CommonR.id.common_record_time, currentTime)
                    viewModel.recordEnableSwitch()
                }
            }
            // 录制时间滑动条
            ssRecordTime.setResponseOnTouch { progress, responser ->
                levelList?.let { list ->
                    viewModel.setRecordTime(list[progress - 1].id, responser)
                }
            }

            clDate.setOnClickListener {
                // Only expands or collapses the schedule list and swaps the arrow icon. The
                // infoState observer never resets this state.
                if (rvDateList.visibility == View.VISIBLE) {
                    rvDateList.visibility = View.GONE
                    ivDateArrow.setImageResource(R.drawable.icon_arrowlistright)
                } else {
                    rvDateList.visibility = View.VISIBLE
                    ivDateArrow.setImageResource(R.drawable.icon_arrowlistdown)
                }
            }
            movInterval.setOnClickListener {
                // The dialog opens only when the loaded info has an interval. Labels are built
                // from interval.range, and the current value is preselected by its index: range
                // [30, 60, 120] with value 60 selects row 1. A value not in the range gives index
                // -1. The chosen row index maps back through the same range.
                val interval = viewModel.infoState.value?.interval
                if (interval != null) {
                    val dialog = MyBottomDialog(this@DeviceAlarmDetailActivity)
                    val intervals = arrayOf<String>().toMutableList()
                    interval.range.forEach {
                        intervals.add(getIntervalInfo(it.toInt()))
                    }
                    dialog.setData(intervals.toTypedArray(), interval.range.indexOf(interval.value))

                    dialog.setTitleInfo(getString(R.string.key_alarm_interval))
                    dialog.setListener {
                        viewModel.setIntervalValue(interval.range[it].toInt())
                    }
                    dialog.show()
                }
            }
            // 行人开关
            movPeds.setOnClickListener {
                val lastTime = movPeds.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && movPeds !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    movPeds.setTag(CommonR.id.common_record_time, currentTime)
                    viewModel.pedsEnableSwitch()
                }
            }
            // 车辆开关
            movVehc.setOnClickListener {
                val lastTime = movVehc.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - lastTime
                if (diff <= 800L && movVehc !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                } else {
                    movVehc.setTag(CommonR.id.common_record_time, currentTime)
                    viewModel.vehcEnableSwitch()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun startObserve(): KtxBaseViewModel {
        // Runs on every emission and sets the visibility of each section explicitly, so a row
        // hidden by an earlier emission reappears once its data is present.
        viewModel.infoState.observe(this) { alarmConfigInfo ->
            // 移动侦测开关
            binding.movEnable.setSwitchStatus(alarmConfigInfo.enable)
            val trackEnable = alarmConfigInfo.linkage.track
            // The tracking row appears only when the alarm is enabled and the linkage carries a
            // track flag. A null flag hides it even when enabled.
            if (alarmConfigInfo.enable && trackEnable != null) {
                binding.movTrack.visibility = View.VISIBLE
                binding.movTrack.setSwitchStatus(trackEnable)
            } else {
                binding.movTrack.visibility = View.GONE
            }
            if (viewModel.isHumanMonitor()) {
                binding.movTrack.setSubName(getString(R.string.key_mobile_track_human_hint))
                binding.movTrack.setName(getString(R.string.key_human_mobile_tracking))
            } else {
                binding.movTrack.setSubName(getString(R.string.key_mobile_track_hint))
                binding.movTrack.setName(getString(R.string.key_mobile_tracking))
            }
            val onlyTrack = alarmConfigInfo.onlyTrack
            // In track-only mode every other section is hidden. The tracking row keeps the state
            // set above, and the observer returns before any of the later sections are configured.
            if (onlyTrack != null && onlyTrack) {
                binding.movEnable.visibility = View.GONE
                binding.movPeds.visibility = View.GONE
                binding.movVehc.visibility = View.GONE
                binding.movZone.visibility = View.GONE
                binding.cvSensitivity.visibility = View.GONE
                binding.cvDate.visibility = View.GONE
                binding.cvRecordTime.visibility = View.GONE
                binding.movInterval.visibility = View.GONE
                binding.svMain.visibility = View.VISIBLE
                return@observe
            }

            // On the normal path the zone row stays hidden on every emission.
            binding.movZone.visibility = View.GONE

            // 灵敏度初始化
            val sensitivity = alarmConfigInfo.sensitivity
            // At least 2 levels are needed. Labels are "low", then maxSensitivity - 2 blank stops,
            // then "high": a max of 5 gives five stops. Sensitivity is 1-based, so a sensitivity
            // of 3 sets progress 2. Because of the isInit guard, the labels come from the first
            // emission only.
            if (alarmConfigInfo.enable && sensitivity != null && alarmConfigInfo.maxSensitivity >= 2) {
                binding.cvSensitivity.visibility = View.VISIBLE
                if (!binding.ssSensitivity.isInit()) {
                    binding.ssSensitivity.initData(mutableListOf<String>().apply {
                        add(getString(R.string.key_low))
                        // 中间档位不显示文字
                        for (i: Int in 0 until alarmConfigInfo.maxSensitivity - 2) {
                            add("")
                        }
                        add(getString(R.string.key_high))
                    })
                }
                binding.ssSensitivity.setProgress(sensitivity - 1)
            } else {
                binding.cvSensitivity.visibility = View.GONE
            }

            // 日期设置初始化
            if (alarmConfigInfo.enable) {
                binding.cvDate.visibility = View.VISIBLE
                val schedule = alarmConfigInfo.schedule
                // A scheduleMode other than -1 shows the mode list. Otherwise a non-null schedule
                // shows the editable time list. When the mode adapter is first built, it is
                // attached with a layout manager and then also switched to the current mode.
                if (alarmConfigInfo.scheduleMode != -1) {
                    val mAdapter = scheduleModeAdapter ?: DeviceAlarmDetailScheduleAdapter(alarmConfigInfo.scheduleMode) {
                        viewModel.setScheduleMode(it)
                    }.also {
                        scheduleModeAdapter = it
                        binding.rvDateList.adapter = scheduleModeAdapter
                        binding.rvDateList.layoutManager = LinearLayoutManager(mContext)
                    }
                    mAdapter.switchMode(alarmConfigInfo.scheduleMode)
                } else if (schedule != null) {
                    // The adapter keeps the schedule list it was built with. Later emissions only
                    // call notifyDataSetChanged on it. A tapped item is passed to the dialog as
                    // it.copy(), so the dialog works on a copy and not on the adapter's own
                    // object.
                    if (scheduleAdapter == null) {
                        scheduleAdapter = DeviceAlarmDetailAdapter(schedule) {
                            showTimePickView(it.copy())
                        }.also {
                            binding.rvDateList.adapter = it
                            binding.rvDateList.layoutManager = LinearLayoutManager(mContext)
                        }
                    } else {
                        scheduleAdapter?.notifyDataSetChanged()
                    }
                }
            } else {
                binding.cvDate.visibility = View.GONE
            }

            // 录制时间设置初始化
            val recordInfoExists = alarmConfigInfo.record
            // The record card needs the alarm enabled and record info present. The on/off image
            // shows recordInfoExists.enable.
            if (alarmConfigInfo.enable && recordInfoExists != null) {
                binding.cvRecordTime.visibility = View.VISIBLE
                // 录制开关
                binding.ivRecordTime.setImageResource(
                    if (recordInfoExists.enable) R.drawable.alarmmangement_btn_on
                    else R.drawable.alarmmangement_btn_off
                )
                // 录制时间拖动条
                val levelList = recordInfoExists.levelList
                // Slider labels are each level's value with an "S" suffix, for example "10S". The
                // list is also cached in the field for the slider listener.
                if (levelList.isNotEmpty()) {
                    binding.ssRecordTime.visibility = View.VISIBLE
                    this.levelList = levelList
                    if (!binding.ssRecordTime.isInit()) {
                        binding.ssRecordTime.initData(mutableListOf<String>().apply {
                            levelList.forEach {
                                add("${it.value}S")
                            }
                        })
                    }
                    // 设置当前类型的录制时间
                    this.levelList?.let { list ->
                        try {
                            // The current position is the index of the level whose id equals
                            // recordLatch. If no level matches, indexOf(null) yields -1. Any
                            // exception from setProgress is logged and the rest of the render
                            // continues.
                            val currentLevel = list.firstOrNull { it.id == recordInfoExists.recordLatch }
                            binding.ssRecordTime.setProgress(list.indexOf(currentLevel))
                        } catch (e: Exception) {
                            e.logE()
                        }
                    }
                } else {
                    binding.ssRecordTime.visibility = View.GONE
                }
            } else {
                binding.cvRecordTime.visibility = View.GONE
            }
            val interval = alarmConfigInfo.interval
            // The interval row shows the current value formatted by getIntervalInfo, the same
            // formatter used for the picker labels.
            if (alarmConfigInfo.enable && interval != null) {
                binding.movInterval.visibility = View.VISIBLE
                binding.movInterval.setNameEnd(getIntervalInfo(interval.value))
            } else {
                binding.movInterval.visibility = View.GONE
            }
            // 行人开关
            val peds = alarmConfigInfo.smartFilter?.peds
            if (alarmConfigInfo.enable && peds != null) {
                binding.movPeds.visibility = View.VISIBLE
                binding.movPeds.setSwitchStatus(peds)
            } else {
                binding.movPeds.visibility = View.GONE
            }
            // 车辆开关
            val vehc = alarmConfigInfo.smartFilter?.vehc
            if (alarmConfigInfo.enable && vehc != null) {
                binding.movVehc.visibility = View.VISIBLE
                binding.movVehc.setSwitchStatus(vehc)
            } else {
                binding.movVehc.visibility = View.GONE
            }

            // The main scroll view becomes visible only after an emission has been rendered.
            binding.svMain.visibility = View.VISIBLE
        }
        // When the flag is true, the current info is placed in
        // DeviceConfigIotVariate.alarmConfigInfo for the next screen, and the schedule list
        // activity is started. A failed start is logged and shown as a toast. The flag is then
        // posted back to false so the last true value is not delivered to the observer again and
        // does not relaunch the screen.
        viewModel.customSchedule.observe(this) { customSchedule ->
            if (customSchedule == true) {
                DeviceConfigIotVariate.alarmConfigInfo = viewModel.infoState.value
                val intent2 = Intent(this, DeviceAlarmScheduleListActivity::class.java)
                initIntent(intent2)
                try {
                    startActivity(intent2)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                    QvToastUtil.showS(e.toString())
                }

                viewModel.customSchedule.postValue(false)
            }
        }

        return viewModel
    }

    companion object {
        const val TYPE = "intent_type"
    }

    /**
     * 显示编辑时间弹窗
     */
    private fun showTimePickView(schedule: AlarmConfigInfo.Schedule) {
        // The dialog is inflated without a parent view.
        val dialogBinding = DialogVideoProgramBinding.inflate(layoutInflater, null, false)
        val dialog = Dialog(this@DeviceAlarmDetailActivity, R.style.MyDialog).apply {
            setContentView(dialogBinding.root)
        }

        // Times are split on ":" and the first two parts are read as hour and minute: "08:30:00"
        // gives 8 and 30. A string with fewer than two parts, or parts that are not numbers,
        // throws here.
        schedule.start.split(":".toRegex()).run {
            startHour = this[0].toInt()
            startMinute = this[1].toInt()
        }
        schedule.end.split(":".toRegex()).run {
            endHour = this[0].toInt()
            endMinute = this[1].toInt()
        }

        dialogBinding.tpStart.apply {
            // From API 23 (M) the hour and minute properties are used. Older versions set
            // currentHour and currentMinute instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = startHour
                minute = startMinute
            } else {
                currentHour = startHour
                currentMinute = startMinute
            }
            setIs24HourView(true)
            setOnTimeChangedListener { _, hour, minute ->
                startHour = hour
                startMinute = minute
            }
        }

        dialogBinding.tpEnd.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = endHour
                minute = endMinute
            } else {
                currentHour = endHour
                currentMinute = endMinute
            }
            setIs24HourView(true)
            setOnTimeChangedListener { _, hour, minute ->
                endHour = hour
                endMinute = minute
            }
        }
        val tvClear = dialogBinding.tvClear
        tvClear.setOnClickListener {
            val lastTime = tvClear.getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val diff = currentTime - lastTime
            if (diff <= 800L && tvClear !is Checkable) {
                logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
            } else {
                tvClear.setTag(CommonR.id.common_record_time, currentTime)
                // Clear keeps the entry enabled but sets both start and end to "00:00:00", then
                // hands it to the view model and closes the dialog.
                schedule.enable = true
                schedule.start = "00:00:00"
                schedule.end = "00:00:00"

                viewModel.setSchedule(schedule)
                dialog.dismiss()
            }
        }
        val tvConfirm = dialogBinding.tvConfirm
        tvConfirm.setOnClickListener {
            val lastTime = tvConfirm.getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val diff = currentTime - lastTime
            if (diff <= 800L && tvConfirm !is Checkable) {
                logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $diff")
                return@setOnClickListener
            }
            // The debounce time is recorded before validation, so a tap rejected for bad times
            // still starts the 800 ms window.
            tvConfirm.setTag(CommonR.id.common_record_time, currentTime)
            // An end earlier than the start is rejected with a tip, and the dialog stays open.
            // Example: 10:30 to 10:15 is refused, while 10:30 to 10:30 is accepted.
            if (endHour < startHour || endHour == startHour && endMinute < startMinute) {
                showMessage(R.string.key_video_schedule_time_tip)
                return@setOnClickListener
            }
            schedule.enable = true
            // Hours and minutes are zero-padded with Locale.ENGLISH so the digits are ASCII, and
            // seconds are fixed at 00: 8 and 5 give "08:05:00".
            schedule.start = "${String.format(Locale.ENGLISH, "%02d", startHour)}:${String.format(Locale.ENGLISH, "%02d", startMinute)}:00"
            var end = "${String.format(Locale.ENGLISH, "%02d", endHour)}:${String.format(Locale.ENGLISH, "%02d", endMinute)}:00"
            // The picker has no seconds, so an end of 23:59 is stored as 23:59:59 to reach the
            // last second of the day.
            if (end == "23:59:00") {
                end = "23:59:59"
            }
            schedule.end = end
            viewModel.setSchedule(schedule)
            dialog.dismiss()
        }

        // The dialog is anchored to the bottom and its width is set to the width reported by the
        // default display.
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            val perimeter = Point()
            windowManager.defaultDisplay.getSize(perimeter)
            val layoutParam = attributes
            layoutParam.width = perimeter.x
            attributes = layoutParam
        }

        dialog.show()
    }

}
