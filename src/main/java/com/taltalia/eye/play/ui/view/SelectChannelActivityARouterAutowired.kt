/*
 * Injects SelectChannelActivity's @Autowired field through ARouter: inject looks up
 * SerializationService, casts the target (throwing if it is not that activity) and sets
 * mainService from ARouter's lookup of MainService.
 */
package com.taltalia.eye.play.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.taltalia.core.export.service.MainService
import com.alibaba.android.arouter.launcher.ARouter

class `SelectChannelActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SelectChannelActivity
        substitute.mainService = ARouter.getInstance().navigation(MainService::class.java)
    }
}
