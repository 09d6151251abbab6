/*
 * Lets the user view and edit a device's video encoding settings per channel and per stream, then
 * save them through the view model. The videoConfigList observer fills channelMap and shows the
 * first channel's main stream. From then on defaultStream holds the stream being edited, and each
 * option row either opens a shared bottom list popup or flips a switch. A pick in the popup goes
 * back through switchItem, which updates the row text and writes the device value into
 * defaultStream; resolution and frame rate picks also call requestCode. Labels are localized for
 * display and mapped back to device tokens such as "h264" or "cbr" before they are stored.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceVideoConfigurationBinding
import com.taltalia.eye.device.config.databinding.PopupCopyViewBinding
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.publico.widget.item.MyOptionView
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo
import com.taltalia.qvweb.device.entity.QvChannelInfo
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 视频配置
 */
class DeviceVideoConfigurationActivity : BaseDeviceVMActivity<DcActivityDeviceVideoConfigurationBinding>() {

    /**
     * Delegated through Koin. The same instance is returned by getBaseViewModel, so the base
     * activity and this screen share its live data.
     */
    internal val viewModel: DeviceVideoViewModel by viewModel()
    /**
     * Channels from the last videoConfigList emission. It is null until the first one arrives, and
     * while it is null the channel and image quality rows do nothing.
     */
    private var channelList: List<QvVideoConfigInfo.Channel>? = null
    /**
     * Channels keyed by id.toString(). It is created in startObserve before any observer runs, and
     * a duplicate id keeps the later channel.
     */
    internal var channelMap: MutableMap<String, QvVideoConfigInfo.Channel>? = null
    /**
     * The stream currently shown and edited. It is set by refreshUI, by a channel pick and by a
     * stream type pick. Every option handler reads its supported list from it and writes the
     * chosen value into it.
     */
    internal var defaultStream: QvVideoConfigInfo.Stream? = null
    /**
     * Max values of the sefdefbitrate entry whose resolutionid matches the picked resolution.
     * Together with minToArray it is indexed by image quality level (0..5) or by bitrate list
     * position. It stays null until a resolution containing ":" is picked.
     */
    private var maxToArray: MutableList<String>? = null
    private var minToArray: MutableList<String>? = null
    /**
     * Channel number as text, used as the channelMap key for saving, for stream type lookups and
     * by requestCode. Only the channel popup changes it, and that popup offers "1".."n" by list
     * position.
     */
    internal var channelNum: String = "1"
    /**
     * Null until the bitrate mode or bitrate control popup sets it. Only CUSTOME_MODE changes
     * behavior: it makes the bitrate row open a number input instead of a list.
     */
    internal var codeStreamMode: CodeStreamMode? = null
    private var myDialog: MyDialog2? = null
    /**
     * These three mirror the switch rows. Each is flipped on click and then written into
     * defaultStream.
     */
    internal var videoFormatStatus: Boolean = false// 视频格式状态
    internal var audioFormatStatus: Boolean = false// 音频格式状态
    internal var h264plusFormatStatus: Boolean = false// h264plus状态
    /**
     * Taken from the "deviceCategory" intent extra. When the extra is absent it is -1, which
     * leaves the bitrate mode and range rows as the layout defines them.
     */
    private var deviceCategory: Int = -1
    /**
     * Created on the first showPopView call and reused afterwards.
     */
    private lateinit var popupWindow: BaseBottomPopupWindow
    /**
     * Binding of the popup content. showAdapterList writes the title into it, and the adapter
     * callback reads that title back to route the pick.
     */
    private var view: PopupCopyViewBinding? = null
    /**
     * Created once with the initial selection position; later popups only swap its data through
     * setData.
     */
    private var deviceSelectChannelAdapter: DeviceSelectChannelListAdapter? = null
    /**
     * The number before ":" in a resolution value, for example 3 from "3:1920x1080". It is -1
     * until such a value is parsed, and requestCode sends it.
     */
    private var resolutionNum: Int = -1

    override fun getViewBinding(): DcActivityDeviceVideoConfigurationBinding {
        return DcActivityDeviceVideoConfigurationBinding.inflate(layoutInflater)
    }

    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    override fun initView(bundle: Bundle?) {
        // Read before showVisibleStatus, which depends on it.
        deviceCategory = intent.getIntExtra("deviceCategory", -1)
        setTitlebar(getString(R.string.key_video_codes_configuring))
        showVisibleStatus()
        initListener()
    }

    // 按设备类型显示或隐藏码流模式和码流范围
    private fun showVisibleStatus() {
        // Categories 5 and 6 hide both bitrate mode rows and 11 shows them. Any other value leaves
        // the layout visibility untouched.
        when (deviceCategory) {
            5, 6 -> {
                binding.ovVideoBitrateMode.visibility = View.GONE
                binding.ovVideoBitrateRange.visibility = View.GONE
            }
            11 -> {
                binding.ovVideoBitrateMode.visibility = View.VISIBLE
                binding.ovVideoBitrateRange.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the bitrate input dialog, if one was ever created, as the activity is
        // destroyed.
        if (myDialog != null) myDialog?.dismiss()
    }

    override fun initData() {
        // The reply arrives through videoConfigList, which startObserve observes.
        viewModel.requestInfo()
    }

    override fun startObserve(): KtxBaseViewModel {
        // Created here so the videoConfigList observer can fill it. The observer never clears it,
        // so ids that a later emission leaves out stay in the map.
        channelMap = mutableMapOf()
        viewModel.videoConfigList.observe(this) {
            channelList = it.channel
            if (channelList != null) {
                for (i in channelList!!) {
                    channelMap!![i.id.toString()] = i
                }
            }//key:通道id
            // refreshUI always shows the first channel's main stream, whatever channel was picked
            // before.
            refreshUI()
        }
        // Moves the shown bitrate to the new list by position, then replaces the stored supported
        // list. Example: old "256,512,1024" with "512" shown (index 1) and new "384,768,1536"
        // shows "768". If the shown value is not in the old list, the text is left as it is.
        viewModel.bitratelist.observe(this) {
            if (it != null) {
                val str = defaultStream?.videoformat?.bitrate?.supported
                if (str != null) {
                    val strs = strToArray(str)
                    for (i in 0..<strs.size) {
                        if (strs[i] == binding.ovVideoBitrate.nameEnd) {
                            // getOrNull leaves the text unchanged when the new list is shorter
                            // than the old position.
                            strToArray(it).getOrNull(i)?.let { v -> binding.ovVideoBitrate.nameEnd = v }
                            break
                        }
                    }
                }
                val mBitrate = defaultStream?.videoformat?.bitrate
                // Stored after the lookup above, because that lookup needs the old list.
                mBitrate?.supported = it
            }
        }
        viewModel.reponseStatus.observe(this) {
            // 0 means success; any other value shows the failure toast.
            if (it == 0) {
                ToastUtils.showS(getString(R.string.operation_success))
            } else {
                ToastUtils.showS(getString(R.string.operation_fail))
            }
        }
        return viewModel
    }

    private fun initListener() {
        val views =
            arrayOf<View>(
                binding.ovVideoChannel,
                binding.ovVideoStreamType,
                binding.ovVideoEncodeCompression,
                binding.ovVideoEncodeEncodingcomplexity,
                binding.ovVideoEncodeResolution,
                binding.ovVideoEncodeFps,
                binding.ovVideoBitratecontrol,
                binding.ovVideoImageQuality,
                binding.ovVideoBitrateMode,//码流模式
                binding.ovVideoBitrate,
                binding.ovVideoGop,
                binding.ovVideoVideoformat,
                binding.ovVideoAudioformat,
                binding.ovVideoH264plus,
                binding.btnSave
            )
        // One handler serves every row, and each branch checks identity against a binding view
        // with ===. The stream type branch starts its own if-else chain, so the channel branch is
        // a separate if.
        setClickEvent(*views) {
            // 设置通道界面
            if (it === binding.ovVideoChannel) {
                if (channelList == null) return@setClickEvent
                // The options are the list positions 1..n, not the channel ids, and switchItem
                // uses the picked number as the channelMap key. With three channels they are "1",
                // "2" and "3".
                val channelValue = arrayListOf<String>()
                channelValue.clear()
                for (i in channelList?.indices!!) {
                    channelValue.add((i + 1).toString())
                }
                showPopView(
                    getString(R.string.key_video_encode_new),
                    channelNum,
                    channelValue
                )
            }
            // 码流类型界面
            if (it === binding.ovVideoStreamType) {
                // Main, sub and alarm streams are always offered; the third stream only when the
                // current channel has a thirdstream. These labels must match the ones
                // selectCodeStreamTypeData compares against.
                val channelValue = arrayListOf<String>()
                channelValue.clear()
                channelValue.addAll(
                    arrayListOf(
                        getString(R.string.key_video_encode_mainstream),
                        getString(R.string.key_video_encode_substream),
                        getString(R.string.key_video_encode_alarmstream)
                    )
                )
                if ((channelMap?.get(channelNum))?.thirdstream != null) {
                    channelValue.add(getString(R.string.key_video_encode_thirdstream))
                }
                showPopView(
                    getString(R.string.key_video_encode_stream_type),
                    (binding.ovVideoStreamType.nameEnd)!!,
                    channelValue
                )
                // 编码格式设置界面
            } else if (it === binding.ovVideoEncodeCompression) {
                // The ?: return leaves the row inert when the stream has no compression list.
                // Device tokens "h264" and "h265" are shown as "H.264" and "H.265", and switchItem
                // maps them back.
                val supported = defaultStream?.videoformat?.compression?.supported ?: return@setClickEvent
                val channelValue = ArrayList<String>()
                channelValue.clear()
                channelValue.addAll(strToArray(supported))
                for (i in channelValue.indices) {
                    channelValue[i] = when (channelValue[i]) {
                        "h264" -> "H.264"
                        "h265" -> "H.265"
                        else -> channelValue[i]
                    }
                }
                showPopView(
                    getString(R.string.key_video_encode_compression),
                    binding.ovVideoEncodeCompression.nameEnd!!,
                    channelValue
                )
                // 编码级别界面
            } else if (it === binding.ovVideoEncodeEncodingcomplexity) {
                val supported = defaultStream?.videoformat?.encodingcomplexity?.supported ?: return@setClickEvent
                // Tokens are replaced by localized labels in place; unknown tokens are shown as
                // they come.
                val channelValue = strToArray(supported)
                for (i in channelValue.indices) {
                    channelValue[i] = when (channelValue[i]) {
                        "baseline" -> getString(R.string.key_video_encode_baseline)
                        "mainprofile" -> getString(R.string.key_video_encode_mainprofile)
                        "highprofile" -> getString(R.string.key_video_encode_highprofile)
                        else -> channelValue[i]
                    }
                }
                showPopView(
                    getString(R.string.key_video_encode_encodingcomplexity),
                    binding.ovVideoEncodeEncodingcomplexity.nameEnd!!,
                    channelValue
                )

                //分辩率
            } else if (it === binding.ovVideoEncodeResolution) {
                val supported = defaultStream?.videoformat?.resolution?.supported ?: return@setClickEvent
                val channelValue = arrayListOf<String>()
                // Spaces are removed before splitting, so "1:1920x1080, 2:1280x720" gives the two
                // items "1:1920x1080" and "2:1280x720". showAdapterList matches the part after ":"
                // to mark the current item.
                supported.replace(" ", "").split(",").forEach { item ->
                    channelValue.add(item)
                }
                showPopView(
                    getString(R.string.key_video_encode_resolution),
                    binding.ovVideoEncodeResolution.nameEnd!!,
                    channelValue
                )
                //帧率
            } else if (it === binding.ovVideoEncodeFps) {
                // Split the same way as resolution. switchItem converts the pick with toInt, so
                // each item must be an integer.
                val supported = defaultStream?.videoformat?.fps?.supported ?: return@setClickEvent
                val channelValue = arrayListOf<String>()
                supported.replace(" ", "").split(",").forEach { item ->
                    channelValue.add(item)
                }
                showPopView(
                    getString(R.string.key_video_encode_fps),
                    binding.ovVideoEncodeFps.nameEnd!!,
                    channelValue
                )
                // 图像质量
            } else if (it === binding.ovVideoImageQuality) {
                if (channelList == null) return@setClickEvent
                // Six fixed levels, in order. switchItem maps them to quality values 1..6 and to
                // index 0..5 for accordingToResolution.
                val channelValue = arrayOf(
                    getString(R.string.key_video_encode_bad),
                    getString(R.string.key_video_encode_commonly),
                    getString(R.string.key_video_encode_ordinary),
                    getString(R.string.key_video_encode_good),
                    getString(R.string.key_video_encode_verygood),
                    getString(R.string.key_video_encode_extremelygood)
                )
                showPopView(
                    getString(R.string.key_video_encode_quality),
                    binding.ovVideoImageQuality.nameEnd!!,
                    channelValue.toMutableList()
                )
                // 码流模式
            } else if (it === binding.ovVideoBitrateMode) {
                // A pick from this list only sets codeStreamMode and the row text; the bitrate row
                // reads that mode on its next click.
                val channelValue = arrayOf(
                    getString(R.string.key_video_encode_general_mode),
                    getString(R.string.key_video_encode_custom_mode)
                )
                showPopView(
                    getString(R.string.key_video_encode_bitrate_mode),
                    binding.ovVideoBitrateMode.nameEnd!!,
                    channelValue.toMutableList()
                )
                // 码流控制界面
            } else if (it === binding.ovVideoBitratecontrol) {
                val supported = defaultStream?.videoformat?.bitratecontrol?.supported ?: return@setClickEvent
                // "cbr" and "vbr" are shown as localized labels. switchItem stores "vbr" for the
                // vbr label and "cbr" for anything else.
                val channelValue = strToArray(supported)
                for (i in channelValue.indices) {
                    channelValue[i] = when (channelValue[i]) {
                        "cbr" -> getString(R.string.key_video_encode_cbr)
                        "vbr" -> getString(R.string.key_video_encode_vbr)
                        else -> channelValue[i]
                    }
                }
                showPopView(
                    getString(R.string.key_video_encode_bitratecontrol),
                    binding.ovVideoBitratecontrol.nameEnd!!,
                    channelValue
                )
                // 码流
            } else if (it === binding.ovVideoBitrate) {
                // 自定义码流模式下手动输入码流值
                if (codeStreamMode == CodeStreamMode.CUSTOME_MODE) {
                    // The hint is the overall range from selectCustomRange, while the dialog
                    // itself only accepts 10 to 100.
                    val data = defaultStream?.videoformat?.sefdefbitrate?.bitratemode?.data ?: return@setClickEvent
                    showInputDialog(
                        getString(R.string.key_video_encode_bitrate),
                        selectCustomRange(data)
                    ) { value ->
                        binding.ovVideoBitrate.nameEnd = value
                        // The typed text becomes the stored bitrate value.
                        defaultStream?.videoformat?.bitrate?.value = value.toInt()
                    }
                    return@setClickEvent
                }
                // In any other mode the supported list is offered. In switchItem, the picked
                // position also drives the range row and the image quality label.
                val channelValue = defaultStream?.videoformat?.bitrate?.supported ?: return@setClickEvent
                showPopView(
                    getString(R.string.key_video_encode_bitrate),
                    binding.ovVideoBitrate.nameEnd!!,
                    strToArray(channelValue)
                )
                // I帧间隔
            } else if (it === binding.ovVideoGop) {
                val channelValue = mutableListOf<String>()
                channelValue.clear()
                // Split on "," without trimming, so items keep any spaces. switchItem converts
                // them with toInt.
                val strSupported = defaultStream?.videoformat?.gop?.supported ?: return@setClickEvent
                channelValue.addAll(strSupported.split(","))
                showPopView(
                    getString(R.string.key_video_encode_gop),
                    binding.ovVideoGop.nameEnd!!,
                    channelValue
                )
                // 视频格式开关
            } else if (it === binding.ovVideoVideoformat) {
                // After the flag is stored, videoFormatOpenStatus(false) reloads the switch from
                // isEnabled, so the row and the model match.
                videoFormatStatus = !videoFormatStatus
                defaultStream?.videoformat?.apply {
                    isEnabled = videoFormatStatus
                    videoFormatOpenStatus(false)
                }
                // 音频码流开关
            } else if (it === binding.ovVideoAudioformat) {
                audioFormatStatus = !audioFormatStatus
                defaultStream?.audioformat?.apply {
                    isEnable = audioFormatStatus
                }
                // h264plus开关
            } else if (it === binding.ovVideoH264plus) {
                h264plusFormatStatus = !h264plusFormatStatus
                defaultStream?.h264plus?.apply {
                    isEnable = h264plusFormatStatus
                }
                // 保存配置码流
            } else if (it === binding.btnSave) {
                // The channel in channelNum is sent, with the stream shown as edited here.
                channelMap?.get(channelNum)?.let { viewModel.requestSaveInfo(it) }
            }
        }
    }

    // 设置界面刷新
    private fun refreshUI() {
        // get(0) throws when channelList is non-null but empty.
        val channel = channelList?.get(0)
        if (channel != null) {
            binding.ovVideoChannel.nameEnd = channel.id.toString()
            binding.ovVideoStreamType.nameEnd = getString(R.string.device_stream_main)
            val mainstream = channel.mainstream
            defaultStream = mainstream
            if (mainstream != null) {
                // true locks the video format switch, as it does for the main stream in
                // selectCodeStreamTypeData.
                videoFormatOpenStatus(true)
                streamData(mainstream)
            }
        }
    }

    /**
     * Redraws the audio row, the h264plus row and all video format rows for one stream. A row
     * whose section is missing becomes unclickable and gray. A row whose section is present is
     * enabled, and its flag is copied into the matching status field.
     */
    private fun streamData(stream: QvVideoConfigInfo.Stream) {
        if (stream.audioformat != null) {
            audioFormatStatus = stream.audioformat.isEnable
            binding.ovVideoAudioformat.setSwitchStatus(audioFormatStatus)
            binding.ovVideoAudioformat.isClickable = true
            binding.ovVideoAudioformat.setNameColor(R.color.white)
        } else {
            binding.ovVideoAudioformat.isClickable = false
            binding.ovVideoAudioformat.setNameColor(R.color.gray_little)
        }
        if (stream.h264plus != null) {
            h264plusFormatStatus = stream.h264plus.isEnable
            binding.ovVideoH264plus.setSwitchStatus(h264plusFormatStatus)
            binding.ovVideoH264plus.isClickable = true
            binding.ovVideoH264plus.setNameColor(R.color.white)
        } else {
            binding.ovVideoH264plus.isClickable = false
            binding.ovVideoH264plus.setNameColor(R.color.gray_little)
        }
        updateFormat(stream.videoformat)
    }

    // 更新映像配置页面
    @SuppressLint("SetTextI18n")
    private fun updateFormat(format: QvVideoConfigInfo.VideoFormat) {
        // 视频编码
        if (format.compression != null) {
            // Any compression value other than "h265" shows "H.264", including a null value.
            binding.ovVideoEncodeCompression.nameEnd = when (format.compression?.value) {
                "h264" -> "H.264"
                "h265" -> "H.265"
                else -> "H.264"
            }
            binding.ovVideoEncodeCompression.isClickable = true
            binding.ovVideoEncodeCompression.setNameColor(R.color.white)
        } else {
            binding.ovVideoEncodeCompression.isClickable = false
            binding.ovVideoEncodeCompression.setNameColor(R.color.gray_little)
        }

        // 编码级别
        if (format.encodingcomplexity != null) {
            // This shows the localized label while the model keeps the device token. switchItem maps a
            // picked label back to the device token.
            binding.ovVideoEncodeEncodingcomplexity.nameEnd = when (format.encodingcomplexity?.value) {
                "baseline" ->
                    getString(R.string.key_video_encode_baseline)

                "mainprofile" ->
                    getString(R.string.key_video_encode_mainprofile)

                "highprofile" ->
                    getString(R.string.key_video_encode_highprofile)

                else -> format.encodingcomplexity?.value
            }
            binding.ovVideoEncodeEncodingcomplexity.isClickable = true
            binding.ovVideoEncodeEncodingcomplexity.setNameColor(R.color.white)
            // canNotClick grays the row again when only one level is supported, so it must run
            // after the enabling lines.
            format.encodingcomplexity?.supported?.let {
                canNotClick(it, binding.ovVideoEncodeEncodingcomplexity)
            }

        } else {
            binding.ovVideoEncodeEncodingcomplexity.isClickable = false
            binding.ovVideoEncodeEncodingcomplexity.setNameColor(R.color.gray_little)
        }

        // 分辨率
        if (format.resolution != null) {
            // Only a value like "3:1920x1080" updates the row. A value without ":" leaves the row
            // text and clickability from the previous stream. resolutionList[0] must be an
            // integer.
            val selectValue = format.resolution.value
            if (selectValue.contains(":")) {
                val resolutionList = selectValue.split(":")
                resolutionNum = resolutionList[0].toInt()
                binding.ovVideoEncodeResolution.nameEnd = resolutionList[1]
                binding.ovVideoEncodeResolution.isClickable = true
                binding.ovVideoEncodeResolution.setNameColor(R.color.white)
                format.resolution?.supported?.let {
                    canNotClick(it, binding.ovVideoEncodeResolution)
                }
            }
        } else {
            binding.ovVideoEncodeResolution.isClickable = false
            binding.ovVideoEncodeResolution.setNameColor(R.color.gray_little)
        }

        // 帧率
        if (format.fps != null) {
            // A null value shows the text "null", because toString on a null Int? yields "null".
            binding.ovVideoEncodeFps.nameEnd = format.fps?.value.toString()
            binding.ovVideoEncodeFps.isClickable = true
            binding.ovVideoEncodeFps.setNameColor(R.color.white)
        } else {
            binding.ovVideoEncodeFps.isClickable = false
            binding.ovVideoEncodeFps.setNameColor(R.color.gray_little)
        }

        // 码流控制
        if (format.bitratecontrol != null) {
            // The localized label is shown here while the model keeps its value. Only cbr makes the bitrate
            // row clickable.
            if (format.bitratecontrol?.value == "vbr") {
                binding.ovVideoBitratecontrol.nameEnd = getString(R.string.key_video_encode_vbr)
                binding.ovVideoBitrate.isClickable = false
                binding.ovVideoBitrate.setNameColor(R.color.gray_little)
            } else if (format.bitratecontrol?.value == "cbr") {
                binding.ovVideoBitrate.isClickable = true
                binding.ovVideoBitratecontrol.nameEnd = getString(R.string.key_video_encode_cbr)
                binding.ovVideoBitrate.setNameColor(R.color.white)
            } else {
                // Any other value is shown as it comes and leaves the bitrate row's clickability
                // as it was.
                binding.ovVideoBitratecontrol.nameEnd = format.bitratecontrol?.value
            }
            binding.ovVideoBitratecontrol.isClickable = true
            binding.ovVideoBitratecontrol.setNameColor(R.color.white)
        } else {
            binding.ovVideoBitratecontrol.isClickable = false
            binding.ovVideoBitratecontrol.setNameColor(R.color.gray_little)
        }

        // 图像质量
        if (format.quality != null) {
            // A value outside 1..6 leaves the label empty.
            var qualityStr: String = ""
            when (format.quality?.value) {
                1 ->
                    qualityStr = getString(R.string.key_video_encode_bad)

                2 ->
                    qualityStr = getString(R.string.key_video_encode_commonly)

                3 ->
                    qualityStr = getString(R.string.key_video_encode_ordinary)

                4 ->
                    qualityStr = getString(R.string.key_video_encode_good)

                5 ->
                    qualityStr = getString(R.string.key_video_encode_verygood)

                6 ->
                    qualityStr = getString(R.string.key_video_encode_extremelygood)
            }
            binding.ovVideoImageQuality.nameEnd = qualityStr
            binding.ovVideoImageQuality.isClickable = true
            binding.ovVideoImageQuality.setNameColor(R.color.white)
            // With a quality section, the bitrate text comes from the supported list at quality -
            // 1: quality 3 with "256,512,1024,2048" shows "1024". With a single supported value,
            // setBitrateValue shows the stored value instead.
            val mBitrate = format.bitrate
            var strs: MutableList<String>? = null
            if (mBitrate?.supported != null) {
                val strSupported = mBitrate.supported
                strs = strToArray(strSupported)
            }
            if (strs != null && format.quality?.value != null) {
                setBitrateValue((format.quality?.value)!! - 1, strs)
            }
        } else {
            binding.ovVideoImageQuality.isClickable = false
            binding.ovVideoImageQuality.setNameColor(R.color.gray_little)
            // Without a quality section, the raw stored bitrate is shown.
            binding.ovVideoBitrate.nameEnd = format.bitrate?.value.toString()
        }
        // I帧间隔
        if (format.gop != null) {
            binding.ovVideoGop.nameEnd = format.gop?.value.toString()
            binding.ovVideoGop.isClickable = true
            binding.ovVideoGop.setNameColor(R.color.white)
        } else {
            binding.ovVideoGop.isClickable = false
            binding.ovVideoGop.setNameColor(R.color.gray_little)
        }

        // 码流模式
        val strSupported = format.bitrate?.supported
        // The label shows general mode when the stored bitrate is one of the supported values, and
        // otherwise custom mode plus the range. For example, value 800 with "512,1024" shows the
        // custom label followed by a range such as "(64-2048)". Only the label is set here;
        // codeStreamMode keeps its current value.
        if (strSupported != null) {
            val list = strToArray(strSupported)
            if (list.contains(format.bitrate?.value.toString())) {
                binding.ovVideoBitrateMode.nameEnd =
                    getString(R.string.key_video_encode_general_mode)
            } else {
                val data = format.sefdefbitrate?.bitratemode?.data
                if (data != null) {
                    val text = selectCustomRange(data)
                    binding.ovVideoBitrateMode.nameEnd =
                        getString(R.string.key_video_encode_custom_mode) + text
                }
            }
        }

    }

    /**
     * 支持的选项只有一个时不可点击
     */
    private fun canNotClick(supported: String, view: MyOptionView) {
        // A string without "," yields one item, so a single supported option grays the row.
        // Callers enable the row before calling this.
        val supportedList = strToArray(supported)
        if (supportedList.size == 1) {
            view.isClickable = false
            view.setNameColor(R.color.gray_little)
        }
    }

    // 根据分辨率对应设置不同的码流值
    private fun accordingToResolution(bitRate: Int) {
        // minToArray and maxToArray exist only after a resolution pick matched a sefdefbitrate
        // entry. In that case the bitrate becomes the min at the level index, and the range row
        // shows min ~ max. Example: index 2 with min "64,128,256" and max "512,1024,2048" gives
        // 256 and "256kb/s ~ 2048kb/s". An index past the array size throws.
        if (maxToArray != null && minToArray != null) {
            binding.ovVideoBitrate.nameEnd = minToArray!![bitRate]
            if (defaultStream?.videoformat?.bitrate != null) {
                defaultStream?.videoformat?.bitrate?.value = minToArray!![bitRate].toInt()
            }
            binding.ovVideoBitrateRange.nameEnd =
                minToArray!![bitRate] + "kb/s" + " ~ " + maxToArray!![bitRate] + "kb/s"
        } else {
            // Otherwise falls back to the position in the supported list, as updateFormat does.
            var arrayList: MutableList<String>? = null
            val supportList = defaultStream?.videoformat?.bitrate?.supported
            if (supportList != null) {
                arrayList = strToArray(supportList)
            }
            if (arrayList != null) {
                setBitrateValue(bitRate, arrayList)
            }
        }
    }

    /**
     * Collects every entry's min values and then its max values, in order, and returns the first
     * and last as "(first-last)". One entry with min "64,128" and max "1024,2048" gives
     * "(64-2048)". The values are not sorted, so the result follows the device's order. An empty
     * list makes first() throw, and a non-integer item makes toInt throw.
     */
    internal fun selectCustomRange(list: List<QvVideoConfigInfo.Data>): String {
        val dataList: MutableList<String?> = mutableListOf()
        for (i in list.indices) {
            val min = list[i].min
            val data = strToArray(min)
            dataList.addAll(data)
            val max = list[i].max
            val data2 = strToArray(max)
            dataList.addAll(data2)
        }
        val dataIntegerList: MutableList<Int> = mutableListOf()
        for (i in dataList.indices) {
            dataIntegerList.add(dataList[i]!!.toInt())
        }
        val minData = dataIntegerList.first()
        val maxData = dataIntegerList.last()
        val sum = "($minData" + "-" + "$maxData)"
        return sum
    }

    /**
     * The parameter carries the picked stream type label, and the channel comes from the field
     * this.channelNum. Main and alarm streams lock the video format switch, while sub and third
     * streams make it editable. If no label matches, or the channel is missing, the current
     * defaultStream is redrawn unchanged.
     */
    private fun selectCodeStreamTypeData(channelNum: String) {
        val channel = channelMap?.get(this.channelNum)
        if (channelNum == getString(R.string.key_video_encode_mainstream)) {
            // 主码流
            if (channel != null) {
                defaultStream = channel.mainstream
                videoFormatOpenStatus(true)
            }
        } else if (channelNum == getString(R.string.key_video_encode_substream)) {
            // 子码流
            if (channel != null) {
                defaultStream = channel.substream
                videoFormatOpenStatus(false)
            }
        } else if (channelNum == getString(R.string.key_video_encode_alarmstream)) { // 报警码流
            if (channel != null) {
                defaultStream = channel.alarmstream
                videoFormatOpenStatus(true)
            }
        } else
            if (channelNum == getString(R.string.key_video_encode_thirdstream)) { // 三码流.
                if (channel != null) {
                    defaultStream = channel.thirdstream
                    videoFormatOpenStatus(false)
                }
            }
        val stream = defaultStream
        if (stream != null) {
            streamData(stream)
        }
    }

    // 设置码流值和码流质量的对应关系
    private fun setBitrateValue(relativeBitrate: Int, list: List<String>) {
        // relativeBitrate must be below list.size when the list holds more than one item.
        if (list.size > 1) { // 当前码流值有多个，根据当前码流质量更改码流值
            binding.ovVideoBitrate.nameEnd = list[relativeBitrate]
        } else {
            //当前码流值只有一个，直接取当前码流值
            binding.ovVideoBitrate.nameEnd = defaultStream?.videoformat?.bitrate?.value.toString()
        }
    }

    // 输入框对话框，输入值在10到100之间时回调
    internal fun showInputDialog(title: String, hint: String, block: (String) -> Unit) {
        // Only one dialog is kept at a time; the old one is dismissed before a new one replaces
        // the field.
        myDialog?.dismiss()
        myDialog = MyDialog2(mContext)
        myDialog?.run {
            setTitle(title)
            setEditHintText(hint)
            setEditNum(true)
            setPositiveClickListener(R.string.general_confirm) {
                // Accepts 10 to 100 inclusive: 50 calls block, while 5 or 120 shows the range
                // toast. Every branch hides the dialog, so fixing a wrong entry needs a new click
                // on the row.
                if (editText.isEmpty()) {
                    ToastUtils.showS(R.string.key_video_input_encode_bitrate)
                    myDialog!!.hide()
                } else if (editText.toString().toInt() >= 10 && editText.toString().toInt() <= 100) {
                    block(editText)
                    myDialog!!.hide()
                } else {
                    ToastUtils.showS(R.string.key_video_input_range_encode_bitrate)
                    myDialog!!.hide()
                }
            }
            setNegativeClickListener(R.string.pickerview_cancel) {
                myDialog!!.hide()
            }
            show()
        }
    }

    /**
     * The first call builds the window with this call's title, options and selection. Later calls
     * refill the existing content through showAdapterList before showing it.
     */
    internal fun showPopView(textName: String, nameEnd: String, channelList: List<String>) {
        if (!::popupWindow.isInitialized) {
            popupWindow = object : BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View = createCopyListView(
                    textName,
                    channelList,
                    nameEnd
                )
            }
            popupWindow.show()
        } else {
            showAdapterList(textName, channelList, nameEnd)
            popupWindow.show()
        }
    }

    // 从popup中切换选项
    @SuppressLint("SetTextI18n")
    private fun switchItem(title: String, valueSelect: String, index: Int) {
        // Routes by the popup title, compared with the same string resources the click handler
        // passed to showPopView. Two titles with the same text would reach the first matching
        // branch. index is the position in the option list.
        when (title) {
            getString(R.string.key_video_encode_new) -> {
                channelNum = valueSelect
                binding.ovVideoChannel.nameEnd = channelNum
                // A channel pick always returns to that channel's main stream. If the channel has
                // none, defaultStream becomes null and the rows keep their old content.
                binding.ovVideoStreamType.nameEnd = getString(R.string.key_video_encode_mainstream)
                defaultStream = channelMap?.get(channelNum)?.mainstream
                defaultStream?.let {
                    videoFormatOpenStatus(true)
                    streamData(it)
                }
            }

            getString(R.string.key_video_encode_stream_type) -> {
                binding.ovVideoStreamType.nameEnd = valueSelect
                selectCodeStreamTypeData(valueSelect)
            }

            getString(R.string.key_video_encode_compression) -> {
                binding.ovVideoEncodeCompression.nameEnd = valueSelect
                defaultStream?.videoformat?.compression?.value = when (valueSelect) {
                    "H.264" -> "h264"
                    "H.265" -> "h265"
                    else -> valueSelect
                }
            }

            getString(R.string.key_video_encode_encodingcomplexity) -> {
                binding.ovVideoEncodeEncodingcomplexity.nameEnd = valueSelect
                // Any unknown label is stored as "mainprofile".
                defaultStream?.videoformat?.encodingcomplexity?.value = when (valueSelect) {
                    getString(R.string.key_video_encode_baseline) -> "baseline"
                    getString(R.string.key_video_encode_mainprofile) -> "mainprofile"
                    getString(R.string.key_video_encode_highprofile) -> "highprofile"
                    else -> "mainprofile"
                }
            }
            getString(R.string.key_video_encode_resolution) -> {
                // With "n:label", the number becomes resolutionNum, and the min and max arrays
                // come from the first sefdefbitrate entry whose resolutionid equals it. With no
                // match, the previous arrays stay.
                if (valueSelect.contains(":")) {
                    val plits = valueSelect.split(":")
                    resolutionNum = plits[0].toInt()
                    binding.ovVideoEncodeResolution.nameEnd = plits[1]
                    val data = defaultStream?.videoformat?.sefdefbitrate?.bitratemode?.data
                    if (data != null) {
                        for (i in 0..<data.size) {
                            if (resolutionNum == data[i].resolutionid.toInt()) {
                                minToArray = strToArray(data[i].min)
                                maxToArray = strToArray(data[i].max)
                                break
                            }
                        }
                    }
                }
                // The full "n:label" text is stored; requestCode then sends the new resolution
                // with the current frame rate.
                defaultStream?.videoformat?.resolution?.value = valueSelect
                requestCode()
            }

            getString(R.string.key_video_encode_fps) -> {
                binding.ovVideoEncodeFps.nameEnd = valueSelect
                defaultStream?.videoformat?.fps?.value = valueSelect.toInt()
                requestCode()
            }

            getString(R.string.key_video_encode_bitratecontrol) -> {
                binding.ovVideoBitratecontrol.nameEnd = valueSelect
                // vbr disables the manual bitrate row and enables image quality. Any other label
                // does the opposite and sets LIMITEDCODESTREAM_MODE, which also leaves custom
                // mode.
                if (valueSelect == getString(R.string.key_video_encode_vbr)) {
                    binding.ovVideoBitrate.isClickable = false
                    binding.ovVideoBitrate.setNameColor(R.color.gray_little)
                    binding.ovVideoImageQuality.isClickable = true
                    binding.ovVideoImageQuality.setNameColor(R.color.white)
                    defaultStream?.videoformat?.bitratecontrol?.value = "vbr"
                } else {
                    binding.ovVideoBitrate.isClickable = true
                    binding.ovVideoBitrate.setNameColor(R.color.white)
                    binding.ovVideoImageQuality.isClickable = false
                    binding.ovVideoImageQuality.setNameColor(R.color.gray_little)
                    defaultStream?.videoformat?.bitratecontrol?.value = "cbr"
                    codeStreamMode = CodeStreamMode.LIMITEDCODESTREAM_MODE
                }
            }

            // Each level sets the bitrate through accordingToResolution with index level - 1 and
            // stores the level as 1..6.
            getString(R.string.key_video_encode_quality) -> {
                binding.ovVideoImageQuality.nameEnd = valueSelect
                when (valueSelect) {
                    getString(R.string.key_video_encode_bad) -> {
                        accordingToResolution(0)
                        defaultStream?.videoformat?.quality?.value = 1
                    }

                    getString(R.string.key_video_encode_commonly) -> {
                        accordingToResolution(1)
                        defaultStream?.videoformat?.quality?.value = 2
                    }

                    getString(R.string.key_video_encode_ordinary) -> {
                        accordingToResolution(2)
                        defaultStream?.videoformat?.quality?.value = 3
                    }

                    getString(R.string.key_video_encode_good) -> {
                        accordingToResolution(3)
                        defaultStream?.videoformat?.quality?.value = 4
                    }

                    getString(R.string.key_video_encode_verygood) -> {
                        accordingToResolution(4)
                        defaultStream?.videoformat?.quality?.value = 5
                    }

                    getString(R.string.key_video_encode_extremelygood) -> {
                        accordingToResolution(5)
                        defaultStream?.videoformat?.quality?.value = 6
                    }
                }
            }

            getString(R.string.key_video_encode_bitrate_mode) -> {
                if (valueSelect == getString(R.string.key_video_encode_general_mode)) {
                    codeStreamMode = CodeStreamMode.NORMAL_MODE
                }else {
                    codeStreamMode = CodeStreamMode.CUSTOME_MODE
                }
                binding.ovVideoBitrateMode.nameEnd = valueSelect
            }

            // index ties bitrate to quality: picking the third bitrate (index 2) shows the range
            // at index 2 and the "ordinary" label. Positions past 5 leave the quality label empty.
            // When the range arrays exist, they must have an entry at index.
            getString(R.string.key_video_encode_bitrate) -> {
                binding.ovVideoBitrate.nameEnd = valueSelect
                // The bitrate is stored only when the stream has a bitrate section.
                if (defaultStream?.videoformat?.bitrate != null) {
                    defaultStream?.videoformat?.bitrate?.value = valueSelect.toInt()
                }
                if (maxToArray != null && minToArray != null) {
                    binding.ovVideoBitrateRange.nameEnd = minToArray!![index] + "kb/s" + " ~ " + maxToArray!![index] + "kb/s"
                }
                val value = when (index) {
                    0 ->
                        getString(R.string.key_video_encode_bad)
                    1 ->
                        getString(R.string.key_video_encode_commonly)
                    2 ->
                        getString(R.string.key_video_encode_ordinary)
                    3 ->
                        getString(R.string.key_video_encode_good)
                    4 ->
                        getString(R.string.key_video_encode_verygood)
                    5 ->
                        getString(R.string.key_video_encode_extremelygood)
                    else ->
                        ""

                }
                binding.ovVideoImageQuality.nameEnd = value
            }

            getString(R.string.key_video_encode_gop) -> {
                binding.ovVideoGop.nameEnd = valueSelect
                if (defaultStream?.videoformat?.gop != null) {
                    defaultStream?.videoformat?.gop?.value = valueSelect.toInt()
                }
            }
        }
    }

    /**
     * Only CUSTOME_MODE is ever checked. The other two values are set by the bitrate mode and
     * bitrate control pickers.
     */
    internal enum class CodeStreamMode {
        CUSTOME_MODE,
        LIMITEDCODESTREAM_MODE,
        NORMAL_MODE
    }

    // 视频格式是否可点击，主码流和报警码流时不可点击
    @SuppressLint("SetTextI18n")
    private fun videoFormatOpenStatus(canClickOption: Boolean) {
        // A stream without a video format leaves the switch as it was.
        if (defaultStream?.videoformat == null) return
        if (canClickOption) {
            // true shows the switch in its no-click state; false loads its state from isEnabled.
            binding.ovVideoVideoformat.setNoClickStatus()
            binding.ovVideoVideoformat.isClickable = false
            binding.ovVideoVideoformat.setNameColor(R.color.gray_little)
        } else {
            videoFormatStatus = defaultStream?.videoformat?.isEnabled == true
            binding.ovVideoVideoformat.setSwitchStatus(videoFormatStatus)
            binding.ovVideoVideoformat.isClickable = true
            binding.ovVideoVideoformat.setNameColor(R.color.white)
        }
    }

    /**
     * 将字符串以","格式化为数组
     */
    internal fun strToArray(str: String): MutableList<String> {
        // Splits on "," without trimming: "256,512" gives ["256","512"], "512" gives ["512"] and
        // "" gives [""].
        return if (str.contains(","))
            str.split(",") as MutableList<String>
        else
            mutableListOf(str)
    }

    /**
     * Builds the popup's content once. Its button is relabelled as cancel and closes the window,
     * and the list is filled through showAdapterList.
     */
    fun createCopyListView(textName: String, channelList: List<String>, nameEnd: String): View {
        val inflater = LayoutInflater.from(mContext)
        view = PopupCopyViewBinding.inflate(inflater, null, false)
        view?.popLayout?.setBackgroundColor(resources.getColor(R.color.public_cardview_bg))
        view?.vTitleLine?.visibility = View.GONE
        view?.btSave?.text = getString(R.string.pickerview_cancel)
        view?.rvMain?.let {
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = RecyclerView.VERTICAL
            it.layoutManager = layoutManager
        }
        view?.btSave?.setOnClickListener {
            popupWindow.dismiss()
        }
        showAdapterList(textName, channelList, nameEnd)
        return view!!.root
    }

    private fun showAdapterList(
        textName: String,
        channelList: List<String>,
        nameEnd: String
    ) {
        view?.tvTitle?.text = textName
        if (deviceSelectChannelAdapter == null){
            // The initial selection is the item equal to nameEnd, or for "n:label" items the one
            // whose part after ":" equals it. If nothing matches, it stays at 0.
            var position = 0
            for (i in channelList.indices){
                if (channelList[i].contains(":")){
                    if (channelList[i].split(":")[1] == nameEnd){
                        position = i
                        break
                    }
                }else{
                    if (channelList[i] == nameEnd){
                        position = i
                        break
                    }
                }
            }
            // The callback reads the title back from the popup view rather than the captured
            // textName, because this adapter outlives the first popup and serves every later list.
            deviceSelectChannelAdapter = DeviceSelectChannelListAdapter(
                position,
                channelList,
                nameEnd
            ) { valueSelect, index ->
                switchItem(
                    view?.tvTitle?.text.toString(),
                    valueSelect,
                    index
                )
                // Dismisses after switchItem, so the change is applied before the window closes.
                popupWindow.dismiss()
            }
            view?.rvMain?.adapter = deviceSelectChannelAdapter
        }else{
            // Later lists reuse the adapter, with the current selection passed as nameEnd.
            deviceSelectChannelAdapter?.setData(channelList,nameEnd)
        }
    }

    /**
     * The stream type index is found by equality, in the order main 0, sub 1, third 2, alarm 3,
     * and no match sends 0. The channel and frame rate are parsed from the row texts, so both must
     * be integers. resolutionNum is -1 if no "n:label" resolution has been seen.
     */
    private fun requestCode() {
        val channel = channelMap?.get(channelNum)
        val channelValueFinal = binding.ovVideoChannel.nameEnd.toString().toInt()
        val fps = binding.ovVideoEncodeFps.nameEnd.toString().toInt()
        val codeStreamTypeFinal: Int = when (defaultStream) {
            channel?.mainstream -> {
                0
            }

            channel?.substream -> {
                1
            }

            channel?.thirdstream -> {
                2
            }

            channel?.alarmstream -> {
                3
            }

            else -> 0
        }


        val content = QvChannelFpsInfo.Content(
            channelValueFinal,
            codeStreamTypeFinal,
            resolutionNum,
            fps
        )
        viewModel.requestCodeStreamInfo(content)
    }
}
