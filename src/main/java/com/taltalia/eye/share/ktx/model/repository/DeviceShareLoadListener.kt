/*
 * Turns a callback-style load of sharers per device into a coroutine result: onResult resumes the
 * continuation with the failure code, or with a ShareInfo list built from the map. Each map key is
 * looked up through DeviceManager.getDevice, and each sharer becomes a User tied to that device.
 */
package com.taltalia.eye.share.ktx.model.repository

import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.User
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.share.entity.ShareInfo
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvweb.publico.entity.QvUser
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeviceShareLoadListener<T>(private val continuation: Continuation<QvResult<List<ShareInfo>>>) :
    LoadListener<Map<String, List<QvUser>?>> {
    override fun onResult(result: QvResult<Map<String, List<QvUser>?>>) {
        continuation.resume(
            if (!result.retSuccess()) {
                QvResult(result.code)
            } else {
                val shareInfoList = arrayListOf<ShareInfo>()
                val sharerMap = result.result as Map<String, List<QvUser>?>
                sharerMap.keys.forEach {
                    val list = sharerMap[it]
                    // A null sharer list for a key adds nothing.
                    if (list != null) {
                        for (sharer in list) {
                            val device: Device? = DeviceManager.getDevice(it)
                            if (device == null) {
                                LogUtil.e("device is null: $it")
                                // An unknown device skips only the rest of this key's sharers, and
                                // the outer loop goes on to the next key, so one missing device
                                // does not fail the whole result.
                                break
                            }
                            shareInfoList.add(ShareInfo(device, User(sharer, device)))
                        }
                    }
                }
                QvResult(shareInfoList)
            })
    }

}
