/*
 * Fetches the VSU network config into LiveData and sends a reboot through the repository unless
 * isIpAdd and isShowOnline are both false.
 */
package com.taltalia.eye.device.config.ui.ktx.control

import androidx.lifecycle.MutableLiveData
import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.entity.QvNetworkConfigInfo
import com.taltalia.publico.utils.LogUtil
import com.taltalia.qvlib.util.QvNetUtil

class DeviceControlVViewModel(private val repository: DeviceConfigVRepository) : BaseDeviceViewModel() {
    val ipAddressData = MutableLiveData<QvNetworkConfigInfo>()

    fun showNetWorkResult() {
        QvDeviceSDK.getInstance().getVsuNetworkConfig(uid, "vsu") { ret ->
            if (ret.retSuccess()) {
                 // Only a successful reply is posted, so after a failure the subtitle keeps its
                 // old text; postValue also works from a background thread.
                 ipAddressData.postValue(ret.result)
            }
        }
    }

    fun reboot() {
        LogUtil.i("reboot")
        if (!device.isIpAdd && !device.isShowOnline) {
            // The return inside also exits reboot, so the repository is never called; the message
            // is "offline" when the phone has a network, otherwise a network error.
            showMessage(if (QvNetUtil.isNetworkConnected(App.getContext())) R.string.sdk_device_offline else R.string.networkerro).also {
                return
            }
        }
        launch {
            val ret = repository.reboot(uid)
            LogUtil.i("reboot ret: $ret")
            // Zero means the reboot was accepted; any other code goes to showResult.
            if (ret == 0) showMessage(R.string.key_device_reboot) else showResult(ret)
        }
    }
}
