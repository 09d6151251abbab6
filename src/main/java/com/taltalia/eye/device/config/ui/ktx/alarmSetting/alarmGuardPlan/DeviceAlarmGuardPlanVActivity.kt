/*
 * Shows and edits the weekly alarm schedule of one device channel for one alarm type. initData
 * reads the intent and asks the view model for the schedule. The schedule observer converts the
 * reply into planInfoBean, fills the time-bar list and then requests copy targets. That observer
 * rebuilds copyInfoList for the bottom copy popup. Tapping a day opens the date-setting page, and
 * a changed result reloads the schedule, which restarts the same chain.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityAlarmGuardPlanVBinding
import com.taltalia.eye.device.config.databinding.PopupCopyViewBinding
import com.taltalia.eye.device.config.ui.ktx.ala.DeviceAlarmGuardPlanVViewModel
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.adapter.CopyChannelViewAdapter
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.alarmGuardPlanDateSetting.DeviceAlarmDateSettingVActivity
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.AlarmChannelInfo
import com.taltalia.eye.device.config.ui.ktx.customView.MyTimeBarViewAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoBean
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.qvlib.util.QvGsonUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceAlarmGuardPlanVActivity : BaseDeviceVMActivity<DeviceActivityAlarmGuardPlanVBinding>() {

    private val viewModel: DeviceAlarmGuardPlanVViewModel by viewModel()
    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    /**
     * Set only by the schedule observer and uninitialized until the first reply arrives, which is
     * why reset checks isInitialized first.
     */
    lateinit var planInfoBean: VideoPlanInfoBean
    private var uId: String? = null
    /**
     * Becomes true after a reset and is never cleared here; save does nothing until it is true.
     */
    private var isClickReset = false
    private var channelId = "1"
    private var alarmType = ""
    private var alarmNumType = 1
    private var mCopyAdapter: CopyChannelViewAdapter? = null
    /**
     * The same list instance is handed to the copy adapter, so the observer clears and refills it
     * in place instead of replacing it; each pair holds a channel key and its check state.
     */
    private val copyInfoList = mutableListOf<Pair<String, AlarmChannelInfo>>()

    override fun initData() {
        uId = intent.getStringExtra("intent_device_uid")

        channelId = intent.getStringExtra("push_channel_id") ?: "1"

        alarmType = intent.getStringExtra("intent_alarm_type") ?: "alarm_video_lost"

        // Unknown types fall back to 1; for example "alarm_motion_detection" gives 3, and a
        // missing extra becomes "alarm_video_lost" and so 1.
        alarmNumType = when (alarmType) {
            "alarm_video_shelter" -> 2
            "alarm_motion_detection" -> 3
            "alarm_input" -> 4
            else -> 1
        }
        // The reply arrives through qvDeviceAlarmProgramInfo, which is observed in startObserve.
        viewModel.queryAlarmMotionDetectionSchedule(channelId, alarmNumType)
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.alarm_schedule_plan))
        setRightBackBtn()

        val llManager = LinearLayoutManager(this)
        llManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvMain.layoutManager = llManager
        binding.rvMain.adapter = adapter

        binding.btReset.setOnClickListener {
            // Ignores taps before the schedule has loaded, since reading an uninitialized
            // planInfoBean would throw.
            if (!::planInfoBean.isInitialized) return@setOnClickListener
            isClickReset = true
            // Every period of every day is widened to the full day, 0:0:0 to 24:0:0. Only the
            // first period of each day gets its type list replaced by a single enabled flag, and
            // the others keep theirs.
            planInfoBean.planDayList.forEach { day ->
                for (i in 0 until day.periodList.size) {
                    day.periodList[i].startTime = "0:0:0"
                    day.periodList[i].endTime = "24:0:0"
                    if (i == 0) day.periodList[i].typeEnableList = arrayListOf(true)
                }
            }
            adapter.setGuardPlanData(planInfoBean.planDayList)
            // The edited days also go to the view model; save later sends
            // viewModel.qvDeviceAlarmProgramInfoList, not planInfoBean.
            viewModel.modifyQvDeviceRecordConfigInfo(channelId, planInfoBean.planDayList)
        }

        binding.btCopy.setOnClickListener {
            showPopView()
        }

        binding.btSave.setOnClickListener {
            // Taps before any reset are ignored, a null list sends nothing, and the completion
            // callback is empty.
            if (!isClickReset) return@setOnClickListener
            val list = viewModel.qvDeviceAlarmProgramInfoList
            if (list != null) {
                viewModel.saveAlarmMotionDetectionSchedule(list, alarmNumType) {}
            }
        }
    }

    override fun getViewBinding() = DeviceActivityAlarmGuardPlanVBinding.inflate(layoutInflater)

    override fun startObserve(): KtxBaseViewModel = viewModel.apply {
        qvDeviceAlarmProgramInfo.observe(this@DeviceAlarmGuardPlanVActivity) {
            // Each load replaces planInfoBean and refreshes the list, so copy targets are
            // requested again after every reload.
            planInfoBean = VideoPlanInfoBean.convertToAlarmGuardInfoBean(it)
            adapter.setGuardPlanData(planInfoBean.planDayList)
            viewModel.requestCopyChannel()
        }

        qvDeviceCopyChannelInfo.observe(this@DeviceAlarmGuardPlanVActivity) {
            copyInfoList.clear()
            // The current channel number is parsed from channelId and passed with the reply to
            // build the pairs.
            copyInfoList.addAll(getChannelNumInfo(channelId.toInt(), it))
        }

        hidePopWindow.observe(this@DeviceAlarmGuardPlanVActivity) {
            // Does nothing when the popup was never created.
            popupWindow?.dismiss()
        }
    }

    /**
     * Created on the first copy tap and then reused.
     */
    private var popupWindow: BaseBottomPopupWindow? = null

    /**
     * Builds the popup content; its save button copies using the current copyInfoList and alarm
     * type.
     */
    fun createCopyListView(): View {
        val binding = PopupCopyViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        setCopyAdapter(binding.rvMain)
        binding.btSave.setOnClickListener {
            viewModel.copyChannel(copyInfoList,alarmNumType)
        }
        return binding.root
    }

    private fun setCopyAdapter(view: RecyclerView) {
        // The adapter is built only once, so a later call only reattaches it to the given
        // RecyclerView.
        if (mCopyAdapter == null) mCopyAdapter = CopyChannelViewAdapter(copyInfoList) { position ->
            //将最后选中的通道设置到状态数组
            copyInfoList.indices.forEach { i ->
                if (copyInfoList[i].second.isChecked != "null") {
                    // Pair is immutable, so a changed state means replacing the element. Entries
                    // whose state is the string "null" are never touched. All other entries take
                    // the callback value as their state and keep their channel type.
                    val value = Pair(
                        copyInfoList[i].first,
                        AlarmChannelInfo(position, copyInfoList[i].second.channeltype)
                    )
                    if (copyInfoList[i].second.isChecked != position)
                        copyInfoList[i] = value
                }
            }
            // Pushes the whole list back so every row redraws from the shared state.
            mCopyAdapter?.setDataNotify(copyInfoList)
        }
        val llManager = LinearLayoutManager(mContext)
        llManager.orientation = LinearLayoutManager.VERTICAL
        view.layoutManager = llManager
        view.adapter = mCopyAdapter
        mCopyAdapter?.setStatusArray(copyInfoList)
    }

    private fun showPopView() {
        if (popupWindow != null) {
            // The adapter holds the same list, but notifying redraws rows after the observer has
            // refilled copyInfoList.
            mCopyAdapter?.setDataNotify(copyInfoList)
            popupWindow!!.show()
            return
        }
        val view = object : BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView() = createCopyListView()
        }
        popupWindow = view
        view.show()
    }

    // 203: result code returned by the date setting page when the plan was changed
    private val myActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 203) result.data?.apply {
                // A missing flag counts as unchanged, so only an explicit true reloads the
                // schedule.
                val changeState = getBooleanExtra("result", false)
                if (changeState) viewModel.queryAlarmMotionDetectionSchedule(
                    channelId, alarmNumType
                )
            }
        }

    private val adapter: MyTimeBarViewAdapter by lazy {
        MyTimeBarViewAdapter().apply {
            itemClickListener = (object : MyTimeBarViewAdapter.OnItemClick {
                override fun onClick(position: Int) {
                    // The date page receives the schedule through this shared AppVariate field;
                    // only the week index, uid and alarm type travel as extras.
                    AppVariate.qvDeviceAlarmProgramInfoList =
                        viewModel.qvDeviceAlarmProgramInfoList

                    // Tags the first entry with this channel before the date page reads it.
                    viewModel.qvDeviceAlarmProgramInfoList!![0].channelStr = channelId
                    QvGsonUtil.getInstance().toJson(viewModel.qvDeviceAlarmProgramInfoList)

                    val intent = Intent(
                        this@DeviceAlarmGuardPlanVActivity, DeviceAlarmDateSettingVActivity::class.java
                    )
                    // position is the tapped row, passed on as the selected weekday index.
                    intent.putExtra("intent_week_selected", position)
                    intent.putExtra("intent_device_uid", uId)
                    intent.putExtra("intent_alarm_num_type", alarmNumType)
                    myActivityLauncher.launch(intent)
                }
            })
        }
    }
}
