/*
 * Shows and edits the weekly video recording plan of one device channel: record mode, whole-day
 * reset, save, copying the plan to other channels, and switching channels. `initData` asks the
 * view model for the plan of the initial channel. `planInfoLiveData` then delivers the channel and
 * its plan, which fill the day list, the radio buttons and the channel label, while
 * `copyInfoLiveData` fills `copyInfoList` for the copy popup. Tapping a day row opens the config
 * screen through `myActivityLauncher`. A successful return sets `isRefreshStatus`, and `onResume`
 * then reloads. Because `videoPlanInfo` is lateinit, the handlers check `isInitialized` before
 * touching it.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.plan

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityVideoPlanVBinding
import com.taltalia.eye.device.config.databinding.PopupCopyViewBinding
import com.taltalia.eye.device.config.databinding.PopupSelectChannelViewBinding
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail.SelectChannelAdapter
import com.taltalia.eye.device.config.ui.ktx.customView.MyTimeBarViewAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.DeviceVideoPlanConfigVActivity
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter.CopyViewAdapter
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoBean
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceVideoPlanVActivity : BaseDeviceVMActivity<DeviceActivityVideoPlanVBinding>() {
    private val viewModel: DeviceVideoPlanVViewModel by viewModel()
    private var mCopyAdapter: CopyViewAdapter? = null
    private lateinit var videoPlanInfo: VideoPlanInfoBean
    private lateinit var popupWindow: BaseBottomPopupWindow
    private lateinit var selectChannelView: BaseBottomPopupWindow
    /**
     * Set by the launcher callback and read in `onResume`, which clears it, so each successful
     * return from the config screen triggers one refresh.
     */
    private var isRefreshStatus = false
    var uid: String? = null
    /**
     * Each pair is a label and a state string ("true", "false" or "null"). Index 0 is always the
     * "whole" toggle row that the `copyInfoLiveData` observer inserts.
     */
    val copyInfoList = mutableListOf<Pair<String, String>>()
    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel
    /**
     * True while the mode is manual or stop, so that tapping a day row does not open the config
     * screen.
     */
    var preventClick = false
    private lateinit var selectChannelAdapter: SelectChannelAdapter
    val myActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 202) {
                // 从子页面返回时才会走到这里
                val data: Intent? = result.data
                // Becomes true only when the "result" extra equals the success string. A missing
                // intent or extra gives false.
                isRefreshStatus =
                    data?.getStringExtra("result") ==  getString(R.string.sdk_ret_success)
            }
        }
    private val adapter: MyTimeBarViewAdapter by lazy {
        MyTimeBarViewAdapter().apply {
            itemClickListener = (object : MyTimeBarViewAdapter.OnItemClick {
                override fun onClick(position: Int) {
                    if (preventClick) return
                    // The view model's current config object is placed in
                    // `AppVariate.qvDeviceRecordConfigInfo` right before each launch from this
                    // list.
                    AppVariate.qvDeviceRecordConfigInfo = viewModel.qvDeviceRecordConfigInfo
                    myActivityLauncher.launch(
                        Intent(
                            this@DeviceVideoPlanVActivity, DeviceVideoPlanConfigVActivity::class.java
                        ).apply {
                            // The tapped row position is passed as the selected weekday index.
                            putExtra("intent_week_selected", position)
                            putExtra("intent_device_uid", uid)
                        }
                    )
                }
            })
        }
    }

    override fun initData() {
        uid = intent.getStringExtra("intent_device_uid")
        // The answer comes back asynchronously through `planInfoLiveData`, which is observed in
        // `startObserve`.
        viewModel.getDeviceRecordPlanInfo(viewModel.getInitChannel())
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_video_schedule_video_program))
        setRightBackBtn()
        binding.apply {
            rvMain.apply {
                layoutManager = LinearLayoutManager(this@DeviceVideoPlanVActivity).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                adapter = this@DeviceVideoPlanVActivity.adapter
            }
            setDrawEnd(rbConfig, rbManual, rbClose)
            rgType.setOnCheckedChangeListener { _, checkedId ->
                when {
                    // Checks made before any plan has arrived are ignored. The observer's own
                    // `setChecked` calls also reach this listener and write the same mode back.
                    !::videoPlanInfo.isInitialized -> {}
                    checkedId == R.id.rb_config -> {
                        videoPlanInfo.recordControl = "schedule"
                        preventClick = false
                    }

                    checkedId == R.id.rb_manual -> {
                        videoPlanInfo.recordControl = "manual"
                        preventClick = true
                    }

                    checkedId == R.id.rb_close -> {
                        videoPlanInfo.recordControl = "stop"
                        preventClick = true
                    }
                }
            }
            btCopy.setOnClickListener {
                // The copy popup stays closed until `copyInfoLiveData` has emitted at least once.
                if (copyInfoList.isEmpty()) return@setOnClickListener
                showPopView()
            }
            btReset.setOnClickListener {
                if (!::videoPlanInfo.isInitialized) return@setOnClickListener
                // Every period of every day becomes the full day, "0:0:0" to "24:0:0". Only the
                // first period of each day gets all three type flags turned on; later periods keep
                // their flags.
                videoPlanInfo.planDayList.forEach { planDay ->
                    (0..<planDay.periodList.size).forEach {
                        planDay.periodList[it].startTime = "0:0:0"
                        planDay.periodList[it].endTime = "24:0:0"
                        if (it == 0) {
                            planDay.periodList[it].typeEnableList = arrayListOf(true,true,true)
                        }
                    }
                }
                // The list is redrawn from the same, now changed, `planDayList` objects.
                viewModel.modifyQvDeviceRecordConfigInfo()
                adapter.setData(videoPlanInfo.planDayList)
            }
            btSave.setOnClickListener {
                if (!::videoPlanInfo.isInitialized) return@setOnClickListener
                // The edited plan is written into the view model's config object, which is then
                // sent as a one-element list. The completion callback does nothing.
                videoPlanInfo.updateQvDeviceRecordConfigInfo(viewModel.qvDeviceRecordConfigInfo)
                viewModel.saveVideoPlanInfo(listOf(viewModel.qvDeviceRecordConfigInfo))  {}
            }
            rlChannel.setOnClickListener {
                showSelectChannelPopView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isRefreshStatus) {
            isRefreshStatus = false
            viewModel.refresh()
        }
    }

    fun setChecked(radioButton: RadioButton, checked: Boolean) {
        radioButton.isChecked = checked
    }

    override fun startObserve(): KtxBaseViewModel {
        return viewModel.apply {
            planInfoLiveData.observe(this@DeviceVideoPlanVActivity) { pair ->
                val channelNo = pair.first.channelNo
                // UI 还原渠道显示
                updateSelectedChannel(pair.first)
                // Assigning `videoPlanInfo` here is what lets the reset, save and radio-group
                // guards go ahead.
                videoPlanInfo = pair.second
                adapter.setData(pair.second.planDayList)
                // 重置单选框状态
                pair.second.recordControl.run {
                    setChecked(binding.rbConfig, "schedule" == this)
                    setChecked(binding.rbManual, "manual" == this)
                    setChecked(binding.rbClose, "stop" == this)
                }
                getChannelNumInfo(channelNo)
            }
            copyInfoLiveData.observe(this@DeviceVideoPlanVActivity) {
                copyInfoList.clear()
                // Each emission rebuilds the list from scratch, with the "whole" row first in
                // state "false", so earlier selections are lost.
                copyInfoList.add(Pair(getString(R.string.key_video_plan_whole), "false"))
                copyInfoList.addAll(it)
            }
            hidePopWindow.observe(this@DeviceVideoPlanVActivity) {
                popupWindow.dismiss()
            }
        }
    }

    override fun getViewBinding(): DeviceActivityVideoPlanVBinding = DeviceActivityVideoPlanVBinding.inflate(layoutInflater)

    /**
     * The adapter is created and attached to the RecyclerView only on the first call. Later calls
     * just push the current `copyInfoList` again.
     */
    private fun setCopyAdapter(view: RecyclerView) {
        if (mCopyAdapter == null) {
            mCopyAdapter = CopyViewAdapter(copyInfoList) {
                // The click handler reads `state` from index 0 before changing anything, so the
                // whole list follows the old value of the "whole" row. For example, [whole
                // "false", ch2 "false", ch3 "null"] becomes [whole "true", ch2 "true", ch3
                // "null"]. Starting from whole "true", every non-"null" entry becomes "false".
                var state = ""
                (0..<copyInfoList.size).forEach { index ->
                    if (index == 0) {
                        state = copyInfoList[index].second
                    }
                    // Entries marked "null" are never toggled.
                    if (copyInfoList[index].second == "null") {
                        return@forEach
                    }
                    if (state == "true") {
                        copyInfoList[index] =
                            copyInfoList[index].copy(second = "false")
                    } else {
                        copyInfoList[index] =
                            copyInfoList[index].copy(second = "true")
                    }
                }
                mCopyAdapter?.setDataNotify(copyInfoList)
            }
            view.apply {
                layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                adapter = mCopyAdapter
            }
            mCopyAdapter?.setStatusArray(copyInfoList)
        } else {
            mCopyAdapter?.setDataNotify(copyInfoList)
        }
    }

    private fun setDrawEnd(vararg rbList: RadioButton) {
        rbList.forEach {
            val drawable = resources.getDrawable(R.drawable.selector_checkbox2)
            // `setCompoundDrawables` draws with the drawable's own bounds, so a 50×50 pixel box is
            // set before attaching it at the end position.
            drawable.bounds = Rect(0, 0, 50, 50)
            it.setCompoundDrawables(null, null, drawable, null)
        }
    }

    private fun showPopView() {
        // The popup is built once. Later openings reuse it and only refresh the adapter with the
        // latest `copyInfoList`.
        if (::popupWindow.isInitialized) {
            mCopyAdapter?.setDataNotify(copyInfoList)
            popupWindow.show()
            return
        }
        // The content view is supplied lazily through `onCreateContentView`, which builds the copy
        // list and its save button.
        popupWindow = object : BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView(): View {
                return createCopyListView()
            }
        }
        popupWindow.show()
    }

    private fun showSelectChannelPopView() {
        // Like the copy popup, the channel picker is created once. The channel list passed to its
        // adapter is read when it is first created.
        if (::selectChannelView.isInitialized) {
            selectChannelView.show()
            return
        }
        selectChannelView = object : BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView(): View {
                return createSelectChannelView()
            }
        }
        selectChannelView.show()
    }

    private fun updateSelectedChannel(channel: Channel) {
        // For names like "1:Front" only the part after the first colon is shown, here "Front". For
        // "a:b:c" the label is "b:c".
        if (channel.chanName.contains(":")) { binding.tvChannelName.text = channel.chanName.substringAfter(":") }
        else { binding.tvChannelName.text = channel.chanName }
    }

    fun createCopyListView(): View {
        // The binding is inflated with no parent, and its root becomes the popup's content view.
        val contentView = PopupCopyViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        contentView.apply {
            rvMain.apply {
                setCopyAdapter(this)
            }
            btSave.setOnClickListener {
                // The whole list is passed, including the "whole" row at index 0 and its state.
                viewModel.copyChannel(copyInfoList)
            }
        }
        return contentView.root
    }

    fun createSelectChannelView(): View {
        val contentView = PopupSelectChannelViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        contentView.apply {
            LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.VERTICAL
            }.let { manager ->
                selectChannelAdapter = SelectChannelAdapter(viewModel.getChannelList()) {
                    // Picking a channel reloads that channel's plan, which arrives through
                    // `planInfoLiveData` and updates the label, the list and the radio buttons.
                    // The picker is then dismissed.
                    viewModel.getDeviceRecordPlanInfo(it)
                    selectChannelView.dismiss()
                }
                rvMain.layoutManager = manager
                rvMain.adapter = selectChannelAdapter
            }
        }
        return contentView.root
    }
}
