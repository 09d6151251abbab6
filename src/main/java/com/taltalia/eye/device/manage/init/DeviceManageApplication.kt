/*
 * Application lifecycle hook. It records the simple class names of the two device fragments as
 * tags in AppVariate, then registers this package's Koin definitions through VmHelper.
 */
package com.taltalia.eye.device.manage.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceShareManageFragment
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.ktx.VmHelper

@AppLifecycle
class DeviceManageApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        //统一获取Tag值
        AppVariate.fragmentTagDeviceList = DeviceManageFragment::class.java.simpleName
        AppVariate.fragmentTagShareList = DeviceShareManageFragment::class.java.simpleName
        VmHelper.addModule(manageModule)
    }

    /**
     * Returns a fixed priority of 5, and the remaining callbacks are empty.
     */
    override fun getPriority(): Int { return 5 }
    override fun onTerminate() {}
    override fun onLowMemory() {}
    override fun onTrimMemory(level: Int) {}
}
