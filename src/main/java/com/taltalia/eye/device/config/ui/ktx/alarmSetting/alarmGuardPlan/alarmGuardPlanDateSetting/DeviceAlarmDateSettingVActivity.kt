/*
 * Lets the user edit one weekday's alarm schedule periods and write them back into the shared
 * AppVariate.qvDeviceAlarmProgramInfoList, either for that day alone or copied onto other selected
 * days. initData reads the day index and alarm type from the intent, converts the shared list into
 * planInfoBean, and lists that day's periods; time picks and reset change those period objects in
 * place. Saving copies the periods into the shared entries, has the view model send the whole
 * list, then closes through finishNotify. The copy popup is a checklist backed by copyInfoList,
 * which requestData fills at the end of initData.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.alarmGuardPlanDateSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityAlarmDateSettingVBinding
import com.taltalia.eye.device.config.databinding.PopupCopyViewBinding
import com.taltalia.eye.device.config.ui.ktx.ala.DeviceAlarmGuardPlanVViewModel
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.alarmGuardPlanDateSetting.adapter.AlarmDateSettingConfigAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter.CopyViewAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoBean
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfPeriod
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.tool.TimePickTool
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceAlarmDateSettingVActivity : BaseDeviceVMActivity<DeviceActivityAlarmDateSettingVBinding>() {
    /**
     * Working copy of the schedule built in initData; planDayList is indexed like datePosition,
     * and copyInfoList holds the same days shifted up by one.
     */
    lateinit var planInfoBean: VideoPlanInfoBean

    private val viewModel: DeviceAlarmGuardPlanVViewModel by viewModel()

    /**
     * Entry 0 is the whole-week toggle, followed by one entry per plan day; second is "true",
     * "false", or "null" for the day being edited.
     */
    private lateinit var copyInfoList: MutableList<Pair<String, String>>
    private var datePosition: Int = 0
    private var mAdapter: AlarmDateSettingConfigAdapter? = null
    private var mCopyAdapter: CopyViewAdapter? = null
    private var popupWindow: BaseBottomPopupWindow? = null
    /**
     * Defaults to 1 when the intent lacks the extra, and is passed unchanged to every save call.
     */
    private var alarmNumType = 1

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.alarm_schedule_plan))
        setRightBackBtn()
        binding.btReset.setOnClickListener {
            // Reset changes only planInfoBean: with three periods, each becomes 0:0:0 to 24:0:0
            // and the enabled flags become true, false, false. Nothing reaches the shared list
            // until a save.
            val dayPeriodList = planInfoBean.planDayList[datePosition].periodList
            for (i in dayPeriodList.indices) {
                dayPeriodList[i].apply {
                    startTime = "0:0:0"
                    endTime = "24:0:0"
                    typeEnableList[0] = i == 0
                }
            }
            mAdapter?.setData(dayPeriodList)
        }
        binding.btCopy.setOnClickListener {
            showPopView()
        }
        binding.btSave.setOnClickListener {
            val periodList = planInfoBean.planDayList[datePosition].periodList
            // Here datePosition indexes the shared list directly, while copyDay maps days to
            // shared indices by week name; dateTimes needs at least as many entries as periodList.
            val dateTimes = AppVariate.qvDeviceAlarmProgramInfoList[datePosition].dateTimeList
            if (dateTimes != null) {
                for (i in periodList.indices) {
                    dateTimes[i].setEnabled(periodList[i].typeEnableList[0])
                    dateTimes[i].startTime = periodList[i].startTime
                    dateTimes[i].endTime = periodList[i].endTime
                }
            }
            // The request is sent only when the shared list is non-null, and the screen closes
            // from its completion callback.
            if (AppVariate.qvDeviceAlarmProgramInfoList != null) {
                viewModel.saveAlarmMotionDetectionSchedule(AppVariate.qvDeviceAlarmProgramInfoList, alarmNumType) { finishNotify() }
            }
        }
    }

    /**
     * The same view model instance also serves startObserve.
     */
    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun getViewBinding() = DeviceActivityAlarmDateSettingVBinding.inflate(layoutInflater)

    override fun initData() {
        datePosition = intent.getIntExtra("intent_week_selected", 0)
        alarmNumType = intent.getIntExtra("intent_alarm_num_type", 1)
        // The result is set up front, so leaving by back also returns 203; finishNotify later puts
        // "result" into this same intent object.
        setResult(203, intent)
        planInfoBean = VideoPlanInfoBean.convertToAlarmGuardInfoBean(AppVariate.qvDeviceAlarmProgramInfoList)
        // The adapter receives the same list instance that reset, the time picker and save work
        // on, so edits need only a notify to show.
        mAdapter = AlarmDateSettingConfigAdapter(planInfoBean.planDayList[datePosition].periodList).apply {
            clickListener = (object : AlarmDateSettingConfigAdapter.OnTimeClick{
                override fun onClick(position: Int) {
                    // The picker edits the period object passed in, and the callback refreshes
                    // only that row.
                    TimePickTool.showTimePickView(mContext, planInfoBean.planDayList[datePosition].periodList[position]) {
                        setDataNotifyItem(position)
                    }
                }
            })
        }
        binding.rvMain.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.rvMain.adapter = mAdapter
        // Must run after planInfoBean exists, because copyInfoList is lateinit and the popup reads
        // it.
        requestData()
    }

    override fun startObserve(): KtxBaseViewModel = viewModel

    /**
     * After a save: the plan screen re-reads the schedule when "result" is true.
     */
    private fun finishNotify() {
        intent.putExtra("result", true)
        finish()
    }

    private fun showPopView() {
        // The popup and its content view are built once; later openings only refresh the adapter,
        // and since copyInfoList is not rebuilt, earlier ticks remain.
        if (popupWindow == null) {
            popupWindow = object : BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createCopyListView()
                }
            }
            popupWindow?.show()
        } else {
            mCopyAdapter?.setDataNotify(copyInfoList)
            popupWindow?.show()
        }
    }

    fun createCopyListView(): View {
        val view = PopupCopyViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        setCopyAdapter(view.rvMain)
        view.btSave.setOnClickListener {
            copyDay()
            // copyDay writes into the shared list before the send; it copies from planInfoBean, so
            // unsaved edits to the current day are included.
            viewModel.saveAlarmMotionDetectionSchedule(AppVariate.qvDeviceAlarmProgramInfoList, alarmNumType) { finishNotify() }
        }

        return view.root
    }

    private fun copyDay() {
        // Entry 0 of copyInfoList is the "whole week" item, so day entries are shifted by one
        for (i in copyInfoList.indices) {
            val info = copyInfoList[i]
            // Skips entry 0 and every entry not marked "true", so only selected days are copied.
            // The target day gets its own copy of the source day's periods.
            if ((i == 0 && info.second == "true") || info.second != "true") continue
            // For example, a "true" at copyInfoList index 3 replaces planDayList[2]; the edited
            // day is "null" and so never becomes a target.
            planInfoBean.planDayList[i - 1].periodList = planInfoBean.planDayList[datePosition].periodList
                .mapTo(ArrayList()) { it.copy(typeEnableList = ArrayList(it.typeEnableList)) }
        }
        // Every day is written back, not only the copied ones, matched by week name from Sunday to
        // 0 through Saturday to 6; a day whose name matches no key is left unwritten.
        for (periodInfo in planInfoBean.planDayList) {
            when (periodInfo.week) {
                getString(R.string.key_sunday) -> {
                    weekDayInfo(0, periodInfo.periodList)
                }
                getString(R.string.key_monday) -> {
                    weekDayInfo(1, periodInfo.periodList)
                }
                getString(R.string.key_tuesday) -> {
                    weekDayInfo(2, periodInfo.periodList)
                }
                getString(R.string.key_wednesday) -> {
                    weekDayInfo(3, periodInfo.periodList)
                }
                getString(R.string.key_thursday) -> {
                    weekDayInfo(4, periodInfo.periodList)
                }
                getString(R.string.key_friday) -> {
                    weekDayInfo(5, periodInfo.periodList)
                }
                getString(R.string.key_saturday) -> {
                    weekDayInfo(6, periodInfo.periodList)
                }
            }
        }
    }

    private fun setCopyAdapter(rvWeek: RecyclerView) {
        if (mCopyAdapter == null) {
            // The body reads only entry 0: if whole-week was "true", every non-"null" entry
            // including entry 0 becomes "false", otherwise all become "true". For example, [false,
            // null, false, true] becomes [true, null, true, true].
            mCopyAdapter = CopyViewAdapter(copyInfoList) {
                var firstValue = ""
                for (i in copyInfoList.indices) {
                    if (i == 0) {
                        firstValue = copyInfoList[i].second
                    }
                    if (copyInfoList[i].second == "null") continue
                    if (firstValue == "true") {
                        copyInfoList[i] = Pair(copyInfoList[i].first, "false")
                    } else {
                        copyInfoList[i] = Pair(copyInfoList[i].first, "true")
                    }
                }
                mCopyAdapter?.setDataNotify(copyInfoList)

            }
            rvWeek.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.VERTICAL }
            rvWeek.adapter = mCopyAdapter
            // The adapter's status array is set from the same list object it displays.
            mCopyAdapter?.setStatusArray(copyInfoList)
        } else {
            mCopyAdapter?.setDataNotify(copyInfoList)
        }
    }

    private fun requestData() {
        copyInfoList = mutableListOf()
        copyInfoList.add(0, Pair(getString(R.string.key_video_plan_whole),"false"))
        for ((i, item) in planInfoBean.planDayList.withIndex()) {
            val week = item.week
            // "null" marks the edited day, so the toggle skips it and copyDay never copies onto
            // it.
            if (i == datePosition) copyInfoList.add(Pair(week, "null")) else copyInfoList.add(Pair(week, "false"))
        }
    }

    /**
     * type is the 0 to 6 index into the shared list, and periods are copied by position, so that
     * day's dateTimeList needs at least perList.size entries.
     */
    private fun weekDayInfo(type: Int, perList: ArrayList<VideoPlanInfoOfPeriod>) {
        for (i in perList.indices) {
            AppVariate.qvDeviceAlarmProgramInfoList[type].dateTimeList[i].startTime = perList[i].startTime
            AppVariate.qvDeviceAlarmProgramInfoList[type].dateTimeList[i].endTime = perList[i].endTime
            AppVariate.qvDeviceAlarmProgramInfoList[type].dateTimeList[i].setEnabled(perList[i].typeEnableList[0])
        }
    }
}
