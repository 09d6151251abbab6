/*
 * Shows a device remote-configuration menu. It reads the device category and uid from the
 * launching intent, sets the title, hides six of the seven menu entries and sends a tap on each
 * entry to its own settings screen. Screens that need device context receive the category and/or
 * uid as extras under the same keys this screen was launched with. The base activity owns the
 * binding, presenter and title bar, and createPresenter and getViewBinding supply the concrete
 * ones.
 */
package com.taltalia.eye.device.config.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.taltalia.common.base.setClickEvent
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceConfigVBinding
import com.taltalia.eye.device.config.ui.contract.DeviceConfigVContract
import com.taltalia.eye.device.config.ui.ktx.advance.DeviceAdvanceConfigActivity
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.DeviceAlarmConfigVActivity
import com.taltalia.eye.device.config.ui.ktx.control.DeviceControlVActivity
import com.taltalia.eye.device.config.ui.ktx.device.DeviceDetailVActivity
import com.taltalia.eye.device.config.ui.ktx.storage.list.DeviceStorageListActivity
import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.DeviceVideoConfigurationActivity
import com.taltalia.eye.device.config.ui.ktx.videoProgram.plan.DeviceVideoPlanVActivity
import com.taltalia.eye.device.config.ui.model.DeviceConfigVModel
import com.taltalia.eye.device.config.ui.presenter.DeviceConfigVPresenter
import com.taltalia.eye.device.manage.common.BaseDeviceActivity

class DeviceConfigVActivity :BaseDeviceActivity<DcActivityDeviceConfigVBinding,DeviceConfigVContract.Presenter>(),DeviceConfigVContract.View {
    /**
     * -1 is the fallback when the launching intent has no "deviceCategory" extra. It is forwarded
     * unchanged to the alarm and video-encode screens.
     */
    var deviceCategory: Int = -1
    var uId: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        deviceCategory = intent.getIntExtra("deviceCategory", -1)
        // getStringExtra returns null when the extra is absent, and toString() turns that into the
        // text "null", so uId is never null.
        uId = intent.getStringExtra("intent_device_uid").toString()
        setTitlebar(getString(R.string.device_remote_configuration))
    }

    override fun setListener() {
        // Base listener setup runs first, then six entries are hidden. ovStorageManage is the one
        // entry this method leaves untouched.
        super.setListener()
        binding.ovDetail.visibility = View.GONE
        binding.ovControl.visibility = View.GONE
        binding.ovAlarmSettings.visibility = View.GONE
        binding.ovVideoProgram.visibility = View.GONE
        binding.ovVideoEncode.visibility = View.GONE
        binding.ovAdvanceSettings.visibility = View.GONE
        setClickEvent(
            binding.ovStorageManage,
            binding.ovAdvanceSettings,
            binding.ovDetail,
            binding.ovControl,
            binding.ovAlarmSettings,
            binding.ovVideoProgram,
            binding.ovVideoEncode
        ) {
            // The callback matches the tapped view against each binding view. A view set to GONE
            // receives no taps, so only visible entries reach their branch.
            when (it) {
                binding.ovDetail -> {
                    // The base class's class-based startActivity helper is used here, so no extras
                    // are passed.
                    startActivity(DeviceDetailVActivity::class.java)
                }
                binding.ovControl -> {
                    startActivity(DeviceControlVActivity::class.java)
                }
                binding.ovAlarmSettings -> {
                    val intent = Intent(activity, DeviceAlarmConfigVActivity::class.java)
                    intent.putExtra("deviceCategory", deviceCategory)
                    intent.putExtra("intent_device_uid", uId)
                    startActivity(intent)
                }
                binding.ovVideoProgram -> {
                    // The video plan screen gets only the uid, not the category.
                    val intent = Intent(activity, DeviceVideoPlanVActivity::class.java)
                    intent.putExtra("intent_device_uid", uId)
                    startActivity(intent)
                }
                binding.ovStorageManage -> {
                    startActivity(DeviceStorageListActivity::class.java)
                }
                binding.ovVideoEncode -> {
                    val intent = Intent(activity, DeviceVideoConfigurationActivity::class.java)
                    intent.putExtra("deviceCategory", deviceCategory)
                    intent.putExtra("intent_device_uid", uId)
                    startActivity(intent)
                }
                binding.ovAdvanceSettings -> {
                    startActivity(DeviceAdvanceConfigActivity::class.java)
                }
            }
        }
    }

    override fun createPresenter(): DeviceConfigVContract.Presenter {
        // The presenter gets a new model and this activity as its view.
        return DeviceConfigVPresenter(DeviceConfigVModel(), this)
    }

    override fun getViewBinding(): DcActivityDeviceConfigVBinding {
        return DcActivityDeviceConfigVBinding.inflate(inflater)
    }
}
