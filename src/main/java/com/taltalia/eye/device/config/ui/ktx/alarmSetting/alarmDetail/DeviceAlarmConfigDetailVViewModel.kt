/*
 * Holds one device's alarm detail settings and moves them between the view and the repository.
 * Each query method launches a coroutine that fetches motion detection, video lost or shelter, or
 * alarm input info for a channel. On success it posts the result to LiveData and passes the
 * response code to showResult. Either way it posts a disableState pair telling the view whether
 * that alarm type loaded. Edit methods change the object already held in LiveData, repost it and
 * launch a save, so a query must have delivered a value first or the edit does nothing.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.eye.publico.widget.SensitivitySeekBarListener
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo

class DeviceAlarmConfigDetailVViewModel(private val repository: DeviceConfigVRepository) : BaseDeviceViewModel(), DeviceAlarmConfigDetailVContract.ViewModel {

    lateinit var qvAlarmMotionDetectionVInfo: QvAlarmMotionDetectionVInfo
    val motionDetectionInfoState = MutableLiveData<QvAlarmMotionDetectionVInfo>()
    /**
     * First is whether the last query succeeded; second is the alarm type key, the same keys
     * switchMotionDetectionEnable branches on.
     */
    val disableState = MutableLiveData<Pair<Boolean, String>>()
    val alarmInputArr = MutableLiveData<List<QvAlarmInputInfo>>()
    val videoLostState = MutableLiveData<QvAlarmVideoLostInfo>()
    /**
     * Stays null until setAlarmInputChannelList is called.
     */
    private var alarmInputChannelList: List<Channel>? = null

    override fun queryMotionDetectionInfo(channelNo: Int){
        launch {
            val motionDetectionInfo = repository.getAlarmMotionDetectionInfo(uid, channelNo)
            if (motionDetectionInfo.retSuccess()) {
                motionDetectionInfoState.postValue(motionDetectionInfo.result)
                disableState.postValue(true to "alarm_motion_detection")
                // showResult runs only on success; a failed query posts just the false state.
                showResult(motionDetectionInfo.code)
            } else {
                disableState.postValue(false to "alarm_motion_detection")
            }
        }
    }

    override fun queryVideoShelterInfo(channelNo: Int, index: Int){
        launch {
            // Shares one repository call with queryVideoLostInfo; only the disableState key
            // differs, and both post to videoLostState.
            val videoShelter = repository.getVideoLostOrVideoShelterInfo(uid, channelNo, index)
            if (videoShelter.retSuccess()){
                disableState.postValue(true to "alarm_video_shelter")
                videoLostState.postValue(videoShelter.result)
                showResult(videoShelter.code)
            } else {
                disableState.postValue(false to "alarm_video_shelter")
            }
        }
    }

    override fun setMotionDetectionSensitivity(p: Int, listener: SensitivitySeekBarListener) {
        // With no motion info loaded nothing is saved, but the listener below is still called.
        motionDetectionInfoState.value
            ?.apply {
                sensitivity = p
            }
            ?.let { saveMotionDetectionInfo(it) }
        listener.callback()
    }

    override fun switchMotionDetectionEnable(isEnable: Boolean, delayTime: Int, id: Int, alarmType: String, alarmNormalType: String) {
        // An alarmType matching no branch does nothing.
        when(alarmType) {
            "alarm_motion_detection" -> {
                // The elvis return leaves the whole method when no motion info has been loaded
                // yet.
                val motionDetectionInfo = motionDetectionInfoState.value
                    ?.apply {
                        // This applies isEnable to the stored flag.
                        isEnabled = isEnable
                    } ?: return
                // Reposts the same changed object so observers redraw with the new flag.
                motionDetectionInfoState.postValue(motionDetectionInfo)
                saveMotionDetectionInfo(motionDetectionInfo)
            }
            "alarm_input" -> {
                // The input whose id is the channel row's number: the list holds every input, or
                // only the one picked.
                alarmInputArr.value?.find { it.id == id }
                    ?.apply {
                        this.id = id
                        alarmin.isEnabled = isEnable
                        // the enable switch passes no type: the input's type stays
                        if (alarmNormalType.isNotEmpty()) alarmin.type = alarmNormalType
                        // Saves the changed input; alarmInputArr is not reposted here.
                        saveAlarmInputInfo(this)
                    }
            }
            "alarm_video_lost" -> {
                setVideoLostOrShelter(isEnable, delayTime, id, 0)
            }
            "alarm_video_shelter" -> {
                setVideoLostOrShelter(isEnable, delayTime, id, 1)
            }
        }
    }

    override fun saveMotionDetectionInfo(info: QvAlarmMotionDetectionVInfo) {
        launch {
            val result = repository.setAlarmMotionDetectionInfo(uid, info)

            // The save call's return is converted to an int code for showResult.
            showResult(result.toInt())
        }
    }

    override fun getChannelList(): List<Channel> {
        return device.channelList
    }

    override fun getAlarmInputChannelList(): List<Channel>? {
        return alarmInputChannelList
    }

    /**
     * Only the size of list is used. Three inputs give channels named "1", "2" and "3" with
     * channelNo 1 to 3. An empty list gives an empty list, not null.
     */
    override fun setAlarmInputChannelList(list: List<QvAlarmInputInfo>) {
        alarmInputChannelList = mutableListOf<Channel>().apply {
            for (index in list.indices) {
                Channel().apply {
                    chanName = (index + 1).toString()
                    channelNo = index + 1
                }.let { channel ->
                    this.add(channel)
                }
            }
        }
    }

    override fun queryVideoLostInfo(channelNo: Int, index: Int) {
        launch {
            // index is passed through to the repository and selects which kind of info comes back.
            val videoLost = repository.getVideoLostOrVideoShelterInfo(uid, channelNo, index)
            if (videoLost.retSuccess()){
                disableState.postValue(true to "alarm_video_lost")
                videoLostState.postValue(videoLost.result)
                showResult(videoLost.code)
            } else {
                disableState.postValue(false to "alarm_video_lost")
            }
        }
    }

    override fun saveVideoLostInfo(index: Int, info: QvAlarmVideoLostInfo) {
        launch {
            // The save targets info.id, which setVideoLostOrShelter has just set to the channel
            // id.
            val result = repository.setVideoLostInfo(uid, info.id, info)

            showResult(result.toInt())
        }
    }

    override fun queryAlarmInputInfo(channelNo: Int) {
        launch {
            val alarmInput = repository.getAlarmInputInfo(uid, channelNo)
            if(alarmInput.retSuccess()){
                disableState.postValue(true to "alarm_input")
                // Only the first entry is stamped with the queried channel number.
                alarmInput.result!![0].channelNo = channelNo
                // The whole list is posted, so the alarm_input branch can find any entry by id.
                alarmInputArr.postValue(alarmInput.result)
                showResult(alarmInput.code)
            } else {
                disableState.postValue(false to "alarm_input")
            }
        }
    }

    override fun saveAlarmInputInfo(info: QvAlarmInputInfo) {
        launch {
            val result = repository.setAlarmInputInfo(uid, info)

            showResult(result.toInt())
        }
    }

    // type: 0 for video lost, 1 for video shelter
    private fun setVideoLostOrShelter(isEnable: Boolean, delayTime: Int, id: Int, type: Int){
        // The reply holds the part of the type asked for (lost or shelter), which gets isEnable;
        // the save goes to the channel id.
        videoLostState.value?.apply {
            // The fetched object is tagged with the channel id before saving.
            this.id = id
            // Both parts get isEnable whatever type is, since each is null-checked separately.
            videoshelter?.isEnabled = isEnable
            // -1 means leave the shelter sensitivity as it is; a delayTime of 5 sets it to 5.
            if (delayTime != -1) {
                videoshelter?.sensitivity = delayTime
            }
            videolost?.isEnabled = isEnable
            videoLostState.postValue(this)
            // type is passed on only here; the object changed above is the same for 0 and 1.
            saveVideoLostInfo(type,this)
        }
    }

}
