package com.taltalia.eye.device.manage.common

import com.taltalia.eye.device.manage.ui.view.fragment.DeviceManageFragment
import java.lang.ref.WeakReference

/**
 * The device list tab while it exists, so that DeviceManageService.refresh can reach it.
 */
object DeviceManageVariate {
    var deviceManageFragment: WeakReference<DeviceManageFragment>? = null
}
