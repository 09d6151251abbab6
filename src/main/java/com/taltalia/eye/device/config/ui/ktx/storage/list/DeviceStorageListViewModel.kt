/*
 * Fetches the device's storage info through the repository, using the base class getDeviceInfo
 * helper. The received info is cached in DeviceConfigVariate for the detail screen and then posted
 * to the list screen.
 */
package com.taltalia.eye.device.config.ui.ktx.storage.list

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.common.DeviceConfigVariate
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo

class DeviceStorageListViewModel internal constructor(
    private val repository: DeviceConfigRepository
) : BaseDeviceViewModel() {

    val storageInfoState = MutableLiveData<QvDeviceStorageInfo?>()

    fun getInfo() {
        getDeviceInfo(
            { repository.getStorageInfo(uid) }
        ) {
            // The detail view model reads only this cache, so it has to be set before a detail
            // screen opens.
            DeviceConfigVariate.deviceStorageInfo = it
            storageInfoState.postValue(it)
        }
    }

    /**
     * A retry repeats the whole fetch, including the cache update.
     */
    override fun retry() {
        getInfo()
    }
}
