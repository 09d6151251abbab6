/*
 * Service offered to other modules under an ARouter path; config opens DeviceConfigActivity for
 * the given device uid, and init does nothing.
 */
package com.taltalia.eye.device.config.iot.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity

/**
 * Description : 设备配置中心对于外部模块的Service实现类
 */
@Route(path = "/deviceConfigIot/deviceConfigIotService")
class DeviceConfigIotServiceImpl : DeviceConfigIotService {
    override fun init(context: Context?) {
    }

    override fun config(activity: Activity, uid: String) {
        val intent = Intent(activity, DeviceConfigActivity::class.java)
        // The uid travels under this extra key, so whoever reads the intent must use the same
        // string.
        intent.putExtra("intent_device_uid", uid)
        activity.startActivity(intent)
    }

}
