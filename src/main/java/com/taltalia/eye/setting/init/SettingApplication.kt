/*
 * Registered through the lifecycle annotation, it records the simple class name of ConfigFragment
 * in AppVariate.fragmentTagConfig when the application is created; the other callbacks do nothing,
 * and getPriority reports 5.
 */
package com.taltalia.eye.setting.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.setting.ui.view.ConfigFragment

@AppLifecycle
class SettingApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        AppVariate.fragmentTagConfig = ConfigFragment::class.java.simpleName
    }

    override fun onLowMemory() {

    }

    override fun onTerminate() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun getPriority(): Int {
        return 5
    }
}
