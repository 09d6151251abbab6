/*
 * Loads a device's system info and upgrade state from the repository and publishes them as
 * LiveData for the detail screen. getSystemInfo fills a blank model from the device type before
 * posting. getUpgradeStatusInfo runs two repository calls at once and copies version and release
 * time from the second into the first. On failure nothing is posted and the code goes to
 * showResult, and setLoadRet receives the success flag either way.
 */
package com.taltalia.eye.device.config.ui.ktx.device

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvnet.device.entity.QvSystemInfo
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo
import kotlinx.coroutines.async

class DeviceDetailVViewModel(
    private val repository: DeviceConfigVRepository
) : BaseDeviceViewModel() {
    /**
     * postValue is used because these are set from coroutines.
     */
    val systemInfoState = MutableLiveData<QvSystemInfo>()
    val upgradeStatusInfoState = MutableLiveData<QvDeviceUpgradeStatusInfo>()

    fun getSystemInfo() {
        launch {
            val data = repository.getSystemInfo(uid)
            if (data.retSuccess()) {
                systemInfoState.postValue(correctSystemInfoResult(data.result))
            } else {
                showResult(data.code)
            }
            setLoadRet(data.retSuccess())
        }
    }

    fun getUpgradeStatusInfo() {
        launch {
            // Both requests start before either is awaited, so they run concurrently.
            val statusAsync = async { repository.getUpgradeStatusInfo(device) }
            val infoAsync = async { repository.getUpgradeVersionInfo(device) }
            val status = statusAsync.await()
            val info = infoAsync.await()
            // Only the status call decides whether anything is posted. For example, if info
            // succeeds with a version but an empty releaseTime, only the version is replaced.
            if(status.retSuccess()){
                if(info.retSuccess() && !TextUtils.isEmpty(info.result.version)) status.result.version = info.result.version
                if(info.retSuccess() && !TextUtils.isEmpty(info.result.releaseTime)) status.result.time = info.result.releaseTime
                upgradeStatusInfoState.postValue(status.result)
            } else{
                showResult(status.code)
            }
            setLoadRet(status.retSuccess())
        }
    }

    /**
     * Mutates and returns the same object, so an empty model with a non-empty deviceType becomes
     * that deviceType.
     */
    private fun correctSystemInfoResult(info: QvSystemInfo): QvSystemInfo {
        if(TextUtils.isEmpty(info.model) && !TextUtils.isEmpty(device.deviceType)) info.model = device.deviceType
        return info
    }
}
