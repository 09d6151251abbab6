/*
 * Provides the routed device configuration service, which opens the device configuration screen
 * for a device uid and category; init does nothing.
 */
package com.taltalia.eye.device.config.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceConfigService
import com.taltalia.eye.device.config.ui.view.DeviceConfigVActivity

@Route(path = "/deviceConfig/deviceConfigService")
class DeviceConfigServiceImpl : DeviceConfigService {
    override fun config(activity: Activity, uid: String, deviceCategory: Int) {
        val intent = Intent(activity, DeviceConfigVActivity::class.java)
        // Extras are looked up by key, so these literal keys must match the names the receiving
        // screen reads.
        intent.putExtra("intent_device_uid", uid)
        intent.putExtra("deviceCategory", deviceCategory)
        activity.startActivity(intent)
    }

    override fun init(context: Context?) {
    }
}
