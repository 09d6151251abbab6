/*
 * Lets the user edit one weekday's recording periods and save them, or copy that day's periods
 * onto other weekdays and save the whole week. initData takes the weekday index and the shared
 * AppVariate config, builds a VideoPlanInfoBean from it and lists that day's periods in rvMain. A
 * bottom popup lists "whole" plus each weekday as (label, state) pairs with states "true", "false"
 * or "null". copyDay copies the periods, writes every day back into the view model's
 * recordSchedule and saves. Each save sends its config through
 * DeviceVideoPlanVViewModel.saveVideoPlanInfo and finishes only on result 0.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityVideoPlanConfigVBinding
import com.taltalia.eye.device.config.databinding.PopupCopyViewBinding
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter.CopyViewAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter.VideoProgramConfigAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoBean
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfPeriod
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.tool.TimePickTool
import com.taltalia.eye.device.config.ui.ktx.videoProgram.plan.DeviceVideoPlanVViewModel
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Everything the buttons and the popup read (planInfoBean, mAdapter, copyInfoList) is set up only
 * in initData's guarded branch.
 */
class DeviceVideoPlanConfigVActivity :
    BaseDeviceVMActivity<DeviceActivityVideoPlanConfigVBinding>() {
    /**
     * Editable copy of the device schedule: planDayList holds one entry per weekday, and each
     * entry's periodList holds the rows shown in rvMain.
     */
    lateinit var planInfoBean: VideoPlanInfoBean
    private lateinit var mAdapter: VideoProgramConfigAdapter
    private val viewModel: DeviceVideoPlanVViewModel by viewModel()
    /**
     * Weekday being edited, 0 for Sunday through 6 for Saturday as in setTitleName, or -1 when the
     * intent has no index.
     */
    var position: Int = -1
    private var startHour: Int = 0
    private var startMinute: Int = 0
    private var startSeconds: String = "00"
    private var endHour: Int = 0
    private var endMinute: Int = 0
    private var endSeconds: String = "00"

    /**
     * Stays null until the popup content is first built; setCopyAdapter uses that null to tell its
     * first call from later ones.
     */
    private var mCopyAdapter: CopyViewAdapter? = null
    private lateinit var popupWindow: BaseBottomPopupWindow
    /**
     * Entry 0 is the "whole" toggle; entry i (i ≥ 1) stands for planDayList[i - 1]. States are
     * "true", "false" or "null", and "null" marks the day being edited.
     */
    private lateinit var copyInfoList: MutableList<Pair<String, String>>

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun startObserve(): KtxBaseViewModel = viewModel

    override fun getViewBinding(): DeviceActivityVideoPlanConfigVBinding =
        DeviceActivityVideoPlanConfigVBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setRightBackBtn()
        binding.run {
            btCopy.setOnClickListener { showPopView() }
            btSave.setOnClickListener {
                // Writes the edited periods back into the view model's config before it is sent,
                // so the save carries the current screen state.
                planInfoBean.updateQvDeviceRecordConfigInfoPeriod(viewModel.qvDeviceRecordConfigInfo)
                //保存按钮 开始保存接口
                viewModel.saveVideoPlanInfo(listOf(viewModel.qvDeviceRecordConfigInfo)) {
                    // Only result 0 adds the success extra and closes the screen; any other value
                    // keeps the activity open.
                    if (it == 0) {
                        intent.putExtra("result", getString(R.string.sdk_ret_success))
                        finish()
                    }
                }
            }
            btReset.setOnClickListener {
                // Reset changes only the day being edited, not the other days.
                val mWeek = planInfoBean.planDayList[position]
                val timeGrid = mWeek.periodList
                timeGrid.forEachIndexed { index, timeBean ->
                    timeBean.startTime = "0:0:0"
                    timeBean.endTime =  "24:0:0"
                    // Every period is set to the whole day, but only the first has all three types
                    // enabled. typeEnableList must hold at least three entries, or the indexed
                    // writes throw.
                    if (index == 0) {
                        timeBean.typeEnableList[0] = true
                        timeBean.typeEnableList[1] = true
                        timeBean.typeEnableList[2] = true
                    } else {
                        timeBean.typeEnableList[0] = false
                        timeBean.typeEnableList[1] = false
                        timeBean.typeEnableList[2] = false
                    }
                }
                // Hands the changed list back to the adapter so the rows show the reset values.
                mAdapter.setData(timeGrid)
            }
        }
    }

    override fun initData() {
        //接收传过来的位置
        position = intent.getIntExtra("intent_week_selected", -1)
        setTitleName(position)
        // Sets result code 202 on every exit. setResult keeps this intent object, so the "result"
        // extra added after a successful save goes on the same object before finish.
        setResult(202, intent)
        //初期化数据
        if (position != -1 && AppVariate.qvDeviceRecordConfigInfo != null) {
            viewModel.qvDeviceRecordConfigInfo = AppVariate.qvDeviceRecordConfigInfo
            planInfoBean = VideoPlanInfoBean.convertToVideoPlanInfoBean(AppVariate.qvDeviceRecordConfigInfo)
            mAdapter =
                VideoProgramConfigAdapter(planInfoBean.planDayList[position].periodList).also { mAdapter ->
                    mAdapter.clickListener = (object : VideoProgramConfigAdapter.OnTimeClick {
                        override fun onClick(index: Int) {
                            // The tool is given the period object itself; its callback refreshes
                            // only row index so the edited times show.
                            TimePickTool.showTimePickView(
                                mContext, planInfoBean.planDayList[position].periodList[index]
                            ) {
                                mAdapter.setDataNotifyItem(index)
                            }
                        }

                    })
                }
            //主列表
            binding.rvMain.run {
                layoutManager = LinearLayoutManager(this@DeviceVideoPlanConfigVActivity).apply {
                    orientation = RecyclerView.VERTICAL
                }
                adapter = mAdapter
            }
            // Builds the popup's day list only after planInfoBean exists, because it reads
            // planDayList.
            requestData()
        }
    }

    private fun requestData() {
        // Rebuilt from scratch, so the states always begin from "whole" unset and no day selected.
        copyInfoList = mutableListOf()
        //抽屉列表
        copyInfoList.add(0, Pair(getString(R.string.key_video_plan_whole), "false"))
        planInfoBean.planDayList.forEachIndexed { index, planDayBean ->
            if (index == position) {
                copyInfoList.add(Pair(planDayBean.week, "null"))
            } else {
                copyInfoList.add(Pair(planDayBean.week, "false"))
            }
        }
    }

    /**
     * Maps 0–6 to Sunday…Saturday titles; any other value leaves the title unset.
     */
    private fun setTitleName(position: Int) {
        when (position) {
            0 -> {
                setTitlebar(getString(R.string.key_sunday))
            }

            1 -> {
                setTitlebar(getString(R.string.key_monday))
            }

            2 -> {
                setTitlebar(getString(R.string.key_tuesday))
            }

            3 -> {
                setTitlebar(getString(R.string.key_wednesday))
            }

            4 -> {
                setTitlebar(getString(R.string.key_thursday))
            }

            5 -> {
                setTitlebar(getString(R.string.key_friday))
            }

            6 -> {
                setTitlebar(getString(R.string.key_saturday))
            }
        }
    }

    private fun setCopyAdapter(recyclerView: RecyclerView) {
        if (mCopyAdapter == null) {
            // This callback ignores its argument and always acts as the whole-week toggle,
            // flipping every selectable entry at once.
            mCopyAdapter = CopyViewAdapter(copyInfoList) {
                var status = ""
                for (i in copyInfoList.indices) {
                    // The state of entry 0 is read before entry 0 itself is flipped, so every
                    // entry is set from the same old value.
                    if (i == 0) {
                        status = copyInfoList[i].second
                    }
                    // Skips the edited day, so it can never become a copy target.
                    if (copyInfoList[i].second == "null") {
                        continue
                    }
                    // All entries flip to the opposite of the old whole state. E.g. whole "false"
                    // sets whole and every other day to "true"; a second call sets them all back
                    // to "false".
                    if (status == "true") {
                        copyInfoList[i] = Pair(copyInfoList[i].first, "false")
                    } else {
                        copyInfoList[i] = Pair(copyInfoList[i].first, "true")
                    }
                }
                mCopyAdapter?.setDataNotify(copyInfoList)
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = RecyclerView.VERTICAL
                }
                adapter = mCopyAdapter
            }
            // The adapter is first given the list the toggle callback edits in place.
            mCopyAdapter?.setStatusArray(copyInfoList)
        } else {
            // Later calls only refresh the adapter with the current states.
            mCopyAdapter?.setDataNotify(copyInfoList)
        }
    }

    private fun showPopView() {
        // The popup is built once. Later opens reuse it and only refresh the list states.
        if (this::popupWindow.isInitialized) {
            mCopyAdapter?.setDataNotify(copyInfoList)
            popupWindow.show()
            return
        }
        // The content view comes from createCopyListView, which also creates the copy adapter on
        // its first call.
        popupWindow = object : BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView(): View = createCopyListView()
        }
        popupWindow.show()
    }

    fun createCopyListView(): View {
        PopupCopyViewBinding.inflate(LayoutInflater.from(mContext), null, false).run {
            setCopyAdapter(rvMain)
            // The popup's save runs the copy and the full-week save.
            btSave.setOnClickListener {
                copyDay()
            }
            return root
        }
    }

    /**
     * 复制日期的方法
     */
    private fun copyDay() {
        val listD = mutableListOf<QvDeviceRecordConfigInfo>()
        copyInfoList.forEachIndexed { index, pair ->
            //第一个 是全选
            if (index == 0 && pair.second == "true") {
                return@forEachIndexed
            }
            // Entry index stands for planDayList[index - 1], so the periods go to that day. The
            // edited day is "null" and never matches.
            if (pair.second == "true") {
                //为true开始复制当前时间
                copyPeriods(
                    planInfoBean.planDayList[position].periodList,
                    planInfoBean.planDayList[index - 1].periodList
                )
            }
        }
        val builder = StringBuilder()
        //复制数据之后
        planInfoBean.planDayList.forEachIndexed { _, it ->

            val data = it.periodList

            // Matches days by comparing week to the localized day names, so a week string that
            // matches no name writes nothing back.
            when (it.week) {
                getString(R.string.key_sunday) -> {
                    sundayList(data, builder)
                }

                getString(R.string.key_monday) -> {
                    mondayList(data, builder)
                }

                getString(R.string.key_tuesday) -> {
                    tuesdayList(data, builder)
                }

                getString(R.string.key_wednesday) -> {
                    wednesdayList(data, builder)
                }

                getString(R.string.key_thursday) -> {
                    thursdayList(data, builder)
                }

                getString(R.string.key_friday) -> {
                    fridayList(data, builder)
                }

                getString(R.string.key_saturday) -> {
                    saturdaydayList(data, builder)
                }
            }
        }
        // Builds a new config from the view model's seven fields; its recordSchedule now holds
        // every day's periods as written above.
        listD.add(
            QvDeviceRecordConfigInfo(
                viewModel.qvDeviceRecordConfigInfo.channelNo,
                viewModel.qvDeviceRecordConfigInfo.recordStream,
                viewModel.qvDeviceRecordConfigInfo.prerecord,
                viewModel.qvDeviceRecordConfigInfo.redundancy,
                viewModel.qvDeviceRecordConfigInfo.packetLength,
                viewModel.qvDeviceRecordConfigInfo.recordControl,
                viewModel.qvDeviceRecordConfigInfo.recordSchedule
            )
        )
        // On result 0 the success extra is added, the popup is closed and the activity finishes;
        // other results leave both open.
        viewModel.saveVideoPlanInfo(listD) {
            if (it == 0) {
                intent.putExtra("result", getString(R.string.sdk_ret_success))
                popupWindow.dismiss()
                finish()
            }
        }
    }

    /**
     * Pairs periods by index; zip stops at the shorter list, so extra periods in either list are
     * left unchanged.
     */
    private fun copyPeriods(from: ArrayList<VideoPlanInfoOfPeriod>, to: ArrayList<VideoPlanInfoOfPeriod>) {
        from.zip(to) { src, dst ->
            dst.startTime = src.startTime
            dst.endTime = src.endTime
            // Copies the flags into the target's own list, so later edits to the source day don't
            // reach the target.
            dst.typeEnableList.clear()
            dst.typeEnableList.addAll(src.typeEnableList)
        }
    }

    /**
     * For period i, schedule entry i gets its start, end and type string. Each ?. skips the write
     * when the schedule, the list or the entry is null. get(i) needs the list to hold at least
     * data.size entries. The other day functions below work the same way, each on its own list.
     */
    private fun sundayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.sundayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.sundayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.sundayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun mondayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.mondayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.mondayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.mondayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun tuesdayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.tuesdayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.tuesdayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.tuesdayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun wednesdayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.wednesdayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.wednesdayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.wednesdayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun thursdayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.thursdayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.thursdayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.thursdayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun fridayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.fridayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.fridayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.fridayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    private fun saturdaydayList(data: ArrayList<VideoPlanInfoOfPeriod>, builder: StringBuilder) {
        for (i in data.indices) {
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.saturdayScheduleList?.get(i)?.start =
                data[i].startTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.saturdayScheduleList?.get(i)?.end =
                data[i].endTime
            viewModel.qvDeviceRecordConfigInfo.recordSchedule?.saturdayScheduleList?.get(i)?.type =
                setMode(data[i].typeEnableList, builder)
        }
    }

    /**
     * Turns the flags into a comma-joined type string: index 0 → "standard", 1 → "md", 2 →
     * "alarm". E.g. [true, true, false] builds "standard,md," and returns "standard,md"; all false
     * returns "".
     */
    private fun setMode(data: ArrayList<Boolean>, builder: StringBuilder): String {
        // One builder is shared by all periods, so it is cleared first; each result becomes a
        // String before the next call reuses it.
        builder.clear()
        for (i in data.indices) {
            // Flags after index 2 add nothing.
            when (i) {
                0 -> {
                    if (data[i]) {
                        builder.append("standard").append(",")
                    }
                }

                1 -> {
                    if (data[i]) {
                        builder.append("md").append(",")
                    }
                }

                // "alarm" is added without a comma, so only "standard" or "md" can leave the
                // trailing separator.
                2 -> {
                    if (data[i]) {
                        builder.append("alarm")
                    }
                }
            }
        }
        // drop the trailing separator only
        return if (builder.endsWith(",")) {
            // Removes only the final comma; e.g. [false, true, false] gives "md," and then "md".
            builder.substring(0, builder.length - 1).toString()
        } else {
            builder.toString()
        }
    }

}
