/*
 * Holds the device, channel and connect mode that an activity passes in through init. It runs
 * device queries and posts each query's outcome to loadSuccessState, which the activity watches.
 */
package com.taltalia.eye.device.ktx.base

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.ktx.mvvm.BaseViewModel
import com.taltalia.publico.entity.QvResult

open class BaseDeviceViewModel: BaseViewModel() {
    /**
     * Because these are lateinit, init must run before device or channel is read.
     */
    lateinit var device: Device
        protected set
    protected lateinit var channel: Channel
    protected var deviceConnectMode = 0
    protected var uid: String = ""
    val loadSuccessState = MutableLiveData<Boolean>()

    /**
     * Runs function in a coroutine. On success it passes the result to onSuccess, and on failure
     * it shows the result code. Either way, the outcome is then posted.
     */
    protected fun <T> getDeviceInfo(function: suspend () -> QvResult<T>, onSuccess: (T) -> Unit) {
        launch {
            val result = function.invoke()
            if (result.retSuccess()) {
                onSuccess(result.result)
            } else {
                showResult(result.code)
            }
            setLoadRet(result.retSuccess())
        }
    }

    fun init(device: Device, channel: Channel, deviceConnectMode: Int) {
        this.device = device
        this.channel = channel
        this.deviceConnectMode = deviceConnectMode
        this.uid = device.cid
    }

    /**
     * Subclasses override this to reload; the default only shows a message.
     */
    open fun retry() { showMessage("retry") }

    protected fun setLoadRet(ret: Boolean) { loadSuccessState.postValue(ret) }
}
