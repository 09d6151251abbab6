package com.taltalia.core.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.core.ui.ktx.custom.funcation.customFunctionModule
import com.taltalia.eye.publico.ktx.VmHelper

/**
 * Registered through the lifecycle annotation: adds the core screens' Koin module.
 */
@AppLifecycle
class CoreApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        VmHelper.addModule(customFunctionModule)
    }

    override fun getPriority(): Int { return 5 }
    override fun onTerminate() {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
}
