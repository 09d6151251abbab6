/*
 * Passes deviceConfigModule to VmHelper.addModule when the app is created; the other lifecycle
 * callbacks are empty.
 */
package com.taltalia.eye.device.config.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.device.config.service.deviceConfigModule
import com.taltalia.eye.publico.ktx.VmHelper

@AppLifecycle
class DeviceConfigApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        VmHelper.addModule(deviceConfigModule)
    }

    override fun onTerminate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun getPriority(): Int {
        // Returns the same priority, 5, as DeviceConfigIotApplication.
        return 5
    }
}
