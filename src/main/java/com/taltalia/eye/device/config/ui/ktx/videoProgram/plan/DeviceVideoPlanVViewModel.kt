/*
 * Loads one channel's recording configuration from the repository, turns it into a plan bean for
 * the screen, and writes edited or copied configurations back. A successful load stores both the
 * raw configuration and its channel. Copying, editing and refresh all work on that stored state,
 * so they need a prior successful load. Copying runs in steps: getChannelNumInfo publishes
 * per-channel flags, the screen marks targets "true", and copyChannel saves the current
 * configuration plus one copy per marked channel. It closes the popup when the save returns 0.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.plan

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoBean
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.qvlib.util.QvGsonUtil
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo

class DeviceVideoPlanVViewModel(
    private val repository: DeviceConfigVRepository
) : BaseDeviceViewModel() {

    /**
     * Pairs of channel number and flag text: "null" for the current channel, "false" for other
     * channels, and "true" for channels chosen as copy targets.
     */
    val copyInfoLiveData: MutableLiveData<ArrayList<Pair<String,String>>> = MutableLiveData()
    val planInfoLiveData: MutableLiveData<Pair<Channel, VideoPlanInfoBean>> = MutableLiveData()
    val hidePopWindow: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set together with qvDeviceRecordConfigInfo, and only after a successful load.
     */
    lateinit var mCurrentChannel: Channel

    lateinit var qvDeviceRecordConfigInfo: QvDeviceRecordConfigInfo

    /**
     * Makes every slot of a day span the whole day, from "0:0:0" to "24:0:0". Only the first slot
     * keeps a type, so a three-slot day ends with the types "standard,md,alarm", null, null.
     */
    private fun daySchedule(list: ArrayList<QvDeviceRecordConfigInfo.QvScheduleTimeInfo>){
        for (i in list.indices) {
            list[i].start = "0:0:0"
            list[i].end = "24:0:0"
            if (i == 0){
                list[i].type = "standard,md,alarm"
            }else{
                list[i].type = null
            }
        }
    }

    fun copyChannel(copyInfoList: List<Pair<String, String>>) {
        // The current configuration always goes first in the saved list.
        val newList: MutableList<QvDeviceRecordConfigInfo> = mutableListOf()
        newList.add(qvDeviceRecordConfigInfo)
        for (i in copyInfoList.indices) {
            val data = copyInfoList[i]
            // Index 0 is never copied. With [("1","null"),("2","true"),("3","false")], only
            // channel 2 gets a copy.
            if (i == 0 && data.second == "true") {
                continue
            }
            if (data.second == "true") {
                // The copy keeps every setting but takes its channel number from the pair; toInt
                // throws if the first element is not numeric.
                val copiedInfo = QvDeviceRecordConfigInfo(data.first.toInt(),qvDeviceRecordConfigInfo.recordStream,qvDeviceRecordConfigInfo.prerecord,qvDeviceRecordConfigInfo.redundancy,qvDeviceRecordConfigInfo.packetLength,qvDeviceRecordConfigInfo.recordControl,qvDeviceRecordConfigInfo.recordSchedule)
                newList.add(copiedInfo)
            }
        }
        saveVideoPlanInfo(newList){
            // A code of 0 counts as success and closes the copy popup.
            if (it == 0){
                hidePopWindow.postValue(true)
            }
        }
    }

    fun getChannelList(): List<Channel> = device.channelList

    fun getChannelNumInfo(channel: Int) {
        val data = arrayListOf<Pair<String,String>>()
        device.channelList.forEach {
            if (it.channelNo == channel) {
                data.add(Pair(it.channelNo.toString(), "null"))
            } else {
                data.add(Pair(it.channelNo.toString(), "false"))
            }
        }
        copyInfoLiveData.postValue(data)
    }

    fun getDeviceRecordPlanInfo(channel: Channel) {
        launch {
            val result = repository.getDeviceVideoPlanInfo(uid, channel.channelNo)
            // On failure, the stored configuration and channel keep their previous values.
            if (result.retSuccess()) {
                QvGsonUtil.getInstance().toJson(result.result)
                qvDeviceRecordConfigInfo = result.result
                mCurrentChannel = channel
                val videoPlanInfoBean = VideoPlanInfoBean.convertToVideoPlanInfoBean(result.result)
                planInfoLiveData.postValue(Pair(channel, videoPlanInfoBean))
            } else {
                showResult(result.code)
            }
            // The load result is reported whether or not the call succeeded.
            setLoadRet(result.retSuccess())
        }
    }

    fun getInitChannel(): Channel = channel


    fun refresh() {
        // Does nothing until a first load has succeeded.
        if (this::mCurrentChannel.isInitialized) {
            getDeviceRecordPlanInfo(mCurrentChannel)
        }
    }

    fun saveVideoPlanInfo(qvDeviceRecordConfigList: List<QvDeviceRecordConfigInfo>,block: (Int) -> Unit) {
        launch {
            val code = repository.setDeviceVideoPlanInfo(uid, qvDeviceRecordConfigList)
            // The callback receives the raw code before the result is shown.
            block(code)
            showResult(code)
        }
    }

    /**
     * Rewrites the stored configuration in place so that each non-null weekday list records all
     * day. It does not save, so saveVideoPlanInfo has to follow for the change to be sent. Each
     * list is cast to ArrayList, which the stored lists need to be.
     */
    internal fun modifyQvDeviceRecordConfigInfo() {
        val recordSchedule = qvDeviceRecordConfigInfo.recordSchedule
        val mondayScheduleList = recordSchedule?.mondayScheduleList
        if (mondayScheduleList != null) {
            daySchedule(mondayScheduleList as ArrayList)
        }
        val tuesdayScheduleList = recordSchedule?.tuesdayScheduleList
        if (tuesdayScheduleList != null) {
            daySchedule(tuesdayScheduleList as ArrayList)
        }
        val wednesdayScheduleList = recordSchedule?.wednesdayScheduleList
        if (wednesdayScheduleList != null) {
            daySchedule(wednesdayScheduleList as ArrayList)
        }
        val thursdayScheduleList = recordSchedule?.thursdayScheduleList
        if (thursdayScheduleList != null) {
            daySchedule(thursdayScheduleList as ArrayList)
        }
        val fridayScheduleList = recordSchedule?.fridayScheduleList
        if (fridayScheduleList != null) {
            daySchedule(fridayScheduleList as ArrayList)
        }
        val saturdayScheduleList = recordSchedule?.saturdayScheduleList
        if (saturdayScheduleList != null) {
            daySchedule(saturdayScheduleList as ArrayList)
        }
        val sundayScheduleList = recordSchedule?.sundayScheduleList
        if (sundayScheduleList != null) {
            daySchedule(sundayScheduleList as ArrayList)
        }
    }
}
