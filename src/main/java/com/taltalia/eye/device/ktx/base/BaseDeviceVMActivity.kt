/*
 * Finds the device and channel this activity should show, either from the intent extras or from
 * the LAN device, and hands them to the view model. It also wires up the shared connect-failure
 * panel. onPreStart does the lookup and records in init whether it succeeded. onCreate then sets
 * the back button and observes the view model only while init is still true. The view model's
 * loadSuccessState shows or hides the failure panel, and its retry method backs the retry button.
 */
package com.taltalia.eye.device.ktx.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.taltalia.common.base.logI
import com.taltalia.core.R
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.ktx.mvvm.BaseVMActivity
import com.taltalia.eye.publico.manager.DeviceManager

abstract class BaseDeviceVMActivity<T : ViewBinding> : BaseVMActivity<T>() {

    /**
     * Subclasses return the view model that onPreStart initializes and initVM observes.
     */
    abstract fun getBaseViewModel(): BaseDeviceViewModel
    private var uid = ""
    private var channelNo = 1
    private var connectMode = 1
    /**
     * onPreStart clears this when no device or channel is found, so onCreate skips the view model
     * setup.
     */
    private var init = true

    /**
     * Copies this activity's current uid, channel number and connect mode into the given intent,
     * under the same keys that onPreStart reads.
     */
    override fun initIntent(intent: Intent) {
        super.initIntent(intent)
        intent.putExtra("intent_device_uid", uid)
        intent.putExtra("intent_device_channel_num", channelNo)
        intent.putExtra("intent_device_connect_mode", connectMode)
    }

    protected fun isLocalMode() = connectMode == 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!init) return

        if (mTitleBar.rightImageButton.drawable == null) { setRightBackBtn() }
        initVM(getBaseViewModel())
    }

    override fun onPreStart(): Boolean {
        // A missing extra gives 0, and isLocalMode treats 0 as remote mode.
        connectMode = intent.getIntExtra("intent_device_connect_mode", 0)
        val device = if (isLocalMode()) {
            channelNo = 1
            AppVariate.lanDevice?.apply {
                this@BaseDeviceVMActivity.uid = cid
            }
        } else {
            uid = intent.getStringExtra("intent_device_uid") ?: ""
            channelNo = intent.getIntExtra("intent_device_channel_num", 1)
            logI("uid: $uid ,channel: $channelNo")
            DeviceManager.getDevice(uid)
        }
        if (device != null) {
            // Example: in remote mode with channel extra 3 on a multi-channel device, this picks
            // the entry whose channelNo is 3. If no entry matches, the channel error is shown and
            // false is returned.
            val channel = if (device.isHaveMultiChannel) {
                device.channelList.find { it.channelNo == channelNo }
            } else {
                device.onlyChannel
            }
            if (channel != null) {
                logI("uid: $uid ,channel: $channelNo ,channel name: ${channel.chanName}")
                getBaseViewModel().init(device, channel, connectMode)
            } else {
                init = false
                logI("channel is null!")
                showMessage(R.string.sdk_err_channel)
            }
        } else {
            init = false
            logI("device is null!")
            showMessage(R.string.sdk_device_no_exist)
        }
        return init
    }

    private fun initVM(model: BaseDeviceViewModel) {
        // A subclass layout may lack either view, and the safe calls below then skip it.
        val clConnectFail = binding.root.findViewById<ConstraintLayout>(R.id.cl_connect_fail)
        val btnRetry = binding.root.findViewById<Button>(R.id.bt_retry)
        btnRetry?.setOnClickListener { model.retry() }
        model.loadSuccessState.observe(this) {
            clConnectFail?.visibility = if (it) View.GONE else View.VISIBLE
        }
    }
}
