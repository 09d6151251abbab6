package com.taltalia.eye.device.config.common

import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo

/**
 * State the V configuration screens hand on to each other: the storage list read last, which the
 * storage detail screen shows.
 */
object DeviceConfigVariate {
    var deviceStorageInfo: QvDeviceStorageInfo? = null
}
