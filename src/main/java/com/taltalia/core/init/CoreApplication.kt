package com.taltalia.core.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.core.ui.ktx.custom.funcation.customFunctionModule
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.ktx.VmHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.publico.common.SDKConfig

/**
 * Registered through the lifecycle annotation: adds the core screens' Koin module and takes back
 * the choices of the custom functions screen, which it stores for the next start.
 */
@AppLifecycle
class CoreApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        VmHelper.addModule(customFunctionModule)
        val sp = SpUtil.getInstance()
        AppConfig.IP_ADD_VSU_MODE = sp.ipAddVsuMode
        SDKConfig.IP_ADD_VSU_FORCE_HTTPS = AppConfig.IP_ADD_VSU_MODE == 1
        AppConfig.IS_SUPPORT_SUB_SHARE = sp.supportSubShare
        SDKConfig.ACCEPT_SUB_SHARE = AppConfig.IS_SUPPORT_SUB_SHARE
        AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS = !AppConfig.IS_SUPPORT_SUB_SHARE
        AppConfig.IS_USE_PERSIAN_CALENDAR = sp.usePersianCalendar
    }

    override fun getPriority(): Int { return 5 }
    override fun onTerminate() {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
}
