/*
 * Turns clicks on the video configuration screen's rows into popups, input dialogs, switch toggles
 * or a save request. Each handler reads the screen's shared state from the activity (the channel
 * map, the current channel number, the default stream, the stream mode and the switch flags) and
 * hands option lists to the activity's popup and dialog helpers. The codec, profile, resolution
 * and frame rate handlers pick which stream of the current channel to read by matching the stream
 * type row's displayed text against localized labels. Bitrate, quality and mode options come from
 * the activity's default stream instead. Saving copies the switch states into that stream, writes
 * it back into the channel and passes the channel to the view model.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import android.view.View
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceVideoConfigurationBinding
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo

/**
 * A single instance serves every row on the screen, dispatching on which view was clicked; it
 * holds the binding and the activity, and keeps no state of its own.
 */
class DeviceVideoConfigurationClickListener(
    private val binding: DcActivityDeviceVideoConfigurationBinding,
    private val activity: DeviceVideoConfigurationActivity,
): (View) -> Unit {
    /**
     * Each branch compares the clicked view against a row of the binding; a view that matches no
     * branch is ignored.
     */
    override fun invoke(view: View) {
        when (view) {
            binding.ovVideoChannel -> {
                // With no channels loaded there is nothing to offer, so no popup is shown.
                if (activity.channelMap.isNullOrEmpty())
                    return
                // The channel map's keys become the popup options, so the labels shown are the
                // map's key strings.
                val popData = activity.channelMap?.keys?.toList() as MutableList<String>
                activity.showPopView(
                    binding.ovVideoChannel.name,
                    binding.ovVideoChannel.nameEnd,
                    popData
                )
            }

            binding.ovVideoStreamType -> {
                // Only streams that exist on the current channel are offered; if the channel is
                // not in the map, the list stays empty and an empty popup is still shown.
                val tempVideoInf = activity.channelMap?.get(activity.channelNum)
                val streamList = mutableListOf<String>()

                if (tempVideoInf?.mainstream != null)
                    streamList.add(activity.getString(R.string.key_video_encode_mainstream))
                if (tempVideoInf?.substream != null)
                    streamList.add(activity.getString(R.string.key_video_encode_substream))
                if (tempVideoInf?.alarmstream != null)
                    streamList.add(activity.getString(R.string.key_video_encode_alarmstream))
                if (tempVideoInf?.thirdstream != null)
                    streamList.add(activity.getString(R.string.key_video_encode_thirdstream))

                activity.showPopView(
                    binding.ovVideoStreamType.name,
                    binding.ovVideoStreamType.nameEnd,
                    streamList
                )
            }

            binding.ovVideoEncodeCompression -> {
                val tempVideoInfo1 = activity.channelMap?.get(activity.channelNum)
                var supported: String? = null

                // The stream is chosen by the text on the stream type row, so that row must hold
                // one of the four localized labels; any other text leaves supported null and no
                // popup appears.
                when (activity.binding.ovVideoStreamType.nameEnd) {
                    activity.getString(R.string.key_video_encode_mainstream) -> {
                        supported = tempVideoInfo1?.mainstream?.videoformat?.compression?.supported
                    }

                    activity.getString(R.string.key_video_encode_substream) -> {
                        supported = tempVideoInfo1?.substream?.videoformat?.compression?.supported
                    }

                    activity.getString(R.string.key_video_encode_alarmstream) -> {
                        supported = tempVideoInfo1?.alarmstream?.videoformat?.compression?.supported
                    }

                    activity.getString(R.string.key_video_encode_thirdstream) -> {
                        supported = tempVideoInfo1?.thirdstream?.videoformat?.compression?.supported
                    }
                }

                // Each token from strToArray is shown as typed except the two codec names, so
                // tokens h264, h265 and mjpeg become H.264, H.265 and mjpeg.
                supported?.let {
                    val compressionList = activity.strToArray(it).map { s ->
                        when (s) {
                            "h264" -> "H.264"
                            "h265" -> "H.265"
                            else -> s
                        }
                    }.toMutableList()
                    activity.showPopView(
                        binding.ovVideoEncodeCompression.name,
                        binding.ovVideoEncodeCompression.nameEnd,
                        compressionList
                    )
                }
            }

            binding.ovVideoEncodeEncodingcomplexity -> {
                var profileList: MutableList<String>
                val tempVideoInfo2 = activity.channelMap?.get(activity.channelNum)
                var supported: String? = null
                // The stream is found the same way as for compression, from the stream type row's
                // text.
                when (activity.binding.ovVideoStreamType.nameEnd) {
                    activity.getString(R.string.key_video_encode_mainstream) -> {
                        supported = tempVideoInfo2?.mainstream?.videoformat?.encodingcomplexity?.supported
                    }

                    activity.getString(R.string.key_video_encode_substream) -> {
                        supported = tempVideoInfo2?.substream?.videoformat?.encodingcomplexity?.supported
                    }

                    activity.getString(R.string.key_video_encode_alarmstream) -> {
                        supported = tempVideoInfo2?.alarmstream?.videoformat?.encodingcomplexity?.supported
                    }

                    activity.getString(R.string.key_video_encode_thirdstream) -> {
                        supported = tempVideoInfo2?.thirdstream?.videoformat?.encodingcomplexity?.supported
                    }
                }
                supported?.let {
                    // Tokens are swapped in place for localized profile names; any token other
                    // than the three known profiles is shown unchanged.
                    profileList = activity.strToArray(it)
                    for (i in profileList.indices) {
                        when (profileList[i]) {
                            "baseline" -> profileList[i] = activity.getString(R.string.key_video_encode_baseline)
                            "mainprofile" -> profileList[i] = activity.getString(R.string.key_video_encode_mainprofile)
                            "highprofile" -> profileList[i] = activity.getString(R.string.key_video_encode_highprofile)
                        }
                    }
                    activity.showPopView(
                        binding.ovVideoEncodeEncodingcomplexity.name,
                        binding.ovVideoEncodeEncodingcomplexity.nameEnd,
                        profileList
                    )
                }
            }

            binding.ovVideoEncodeResolution -> {
                val tempVideoInfo3 = activity.channelMap?.get(activity.channelNum)
                var supported: String? = null

                // The stream is found from the stream type row's text, and the supported
                // resolutions go into the popup exactly as strToArray returns them.
                when (activity.binding.ovVideoStreamType.nameEnd) {
                    activity.getString(R.string.key_video_encode_mainstream) -> {
                        supported =
                            tempVideoInfo3?.mainstream?.videoformat?.resolution?.supported
                    }

                    activity.getString(R.string.key_video_encode_substream) -> {
                        supported =
                            tempVideoInfo3?.substream?.videoformat?.resolution?.supported
                    }

                    activity.getString(R.string.key_video_encode_alarmstream) -> {
                        supported =
                            tempVideoInfo3?.alarmstream?.videoformat?.resolution?.supported
                    }

                    activity.getString(R.string.key_video_encode_thirdstream) -> {
                        supported =
                            tempVideoInfo3?.thirdstream?.videoformat?.resolution?.supported
                    }
                }
                supported?.let {
                    val resolutionList = activity.strToArray(it)
                    activity.showPopView(
                        binding.ovVideoEncodeResolution.name,
                        binding.ovVideoEncodeResolution.nameEnd,
                        resolutionList
                    )
                }
            }

            binding.ovVideoEncodeFps -> {
                val tempVideoInfo4 = activity.channelMap?.get(activity.channelNum)
                // When a matching stream is found, its max replaces the starting 0, and that max
                // may be null.
                var range: Int? = 0
                when (activity.binding.ovVideoStreamType.nameEnd) {
                    activity.getString(R.string.key_video_encode_mainstream) -> {
                        range = tempVideoInfo4?.mainstream?.videoformat?.fps?.max
                    }

                    activity.getString(R.string.key_video_encode_substream) -> {
                        range = tempVideoInfo4?.substream?.videoformat?.fps?.max
                    }

                    activity.getString(R.string.key_video_encode_alarmstream) -> {
                        range = tempVideoInfo4?.alarmstream?.videoformat?.fps?.max
                    }

                    activity.getString(R.string.key_video_encode_thirdstream) -> {
                        range = tempVideoInfo4?.thirdstream?.videoformat?.fps?.max
                    }
                }
                // Options run from 1 up to the stream's maximum frame rate, so a max of 25 gives
                // "1" to "25"; a null, zero or negative max gives an empty list.
                val fpsList: MutableList<String> = (1..(range ?: 0)).map { it.toString() }.toMutableList()
                activity.showPopView(
                    binding.ovVideoEncodeFps.name,
                    binding.ovVideoEncodeFps.nameEnd,
                    fpsList
                )
            }

            binding.ovVideoBitratecontrol -> {
                var bitrateEncoding: MutableList<String>
                // Unlike the rows above, this reads the activity's default stream and ignores the
                // stream type row, so the activity must keep that stream in step with the
                // selection.
                var supported: String? = activity.defaultStream?.videoformat?.bitratecontrol?.supported
                supported?.let {
                    bitrateEncoding = activity.strToArray(it)
                    // Known rate-control tokens become localized labels; any other token is shown
                    // as it came.
                    for (i in bitrateEncoding.indices) {
                        when (bitrateEncoding[i]) {
                            "vbr" -> bitrateEncoding[i] = activity.getString(R.string.key_video_encode_vbr)
                            "cbr" -> bitrateEncoding[i] = activity.getString(R.string.key_video_encode_cbr)
                        }
                    }
                    activity.showPopView(
                        binding.ovVideoBitratecontrol.name,
                        binding.ovVideoBitratecontrol.nameEnd,
                        bitrateEncoding
                    )
                }
            }

            binding.ovVideoImageQuality -> {
                var imageList: MutableList<String>
                // This reads the quality choices from the default stream, not from the stream type
                // row.
                var supported: String? = activity.defaultStream?.videoformat?.quality?.supported
                supported?.let {
                    imageList = activity.strToArray(it)
                    for (i in imageList.indices) {
                        // Quality levels arrive as the digits 1 to 6 and are replaced by localized
                        // labels; any other token is left as it came.
                        when (imageList[i]) {
                            "1" -> imageList[i] = activity.getString(R.string.key_video_encode_bad)
                            "2" -> imageList[i] = activity.getString(R.string.key_video_encode_commonly)
                            "3" -> imageList[i] = activity.getString(R.string.key_video_encode_ordinary)
                            "4" -> imageList[i] = activity.getString(R.string.key_video_encode_good)
                            "5" -> imageList[i] = activity.getString(R.string.key_video_encode_verygood)
                            "6" -> imageList[i] = activity.getString(R.string.key_video_encode_extremelygood)
                        }
                    }
                    activity.showPopView(
                        binding.ovVideoImageQuality.name,
                        binding.ovVideoImageQuality.nameEnd,
                        imageList
                    )
                }
            }

            binding.ovVideoBitrateMode -> {
                var range: String = ""
                var supported: List<QvVideoConfigInfo.Data>? = activity.defaultStream?.videoformat?.sefdefbitrate?.bitratemode?.data
                supported?.let {
                    // The popup always has exactly two entries, and the custom entry carries the
                    // range text from selectCustomRange appended directly to its label.
                    range = activity.selectCustomRange(it)
                    val bitrateModeList: MutableList<String> = arrayListOf(
                        activity.getString(R.string.key_video_encode_general_mode),
                        activity.getString(R.string.key_video_encode_custom_mode)+range
                    )
                    activity.showPopView(
                        binding.ovVideoBitrateMode.name,
                        binding.ovVideoBitrateMode.nameEnd,
                        bitrateModeList
                    )
                }
            }

            binding.ovVideoBitrate -> {
                var bitrateList: MutableList<String>
                var supported: String? = activity.defaultStream?.videoformat?.bitrate?.supported
                var value: Int? = 0
                supported?.let {
                    // Normal and limited modes pick from the supported list, custom mode asks for
                    // a typed value, and any other mode does nothing.
                    when(activity.codeStreamMode) {
                        DeviceVideoConfigurationActivity.CodeStreamMode.NORMAL_MODE,
                        DeviceVideoConfigurationActivity.CodeStreamMode.LIMITEDCODESTREAM_MODE-> {
                            bitrateList = activity.strToArray(it)
                            activity.showPopView(
                                binding.ovVideoBitrate.name,
                                binding.ovVideoBitrate.nameEnd,
                                bitrateList
                            )
                        }
                        DeviceVideoConfigurationActivity.CodeStreamMode.CUSTOME_MODE -> {
                            val title = activity.getString(R.string.key_video_encode_bitrate)
                            value = activity.defaultStream?.videoformat?.bitrate?.value
                            // The dialog opens prefilled with the stream's current bitrate, and
                            // the listener gets the activity so it can apply the entered value.
                            activity.showInputDialog(title, value.toString(), VideoBitrateNameEndListener(activity))
                        }
                        else -> {}
                    }

                }
            }

            binding.ovVideoGop -> {
                val title = activity.getString(R.string.key_video_encode_gop)
                val range = activity.getString(R.string.key_video_encode_gop_range)
                // The dialog is seeded with the GOP range text rather than a current value, and
                // its listener gets the binding so it can update the row.
                activity.showInputDialog(title, range, VideoGopNameEndListener(binding))
            }

            binding.ovVideoVideoformat -> {
                val tempVideoInfo: QvVideoConfigInfo.Channel? = activity.channelMap?.get(activity.channelNum)
                // When the default stream matches the channel's main or alarm stream, the video
                // format row is locked instead of toggled.
                if (activity.defaultStream == tempVideoInfo?.mainstream ||
                    activity.defaultStream == tempVideoInfo?.alarmstream) {
                    binding.ovVideoVideoformat.apply {
                        val format = tempVideoInfo?.mainstream?.videoformat
                        // The row is only greyed and made unclickable if the main stream has a
                        // video format; otherwise the click changes nothing.
                        format?.let {
                            setNoClickStatus()
                            setClickable(false)
                            setNameColor(R.color.gray_little)
                        }
                    }
                }else {
                    if (activity.defaultStream?.videoformat != null) {
                        // The activity flag holds the state, and the switch only mirrors it after
                        // each flip.
                        activity.videoFormatStatus = !activity.videoFormatStatus
                        binding.ovVideoVideoformat.setSwitchStatus(activity.videoFormatStatus)
                        val f = activity.defaultStream?.videoformat
                        binding.ovVideoVideoformat.setClickable(true)
                        binding.ovVideoVideoformat.setNameColor(R.color.white)
                    }else {
                        // With no video format on the default stream, the row is greyed and
                        // disabled instead of toggled.
                        binding.ovVideoVideoformat.setClickable(false)
                        binding.ovVideoVideoformat.setNameColor(R.color.gray_little)

                    }
                }
            }

            binding.ovVideoAudioformat -> {
                // The flag flips on every click and the switch is updated to match; no other row
                // is affected.
                activity.audioFormatStatus = !activity.audioFormatStatus
                binding.ovVideoAudioformat.setSwitchStatus(activity.audioFormatStatus)
            }

            binding.ovVideoH264plus -> {
                activity.h264plusFormatStatus = !activity.h264plusFormatStatus
                binding.ovVideoH264plus.setSwitchStatus(activity.h264plusFormatStatus)
                // Turning H.264+ on greys out and disables the bitrate control and GOP rows;
                // turning it off restores both, so the two rows always follow this flag.
                if (activity.h264plusFormatStatus) {
                    binding.ovVideoBitratecontrol.setNameColor(R.color.gray_little)
                    binding.ovVideoGop.setNameColor(R.color.gray_little)
                    binding.ovVideoBitratecontrol.isClickable = false
                    binding.ovVideoGop.isClickable = false
                } else {
                    binding.ovVideoBitratecontrol.setNameColor(R.color.white)
                    binding.ovVideoGop.setNameColor(R.color.white)
                    binding.ovVideoBitratecontrol.isClickable = true
                    binding.ovVideoGop.isClickable = true
                }
            }

            binding.btnSave -> {
                val channel: QvVideoConfigInfo.Channel? =
                    activity.channelMap?.get(activity.channelNum)
                // The channel id is parsed from the channel row's text, and toInt throws
                // NumberFormatException if that text is not a whole number.
                channel?.id = binding.ovVideoChannel.nameEnd.toInt()
                activity.defaultStream?.videoformat?.isEnabled =
                    binding.ovVideoVideoformat.switchStatus
                // A new audio format object built from the switch state replaces the stream's
                // existing one.
                activity.defaultStream?.audioformat =
                    QvVideoConfigInfo.AudioFormat(binding.ovVideoAudioformat.switchStatus)
                activity.defaultStream?.h264plus?.isEnable =
                    binding.ovVideoH264plus.switchStatus
                if (channel != null) {
                    // The default stream is compared with each stream slot, and the first slot it
                    // equals is assigned it again; if none match, the slots stay as they were but
                    // the id and switch values set above remain on the objects they were written
                    // to.
                    when (activity.defaultStream) {
                        channel.mainstream -> {
                            channel.mainstream = activity.defaultStream
                        }

                        channel.substream -> {
                            channel.substream = activity.defaultStream
                        }

                        channel.alarmstream -> {
                            channel.alarmstream = activity.defaultStream
                        }

                        channel.thirdstream -> {
                            channel.thirdstream = activity.defaultStream
                        }
                    }
                }
                // Nothing is sent when the current channel is not in the map.
                if (channel != null) {
                    activity.viewModel.requestSaveInfo(channel)
                }
            }
        }

    }
}
