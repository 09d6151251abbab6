/*
 * Shows the control screen for a VSU device, with a time settings entry, a static IP entry and a
 * reboot action. initData asks the view model for the network config, and the observer set up in
 * startObserve writes the returned IP into the IP entry's subtitle. A reboot is sent only after a
 * confirmation dialog.
 */
package com.taltalia.eye.device.config.ui.ktx.control

import android.content.Intent
import android.os.Bundle
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ActivityDeviceControlVBinding
import com.taltalia.eye.device.config.ui.ktx.time.DeviceTimeConfigVActivity
import com.taltalia.eye.device.config.ui.view.DeviceSetStaticIpActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceControlVActivity : BaseDeviceVMActivity<ActivityDeviceControlVBinding>() {
    private val viewModel: DeviceControlVViewModel by viewModel()

    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    override fun initData() {
        viewModel.showNetWorkResult()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_control))

        binding.run {
            // One handler serves all three views and tells them apart by reference.
            setClickEvent(ovTimeConfig, ovIpAddress, btReboot) {
                if (it == ovTimeConfig) {
                    val intent = Intent(this@DeviceControlVActivity, DeviceTimeConfigVActivity::class.java)
                    initIntent(intent)
                    // A failed launch is logged and its exception text shown as a toast, so the
                    // screen stays open instead of crashing.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                        QvToastUtil.showS(e.toString())
                    }
                } else if (it == ovIpAddress){
                    val intent = Intent(this@DeviceControlVActivity, DeviceSetStaticIpActivity::class.java)
                    initIntent(intent)
                    // Tells the target page it works on a VSU device, the same type string the
                    // view model passes when it reads the network config.
                    intent.putExtra("intent_device_type", "vsu")
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                        QvToastUtil.showS(e.toString())
                    }
                } else if (it==btReboot) {
                    // The reboot request goes out only if the user confirms in the dialog.
                    MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_restart) {
                        viewModel.reboot()
                    }
                }
            }
        }
    }

    override fun startObserve(): KtxBaseViewModel {
        // Because ipAddressData is LiveData, a value posted before this observer attaches is still
        // delivered once the activity is active.
        viewModel.ipAddressData.observe(this) {
            binding.ovIpAddress.setSubName(it.ipaddress)
        }
        return viewModel
    }

    override fun getViewBinding(): ActivityDeviceControlVBinding {
        return ActivityDeviceControlVBinding.inflate(layoutInflater)
    }
}
