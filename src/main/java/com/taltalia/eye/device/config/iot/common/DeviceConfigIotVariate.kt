/*
 * Holds one process-wide, mutable alarm strategy in a companion object, null until something
 * assigns it.
 */
package com.taltalia.eye.device.config.iot.common

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

/**
 * Description : 设备配置中心变量
 */
class DeviceConfigIotVariate {
    companion object {
        var alarmConfigInfo: AlarmConfigInfo? = null    // 设备报警策略
    }
}
