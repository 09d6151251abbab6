/*
 * Runs at app creation through the @AppLifecycle callback and installs a QvCompatHsManager into
 * QvOpenSDK when a built-in Hs server address exists. A saved address takes precedence over the
 * built-in one. getPriority returns 5, and the memory and terminate callbacks do nothing.
 */
package com.taltalia.eye.compaths.init

import android.content.Context
import android.text.TextUtils
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.common.base.App
import com.taltalia.common.base.logE
import com.taltalia.compaths.QvCompatHsManager
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.openapi.QvOpenSDK

@AppLifecycle
class CompatHsApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context?) {
        // Only the built-in default is checked, so when it is empty no manager is installed, even
        // if an address has been saved.
        if (!TextUtils.isEmpty(AppConfig.HS_SERVER_ADDRESS)) {
            var address = SpUtil.getInstance().hsServerAddress
            if (TextUtils.isEmpty(address)) {
                address = AppConfig.HS_SERVER_ADDRESS
            }
            // Built from App.instances rather than the context parameter.
            val hsCompatManager =  QvCompatHsManager(App.instances)
            hsCompatManager.setAddress(address)
            hsCompatManager.pushFlag = AppConfig.HS_CUSTOM_FLAG
            QvOpenSDK.getInstance().setCompatManager(hsCompatManager)
        } else {
            logE("hs server address is empty")
        }
    }

    override fun onTrimMemory(level: Int) {}

    override fun onLowMemory() {}

    override fun onTerminate() {}

    override fun getPriority(): Int {
        return 5
    }
}
