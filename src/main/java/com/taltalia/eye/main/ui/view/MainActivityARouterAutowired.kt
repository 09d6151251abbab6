/*
 * Performs ARouter field injection for MainActivity: inject casts the target to MainActivity, so
 * the target must be one, and assigns deviceManageService from ARouter's service lookup.
 */
package com.taltalia.eye.main.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.DeviceManageService

class `MainActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MainActivity
        substitute.deviceManageService = ARouter.getInstance().navigation(DeviceManageService::class.java)
    }

}
