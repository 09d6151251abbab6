package com.taltalia.eye.share.ktx.model.repository

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.share.entity.ShareConfigParam
import com.taltalia.eye.share.entity.ShareInfo
import com.taltalia.openapi.QvShareSDK
import com.taltalia.publico.entity.QvResult
import kotlin.coroutines.suspendCoroutine

/**
 * The cloud's share lists as suspend calls, and the share settings a new share starts from.
 */
class DeviceShareRepository {
    /** The friends one device is shared to (all of them when userId is null), one ShareInfo each. */
    suspend fun getDeviceShareTo(cid: String, userId: String?): QvResult<List<ShareInfo>> =
        suspendCoroutine { continuation ->
            QvShareSDK.getInstance().getAllDeviceShareTo(cid, userId, DeviceShareLoadListener<ShareInfo>(continuation))
        }

    /** HS devices are shared with every power at all times; others start from the stored defaults. */
    fun getDefaultShareConfigParam(isHsDevice: Boolean): ShareConfigParam =
        if (isHsDevice) ShareConfigParam() else SpUtil.getInstance().run {
            ShareConfigParam(deviceDefaultSharePermission, deviceDefaultSharePeriods, deviceDefaultShareWeekdays)
        }
}
