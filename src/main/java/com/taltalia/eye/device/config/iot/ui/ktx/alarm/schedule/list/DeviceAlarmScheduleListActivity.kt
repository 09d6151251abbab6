/*
 * Shows a week of alarm schedules as seven rulers and opens an editor for a chosen day. On start,
 * initData calls showInfo, which reads the day list from the shared
 * DeviceConfigIotVariate.alarmConfigInfo and fills the ruler matching each day's week value with
 * that day's enabled time spans. A click on a ruler, filtered by singleClick, passes its index to
 * configSchedule, which starts DeviceAlarmScheduleConfigActivity for a result. When that result is
 * RESULT_OK, showInfo runs again and redraws every ruler from whatever the shared object holds at
 * that point.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.taltalia.common.base.logD
import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmScheduleListBinding
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigActivity
import com.taltalia.eye.device.config.iot.widget.Ruler
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.common.R as CommonR

class DeviceAlarmScheduleListActivity : BaseDeviceVMActivity<DciActivityDeviceAlarmScheduleListBinding>() {

    companion object {
        const val REQUEST_CODE = 100
    }

    /**
     * The same view model instance is returned by both getBaseViewModel and startObserve.
     */
    private val viewModel = BaseDeviceViewModel()

    override fun getViewBinding(): DciActivityDeviceAlarmScheduleListBinding =
        DciActivityDeviceAlarmScheduleListBinding.inflate(layoutInflater)

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun startObserve(): KtxBaseViewModel = viewModel

    override fun initData() {
        showInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_schedule_mode_custom))
        binding.apply {

            // Ruler n sends index n-1, which is the week value showInfo draws on that ruler, so
            // ruler1 and 0 both mean Monday.
            ruler1.singleClick {
                configSchedule(0)
            }

            ruler2.singleClick {
                configSchedule(1)
            }

            ruler3.singleClick {
                configSchedule(2)
            }

            ruler4.singleClick {
                configSchedule(3)
            }

            ruler5.singleClick {
                configSchedule(4)
            }

            ruler6.singleClick {
                configSchedule(5)
            }

            ruler7.singleClick {
                configSchedule(6)
            }
        }
    }

    // Ignores repeated clicks within the given interval, except on checkable views
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        setOnClickListener {
            // The time of the last accepted click is kept in a view tag. A missing tag reads as 0,
            // so the first click always passes. With time 800, a click 500 ms after an accepted
            // one is dropped and does not update the tag, so another click 900 ms after the
            // accepted one passes.
            val lastTime = getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val interval = currentTime - lastTime
            if (interval <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTime, last: $lastTime, value: $interval")
            } else {
                setTag(CommonR.id.common_record_time, currentTime)
                block(this)
            }
        }
    }

    // 星期几
    private fun configSchedule(day: Int) {
        val intent = Intent(this, DeviceAlarmScheduleConfigActivity::class.java)
        initIntent(intent)
        // The day index is added after initIntent, and 0 means Monday as in showInfo.
        intent.putExtra("key_day_select", day)
        try {
            // A failed launch is caught, logged and shown as a short toast instead of crashing the
            // screen.
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            QvToastUtil.showS(e.toString())
        }
    }

    private fun setRuler(ruler: Ruler, txt: Int, alarmDay: AlarmConfigInfo.Day) {
        ruler.apply {
            // Old spans are cleared first, so redrawing after the editor returns does not stack
            // spans. Disabled entries are skipped, and flush runs once after all spans are added.
            clearTime()
            setTxt(getString(txt))
            alarmDay.schedule.forEach { time ->
                if (time.enable) {
                    addTime(Ruler.Time(time.start), Ruler.Time(time.end))
                }
            }
            flush()
        }
    }

    // 显示计划时间
    private fun showInfo() {
        logI("showInfo")
        // The safe call means that either a null config or a null day list closes the screen.
        val alarmDay = DeviceConfigIotVariate.alarmConfigInfo?.dayList
        if (alarmDay == null) {
            logE("day list info is null")
            finish()
        } else {
            alarmDay.forEach { day ->
                when (day.week) {
                    0 -> setRuler(binding.ruler1, R.string.key_monday, day)
                    1 -> setRuler(binding.ruler2, R.string.key_tuesday, day)
                    2 -> setRuler(binding.ruler3, R.string.key_wednesday, day)
                    3 -> setRuler(binding.ruler4, R.string.key_thursday, day)
                    4 -> setRuler(binding.ruler5, R.string.key_friday, day)
                    5 -> setRuler(binding.ruler6, R.string.key_saturday, day)
                    6 -> setRuler(binding.ruler7, R.string.key_sunday, day)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code leaves the rulers as they are.
        if(requestCode == REQUEST_CODE &&  resultCode == RESULT_OK)  showInfo()
    }
}
