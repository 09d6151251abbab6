/*
 * Fills in ConfigFragment's dependencies. inject casts its argument to ConfigFragment, so any
 * other type throws ClassCastException, then sets mainService from an ARouter service lookup. It
 * also stores a SerializationService lookup in a field.
 */
package com.taltalia.eye.setting.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.MainService

class `ConfigFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ConfigFragment = `object` as ConfigFragment
        substitute.mainService = ARouter.getInstance().navigation(MainService::class.java)
    }
}
