/*
 * Exposes device network setup as an ARouter service; configure and reconfigure both open
 * DeviceAddResetActivity with the caller's Intent.
 */
package com.taltalia.eye.device.net.config.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceNetConfigService
import com.taltalia.eye.device.net.config.ui.view.DeviceAddResetActivity

@Route(path = "/deviceNetConfig/service")
class DeviceNetConfigServiceImpl : DeviceNetConfigService {
    override fun configure(activity: Activity, intent: Intent) {
        // setClass replaces any component already set but keeps the caller's extras, which reach
        // the screen unchanged.
        intent.setClass(activity, DeviceAddResetActivity::class.java)
        activity.startActivity(intent)
    }

    override fun reconfigure(activity: Activity, intent: Intent) {
        intent.setClass(activity, DeviceAddResetActivity::class.java)
        activity.startActivity(intent)
    }

    override fun init(context: Context?) { }
}
