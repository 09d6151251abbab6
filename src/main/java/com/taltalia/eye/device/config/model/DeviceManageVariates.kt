/*
 * Holds one process-wide, mutable alarm configuration that is null until something assigns it.
 */
package com.taltalia.eye.device.config.model

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

object DeviceManageVariates {
    var alarmConfig: AlarmConfigInfo? = null
}
