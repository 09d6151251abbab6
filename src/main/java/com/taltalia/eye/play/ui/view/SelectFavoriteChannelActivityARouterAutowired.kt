/*
 * Sets the activity's mainService field by asking the ARouter instance for a MainService. inject
 * casts its argument to SelectFavoriteChannelActivity, so any other object throws
 * ClassCastException.
 */
package com.taltalia.eye.play.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.MainService

/**
 * 由ARouter编译工具自动生成，无需改动。
 */
class `SelectFavoriteChannelActivity$$ARouter$$Autowired`: ISyringe
{
    private  var serializationService: SerializationService? = null

    override fun inject(`object`: Any?)
    {
        // The SerializationService lookup is stored in this object but is not used for the
        // MainService assignment.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SelectFavoriteChannelActivity

        substitute.mainService = (ARouter.getInstance()
        .navigation(MainService::class.java))
    }
}
