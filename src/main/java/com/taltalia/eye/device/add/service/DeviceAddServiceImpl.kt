/*
 * Routed service that opens the device-add screens and picks Lottie animations by device category.
 * Scanning starts QrCodeScanActivity for a result. IP entry, configuration and direct add retarget
 * the caller's own intent, keeping its extras. Camera permission is always reported as needed.
 */
package com.taltalia.eye.device.add.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceAddService
import com.taltalia.eye.device.add.R
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity
import com.taltalia.eye.device.add.ui.view.DeviceAddConfigActivity
import com.taltalia.eye.device.add.ui.view.DeviceInfoInputActivity
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity

@Route(path = "/deviceAdd/deviceAdd")
class DeviceAddServiceImpl : DeviceAddService {
    override fun init(context: Context?) {}
    override fun addDevice(activity: Activity?, requestCode: Int) {
        // A null activity or fragment makes the call return without starting anything.
        val act = activity ?: return
        act.startActivityForResult(Intent(act, QrCodeScanActivity::class.java), requestCode)
    }

    override fun addDevice(fragment: Fragment?, requestCode: Int) {
        val fm = fragment ?: return
        // Starting from the fragment delivers the result to the fragment's onActivityResult
        // instead of the activity's.
        fm.startActivityForResult(Intent(fm.context, QrCodeScanActivity::class.java), requestCode)
    }

    override fun addIpDevice(context: Activity, intent: Intent) {
        // setClass changes the caller's intent in place, replacing its target while keeping extras
        // and action.
        intent.setClass(context, DeviceInfoInputActivity::class.java)
        context.startActivity(intent)
    }

    override fun configDevice(context: Activity, intent: Intent) {
        intent.setClass(context, DeviceAddConfigActivity::class.java)
        context.startActivity(intent)
        // The caller is finished, so pressing back from configuration does not return to it.
        context.finish()
    }

    override fun directAddDevice(context: Activity, requestCode: Int, intent: Intent) {
        intent.setClass(context, AddDeviceActivity::class.java)
        context.startActivityForResult(intent, requestCode)
    }

    override fun getLottieQueryRes(deviceAddInfo: DeviceAddInfo): Int {
        // Category 2 and any unlisted value fall to the iot animation; for example 7 gives the ipc
        // query animation and 11 the xvr one.
        return when (deviceAddInfo.deviceConfigInfo.category) {
            0, 1, 3, 4 -> R.raw.lottie_device_query_iot
            6, 7, 8, 9, 10 -> R.raw.lottie_device_query_ipc
            5, 11 -> R.raw.lottie_device_query_xvr

            else -> R.raw.lottie_device_query_iot
        }
    }

    override fun getLottieSearchRes(deviceAddInfo: DeviceAddInfo): Int {
        // Categories 5 through 11 return the same resources as getLottieQueryRes; only the iot
        // group and the fallback get a search animation.
        return when (deviceAddInfo.deviceConfigInfo.category) {
            0, 1, 3, 4 -> R.raw.lottie_device_search_iot
            6, 7, 8, 9, 10 -> R.raw.lottie_device_query_ipc
            5, 11 -> R.raw.lottie_device_query_xvr

            else -> R.raw.lottie_device_search_iot
        }
    }

    override fun getLottieBindingRes(deviceAddInfo: DeviceAddInfo): Int {
        // deviceAddInfo is not read, so every category gets the same animation.
        return R.raw.lottie_device_iot_binding
    }

    override fun isNeedAddDeviceCameraPermission(): Boolean {
        return true
    }
}
