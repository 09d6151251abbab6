/*
 * Runs each video settings request in the inherited launch using the inherited uid, and posts only
 * successful results to LiveData for the screen to observe. A result that does not succeed leaves
 * its LiveData unchanged.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import androidx.lifecycle.MutableLiveData

import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.model.DeviceVideoRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo

class DeviceVideoViewModel(private val repository: DeviceVideoRepository) : BaseDeviceViewModel(), DeviceVideoVContract {
    val videoConfigList = MutableLiveData<QvVideoConfigInfo>()
    val bitratelist = MutableLiveData<String>()
    val reponseStatus = MutableLiveData<Int>()

    override fun requestInfo() {
        launch {
            val result = repository.requestVideoData(uid)
            if (result.retSuccess()) {
                videoConfigList.postValue(result.result)
            }
        }
    }

    /**
     * The LiveData receives only the bitratelist string from the repository's result.
     */
    override fun requestCodeStreamInfo(contentInfo : QvChannelFpsInfo.Content) {
        launch {
            val result = repository.requestCodeStreamData(uid, contentInfo)
            if (result.retSuccess()) {
                bitratelist.postValue(result.result.bitratelist)
            }
        }
    }

    override fun requestSaveInfo(channel: QvVideoConfigInfo.Channel) {
        launch {
            val result = repository.requestSaveData(uid, channel)
            // requestSaveData returns an Int code, and only 0 is posted, so reponseStatus only
            // ever carries 0.
            if (result == 0) {
                reponseStatus.postValue(result)
            }
        }
    }
}
