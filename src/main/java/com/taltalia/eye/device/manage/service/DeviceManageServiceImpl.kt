/*
 * Routes device-management calls from other modules. Accepting a device share points the caller's
 * intent at the share-accept screen and starts it. A refresh is passed to the device-manage
 * fragment held in DeviceManageVariate.
 */
package com.taltalia.eye.device.manage.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.manage.common.DeviceManageVariate
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity

@Route(path = "/deviceManage/deviceManage")
class DeviceManageServiceImpl : DeviceManageService {

    override fun init(context: Context) {

    }

    override fun acceptDeviceShare(activity: Activity, intent: Intent) {
        // Only the target class is changed, so the screen receives the caller's extras unchanged.
        intent.setClass(activity, ShareAcceptActivity::class.java)
        activity.startActivity(intent)
    }

    override fun refresh() {
        // Does nothing when either reference in the chain is null.
        DeviceManageVariate.deviceManageFragment?.get()?.refresh()
    }
}
