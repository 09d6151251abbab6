/*
 * Loads, edits, copies and saves a channel's weekly alarm schedule through a repository, and
 * publishes the results through LiveData. A successful query keeps the fetched per-day programs in
 * qvDeviceAlarmProgramInfoList and posts them to observers. Edits and channel copies change that
 * cached list in place, and both do nothing while it is null, so a query must succeed first.
 * Failed requests pass their code to showResult.
 */
package com.taltalia.eye.device.config.ui.ktx.ala

import androidx.lifecycle.MutableLiveData

import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.DeviceAlarmGuardVContract
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.AlarmChannelInfo
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.DeviceAlarmGuardConfigVRepository
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfDay
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo

class DeviceAlarmGuardPlanVViewModel(
    private val repository: DeviceAlarmGuardConfigVRepository,
) : BaseDeviceViewModel(),
    DeviceAlarmGuardVContract.ViewModel {

    /**
     * Holds the last successfully queried schedule; the edit and copy methods change these objects
     * directly, and saving sends the whole list.
     */
    var qvDeviceAlarmProgramInfoList: ArrayList<QvDeviceVSUAlarmProgramInfo>? = null

    val qvDeviceAlarmProgramInfo = MutableLiveData<List<QvDeviceVSUAlarmProgramInfo>>()

    val qvDeviceCopyChannelInfo = MutableLiveData<QvAlarmChannelInfo>()

    val hidePopWindow = MutableLiveData<Boolean>()

    override fun queryAlarmMotionDetectionSchedule(channelId: String, alarmNumType: Int) {
        launch(block = {
            val result = repository.requestAlarmProgram(uid, channelId, alarmNumType)
            if (result.retSuccess()) {
                // The cached list and the posted value are the same objects, so later in-place
                // edits also show up in what observers received.
                qvDeviceAlarmProgramInfoList =
                    result.result as ArrayList<QvDeviceVSUAlarmProgramInfo>?
                qvDeviceAlarmProgramInfo.postValue(result.result)
            } else {
                showResult(result.code)
            }
        })
    }

    override fun saveAlarmMotionDetectionSchedule(
        list: List<QvDeviceVSUAlarmProgramInfo>,
        alarmNumType: Int,
        block: () -> Unit
    ) {
        launch(block = {
            val result = repository.saveAlarmProgram(uid, list, alarmNumType)
            if (result == 0) {
                hidePopWindow.postValue(true)
                block.invoke()
            }
            showResult(result)
        })
    }

    override fun requestCopyChannel() {
        launch(block = {
            val result = repository.requestAlarmChannel(uid)
            if (result.retSuccess()) {
                qvDeviceCopyChannelInfo.postValue(result.result)
            } else {
                showResult(result.code)
            }
        })
    }

    internal fun modifyQvDeviceRecordConfigInfo(channelId: String,
                                                planDayList: ArrayList<VideoPlanInfoOfDay>) {
        qvDeviceAlarmProgramInfoList?.let {
            // Days are paired with cached entries by position, so planDayList must follow the same
            // day order and must not be longer than the cached list.
            for (dayIndex in planDayList.indices) {
                val dayInfo = planDayList[dayIndex]
                // Only the first day entry carries the channel id.
                if (dayIndex == 0) {
                    it[dayIndex].channelStr = channelId
                }
                for (periodIndex in dayInfo.periodList.indices) {
                    val periodInfo = dayInfo.periodList[periodIndex]
                    // A null dateTimeList skips these writes, but a period index past its end
                    // throws; the enabled flag is the first element of typeEnableList, cast to
                    // Boolean.
                    it[dayIndex].dateTimeList?.get(periodIndex)?.startTime = periodInfo.startTime
                    it[dayIndex].dateTimeList?.get(periodIndex)?.endTime = periodInfo.endTime
                    it[dayIndex].dateTimeList?.get(periodIndex)?.isEnabled =
                        periodInfo.typeEnableList[0] as Boolean
                }
            }
        }
    }

    fun getChannelNumInfo(
        channelId: Int,
        channelInfo: QvAlarmChannelInfo
    ): List<Pair<String, AlarmChannelInfo>> {
        // Example: for channels 1, 2 and 3 with channelId 2, the result is [whole "false", "1"
        // "false", "2" "null", "3" "false"]. If no channel matches, no whole entry is added.
        val itemdatas: MutableList<Pair<String, AlarmChannelInfo>> = mutableListOf()
        for (channel in channelInfo.channelList) {
            if (channel.id == channelId) {
                itemdatas.add(Pair(channel.id.toString(), AlarmChannelInfo("null", channel.channeltype)))
                itemdatas.add(
                    0, Pair(
                        App.context.getString(R.string.key_video_plan_whole),
                        AlarmChannelInfo("false", channel.channeltype)
                    )
                )
            } else {
                itemdatas.add(Pair(channel.id.toString(), AlarmChannelInfo("false", channel.channeltype)))
            }
        }
        return itemdatas
    }

    fun copyChannel(copyInfoList: List<Pair<String, AlarmChannelInfo>>, alarmNumType: Int) {
        val builder = StringBuilder()
        for (index in copyInfoList.indices) {
            val item = copyInfoList[index]
            // The leading "whole" entry is not a channel id
            if (index == 0 && item.second.isChecked == "true") {
                continue
            }
            // The current channel, marked "null", is always included, and checked channels are
            // joined with it. Example: 1 "true", 2 "null" and 3 "false" give "1,2".
            if (item.second.isChecked == "true" || item.second.isChecked == "null") {
                builder.append(item.first).append(",")
            }
        }
        // When nothing is selected, the function returns without saving; otherwise the trailing
        // comma is removed.
        val channelIds = if (builder.isEmpty()) return else builder.toString().substring(0, builder.length - 1)

        // The ids are written only to the first cached entry, the same slot the schedule edit
        // uses, and then the whole list is saved with an empty callback.
        qvDeviceAlarmProgramInfoList?.let { it[0].channelStr = channelIds.toString() }
        qvDeviceAlarmProgramInfoList?.let { saveAlarmMotionDetectionSchedule(it, alarmNumType) {} }
    }
}
