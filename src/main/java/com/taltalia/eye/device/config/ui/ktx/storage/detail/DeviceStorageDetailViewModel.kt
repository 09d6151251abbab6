/*
 * Finds one disk by id in the storage info that the list screen cached in DeviceConfigVariate and
 * posts it. It posts null when the cache is empty or no diskId matches.
 */
package com.taltalia.eye.device.config.ui.ktx.storage.detail

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.common.DeviceConfigVariate
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo

class DeviceStorageDetailViewModel : BaseDeviceViewModel() {
    val storageState = MutableLiveData<QvDeviceStorageInfo.Hdd?>()
    fun getInfo(id: String) {
        val info = DeviceConfigVariate.deviceStorageInfo
        // find returns the first disk whose diskId equals id.
        val hdd = info?.hddList?.find { it.diskId == id }
        storageState.postValue(hdd)
    }
}
