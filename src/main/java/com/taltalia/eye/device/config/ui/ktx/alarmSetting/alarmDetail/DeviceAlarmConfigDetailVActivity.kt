/*
 * Shows and edits one alarm type's settings for a device channel: motion detection, video loss,
 * video blind (shelter) or alarm input, chosen by the position passed in the intent. initData
 * picks the first channel and asks the view model for that type's state. The observers in
 * startObserve then fill the enable switch, sensitivity bar and input type. The disableState pair
 * sets which alarm type is live and whether the controls accept input. Edits go back through
 * switchMotionDetectionEnable, which takes the channel number parsed from the channel row's end
 * text, or through setMotionDetectionSensitivity.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityAlarmConfigDetailVBinding
import com.taltalia.eye.device.config.databinding.PopupSelectChannelViewBinding
import com.taltalia.eye.device.config.databinding.PopupSelectDeviceTypeViewBinding
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.DeviceAlarmGuardPlanVActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceAlarmConfigDetailVActivity :
    BaseDeviceVMActivity<DeviceActivityAlarmConfigDetailVBinding>(), DeviceAlarmConfigDetailVContract.View {

    /**
     * Koin supplies this view model; the same instance is handed to the base class by
     * getBaseViewModel and returned from startObserve.
     */
    private val viewModel by viewModel<DeviceAlarmConfigDetailVViewModel>()
    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    /**
     * Both popups stay null until first requested, then are kept and only shown again.
     */
    private var selectChannelPopWindow: BaseBottomPopupWindow? = null
    private var deviceTypePopWindow: BaseBottomPopupWindow? = null
    /**
     * The device sensitivity (1-based): -1 until the seek bar is touched or a motion-detection or
     * shelter sensitivity is loaded, so enable or input-type changes made before that send -1.
     */
    var mSensitivity = -1
    /**
     * Replaced by the second value of every disableState update. It picks which query runs after a
     * channel choice, which visibility branch applies and which sensitivity path the seek bar
     * takes, and it is passed to the guard plan screen.
     */
    var alarmType = "alarm_video_lost"

    /**
     * Intent index: 0 motion detection, 1 video loss, 2 video blind, 3 alarm input; any other
     * value sets no title and runs no query.
     */
    private var mPosition = 0

    @JvmField
    var uId: String? = null

    override fun initData() {

        uId = intent.getStringExtra("intent_device_uid")
        mPosition = intent.getIntExtra("intent_position_type", 0)

        // Expects at least one channel, since index 0 of an empty list throws. The number written
        // to the channel row here is what later calls parse back with toInt.
        val channel = viewModel.getChannelList()[0]
        showChannelNameView(channel.channelNo.toString())
        when (mPosition) {
            0 -> {
                setTitlebar(getString(R.string.channel_type3))
                viewModel.queryMotionDetectionInfo(channel.channelNo)

            }
            1 -> {
                setTitlebar(getString(R.string.ALARM_TYPE_VIDEO_LOSS))
                viewModel.queryVideoLostInfo(channel.channelNo, 0)
            }
            2 -> {
                setTitlebar(getString(R.string.ALARM_TYPE_VIDEO_BLIND))
                viewModel.queryVideoShelterInfo(channel.channelNo, 1)
            }
            3 -> {
                setTitlebar(getString(R.string.channel_type4))
                // Alarm input is queried with -1 instead of a channel number; the alarmInputArr
                // observer stores the reply as the input channel list when its first entry carries
                // channel -1.
                viewModel.queryAlarmInputInfo(-1)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.run {
            ovAlarmEnable.setName(R.string.key_motion_detection)
            ovAlarmInput.setName(R.string.dev_type)
            // Six labels give seek positions 0 to 5; a loaded sensitivity maps to position
            // sensitivity minus one.
            val list = arrayListOf("1", "2", "3", "4", "5", "6")
            seekSensitivity.initData(list)
            seekSensitivity.setResponseOnTouch { setProgress, listener ->
                mSensitivity = setProgress
                // Only an explicit false blocks the send, so while disableState has no value yet
                // the change still goes out. mSensitivity is stored before this check and keeps
                // the value even when disabled.
                if (viewModel.disableState.value?.first == false) {
                    return@setResponseOnTouch
                }
                //同步图像遮挡开关
                if (TextUtils.equals(alarmType, "alarm_video_shelter")) {
                    viewModel.switchMotionDetectionEnable(ovAlarmEnable.switchStatus,
                        mSensitivity,
                        ovChannel.nameEnd.toInt(),
                        alarmType,
                        "")
                } else if (TextUtils.equals(alarmType, "alarm_motion_detection")) {
                    //同步动检开关
                    viewModel.setMotionDetectionSensitivity(mSensitivity, listener)
                }
            }

            setClickEvent(ovChannel, ovAlarmEnable, ovAlarmPlan, ovAlarmInput) {
                when (it) {
                    ovChannel -> {
                        // In alarm input mode the picker lists the inputs stored by the
                        // alarmInputArr observer; if none were stored, no popup opens.
                        if (TextUtils.equals(alarmType, "alarm_input")) {
                            viewModel.getAlarmInputChannelList()?.let {
                                showSelectChannelPopWindow(it)
                            }
                        } else {
                            showSelectChannelPopWindow(viewModel.getChannelList())
                        }
                    }
                    ovAlarmEnable -> {
                        // The switch is flipped on screen before the request, so the request
                        // carries the new state.
                        ovAlarmEnable.switchStatus = !ovAlarmEnable.switchStatus
                        viewModel.switchMotionDetectionEnable(ovAlarmEnable.switchStatus,
                            mSensitivity,
                            ovChannel.nameEnd.toInt(),
                            alarmType,
                            "")
                    }
                    ovAlarmPlan -> {
                        // The guard plan screen gets the channel as the row's text, not as an Int,
                        // together with the device uid and the current alarm type.
                        val intent = Intent(this@DeviceAlarmConfigDetailVActivity, DeviceAlarmGuardPlanVActivity::class.java)
                        intent.putExtra("intent_device_uid", uId)
                        intent.putExtra("push_channel_id", ovChannel.nameEnd)
                        intent.putExtra("intent_alarm_type", alarmType)
                        startActivity(intent)
                    }
                    ovAlarmInput -> {
                        showDeviceTypePopWindow()
                    }
                }
            }
        }
    }

    override fun showAlarmInputView(info: QvAlarmInputInfo) {
        binding.run {
            ovAlarmEnable.switchStatus = info.alarmin.enabled
            // Any type other than "open" or "close" is shown as normally open.
            ovAlarmInput.setNameEnd(when (info.alarmin.type) {
                "open" -> {
                    getString(R.string.key_device_normally_open_type)
                }
                "close" -> {
                    getString(R.string.key_device_normally_close_type)
                }
                else -> {
                    getString(R.string.key_device_normally_open_type)
                }
            })

        }

    }


    override fun showChannelNameView(channelName: String) {
        binding.ovChannel.setNameEnd(channelName)
    }

    /**
     * Built with its content view on the first call; both branches then show the same window.
     */
    override fun showDeviceTypePopWindow() {
        if (null == deviceTypePopWindow) {
            deviceTypePopWindow = object : BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createDeviceTypeView()
                }
            }
            deviceTypePopWindow?.show()
        } else {
            deviceTypePopWindow?.show()
        }
    }

    private fun createDeviceTypeView(): View {
        val deviceTypeBinding = PopupSelectDeviceTypeViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        deviceTypeBinding.run {
            ovAlarmOpenType.setOnClickListener {
                binding.ovAlarmInput.setNameEnd(getString(R.string.key_device_normally_open_type))
                // Choosing a type updates the row text at once and sends the current switch state,
                // sensitivity and channel with "open"; the close option below does the same with
                // "close".
                viewModel.switchMotionDetectionEnable(binding.ovAlarmEnable.switchStatus,
                    mSensitivity,
                    binding.ovChannel.nameEnd.toInt(),
                    alarmType,
                    "open")
                deviceTypePopWindow?.dismiss()
            }
            ovAlarmCloseType.setOnClickListener {
                binding.ovAlarmInput.setNameEnd(getString(R.string.key_device_normally_close_type))
                viewModel.switchMotionDetectionEnable(binding.ovAlarmEnable.switchStatus,
                    mSensitivity,
                    binding.ovChannel.nameEnd.toInt(),
                    alarmType,
                    "close")
                deviceTypePopWindow?.dismiss()
            }
        }
        return deviceTypeBinding.root
    }

    /**
     * A null info leaves the screen as it is. The sensitivity card is made visible here as well as
     * in the disableState observer.
     */
    override fun showMotionDetectionView(info: QvAlarmMotionDetectionVInfo?) {
        if (info != null) {
            binding.run {
                cvSensitivity.visibility = View.VISIBLE
                ovAlarmEnable.switchStatus = info.isEnabled
                // Clamps to the first position: sensitivity 4 gives position 3, while 0 or a
                // negative value gives position 0. mSensitivity keeps the raw value, so 0 stays 0
                // and is sent with the next change.
                val progress = if (info.sensitivity < 1) 0 else info.sensitivity - 1
                seekSensitivity.setProgress(progress)
                mSensitivity = info.sensitivity
            }
        }

    }

    /**
     * The list is read only when the window is first built, so later calls show the channels
     * passed the first time.
     */
    override fun showSelectChannelPopWindow(channelList: List<Channel?>) {
        if (null == selectChannelPopWindow) {
            selectChannelPopWindow = object : BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createSelectChannelView(channelList)
                }
            }
            selectChannelPopWindow?.show()
        } else {
            selectChannelPopWindow?.show()
        }


    }

    private fun createSelectChannelView(list: List<Channel?>): View {
        val channelBinding = PopupSelectChannelViewBinding.inflate(LayoutInflater.from(mContext), null, false)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Null entries are dropped. Picking a channel shows its number and reloads that channel's
        // state for the current alarmType; an alarmType outside the four cases only renames the
        // row.
        val adapter = SelectChannelAdapter(list.filterNotNull()) {
            it.run {
                showChannelNameView(it.channelNo.toString())
                when (alarmType) {
                    "alarm_video_lost" -> {
                        viewModel.queryVideoLostInfo(it.channelNo, 0)
                    }
                    "alarm_video_shelter" -> {
                        viewModel.queryVideoShelterInfo(it.channelNo, 1)
                    }
                    "alarm_motion_detection" -> {
                        viewModel.queryMotionDetectionInfo(it.channelNo)
                    }
                    "alarm_input" -> {
                        viewModel.queryAlarmInputInfo(it.channelNo)
                    }
                }
                selectChannelPopWindow?.dismiss()
            }
        }
        channelBinding.rvMain.run {
            layoutManager = manager
            this.adapter = adapter

        }
        return channelBinding.root
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates arrive only while it is
     * active.
     */
    override fun startObserve(): KtxBaseViewModel {
        viewModel.videoLostState.observe(this, Observer {
            // One state object serves both video loss and video blind. When both parts are present
            // the shelter part runs second, so its enable flag is the one left on the switch.
            if (null != it.videolost) {
                binding.ovAlarmEnable.switchStatus = it.videolost.isEnabled
            }

            if (it.videoshelter != null) {
                binding.run {
                    ovAlarmEnable.switchStatus = it.videoshelter.isEnabled
                    val progress = if (it.videoshelter.sensitivity < 1) 0 else it.videoshelter.sensitivity - 1
                    seekSensitivity.setProgress(progress)
                    mSensitivity = it.videoshelter.sensitivity
                }
            }

        })

        viewModel.motionDetectionInfoState.observe(this, Observer {
            showMotionDetectionView(it)
        })

        viewModel.alarmInputArr.observe(this, Observer {
            // Only the first entry is shown, and an empty list would throw here.
            showAlarmInputView(it[0])
            if (it[0].channelNo == -1) {
                viewModel.setAlarmInputChannelList(it)
            }
        })

        // The pair is (controls enabled, alarm type). Disabling greys the rows, forces the switch
        // off and moves the seek bar to position 0, but leaves mSensitivity unchanged.
        viewModel.disableState.observe(this, Observer {
            binding.run {
                alarmType = it.second
                ovAlarmEnable.isClickable = it.first
                cvSensitivity.isClickable = it.first
                ovAlarmPlan.isClickable = it.first
                seekSensitivity.isClickable = it.first
                ovAlarmPlan.setShowArrow(it.first)
                if (it.first) {
                    ovAlarmEnable.setNameColor(R.color.white)
                    ovAlarmPlan.setNameColor(R.color.white)
                    tvSensitivity.setTextColor(Color.rgb(255, 255, 255))
                    ovAlarmInput.setNameColor(R.color.white)
                    ovAlarmInput.setEndNameColor(R.color.white)
                } else {
                    ovAlarmEnable.switchStatus = it.first
                    ovAlarmEnable.setNameColor(R.color.gray_little)
                    ovAlarmPlan.setNameColor(R.color.gray_little)
                    ovAlarmInput.setNameColor(R.color.gray_little)
                    ovAlarmInput.setEndNameColor(R.color.gray_little)
                    tvSensitivity.setTextColor(Color.rgb(153, 153, 153))
                    seekSensitivity.setProgress(0)
                }

                // Sensitivity is offered for motion detection and video blind, and the input type
                // row only for alarm input; any other string leaves visibility as it was.
                when (alarmType) {
                    "alarm_motion_detection" -> {
                        ovAlarmInput.visibility = View.GONE
                        cvSensitivity.visibility = View.VISIBLE
                    }
                    "alarm_video_lost" -> {
                        cvSensitivity.visibility = View.GONE
                        ovAlarmInput.visibility = View.GONE
                    }
                    "alarm_input" -> {
                        cvSensitivity.visibility = View.GONE
                        ovAlarmInput.visibility = View.VISIBLE
                    }
                    "alarm_video_shelter" -> {
                        cvSensitivity.visibility = View.VISIBLE
                        ovAlarmInput.visibility = View.GONE
                    }
                }
            }
        })

        return viewModel
    }


    /**
     * Inflated from the activity's own layout inflater with no parent.
     */
    override fun getViewBinding(): DeviceActivityAlarmConfigDetailVBinding {
        return DeviceActivityAlarmConfigDetailVBinding.inflate(layoutInflater)
    }

}
