/*
 * Lifecycle callback that, on app creation, passes deviceConfigIotModule to VmHelper.addModule so
 * the alarm view models can be resolved; the other callbacks do nothing.
 */
package com.taltalia.eye.device.config.iot.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.device.config.iot.service.deviceConfigIotModule
import com.taltalia.eye.publico.ktx.VmHelper

/**
 * Description : 设备配置中心Iot生命周期类
 */
@AppLifecycle
class DeviceConfigIotApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        VmHelper.addModule(deviceConfigIotModule)
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun getPriority(): Int {
        // Matches the priority returned by DeviceConfigApplication.
        return 5
    }
}
