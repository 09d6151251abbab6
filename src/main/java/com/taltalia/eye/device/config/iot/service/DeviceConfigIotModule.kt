/*
 * Koin module that declares the two alarm-screen view models, each built with a
 * DeviceConfigRepository taken from the container.
 */
package com.taltalia.eye.device.config.iot.service

import com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail.DeviceAlarmDetailViewModel
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigViewModel
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Description : 设备配置中心IOTModule
 */
val deviceConfigIotModule = module {
    // get resolves the repository from whatever module declares it; Koin throws at creation time
    // if no definition exists.
    viewModel { DeviceAlarmDetailViewModel(get<DeviceConfigRepository>()) }
    viewModel { DeviceAlarmScheduleConfigViewModel(get<DeviceConfigRepository>()) }
}
