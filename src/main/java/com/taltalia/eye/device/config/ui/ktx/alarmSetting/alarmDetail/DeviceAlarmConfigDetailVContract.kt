/*
 * Declares the alarm detail screen's view and view model. It covers queries by channel number for
 * motion detection, video shelter, video loss and alarm input, and saves for three of them. The
 * shelter and loss queries also take an index, and the channel lists behind the pickers come from
 * here too.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail

import com.taltalia.eye.publico.entity.Channel
import com.taltalia.eye.publico.widget.SensitivitySeekBarListener
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo

class DeviceAlarmConfigDetailVContract {
    interface View {
        fun showAlarmInputView(info: QvAlarmInputInfo)
        fun showChannelNameView(channelName: String)
        fun showDeviceTypePopWindow()
        /**
         * The info may be null, so the view must cope with nothing loaded.
         */
        fun showMotionDetectionView(info: QvAlarmMotionDetectionVInfo?)
        fun showSelectChannelPopWindow(channelList: List<Channel?>)
    }

    interface ViewModel {
        fun queryMotionDetectionInfo(channelNo: Int)
        fun queryVideoShelterInfo(channelNo: Int, index: Int)
        fun queryVideoLostInfo(channelNo: Int, index: Int)
        fun queryAlarmInputInfo(channelNo: Int)
        fun setMotionDetectionSensitivity(p: Int, listener: SensitivitySeekBarListener)
        fun switchMotionDetectionEnable(isEnable: Boolean, delayTime: Int, id: Int, alarmType: String, alarmNormalType: String)
        fun saveMotionDetectionInfo(info: QvAlarmMotionDetectionVInfo)
        fun saveVideoLostInfo(index: Int, info: QvAlarmVideoLostInfo)
        fun saveAlarmInputInfo(info: QvAlarmInputInfo)
        fun getChannelList(): List<Channel>
        /**
         * Unlike getChannelList this may return null.
         */
        fun getAlarmInputChannelList(): List<Channel>?
        fun setAlarmInputChannelList(list: List<QvAlarmInputInfo>)
    }
}
