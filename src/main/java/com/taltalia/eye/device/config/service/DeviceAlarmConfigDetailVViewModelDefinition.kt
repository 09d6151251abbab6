/*
 * Koin definition that builds a DeviceAlarmConfigDetailVViewModel. The lambda takes the
 * DeviceConfigVRepository from the resolving scope and passes it to the constructor, and it
 * ignores any definition parameters.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail.DeviceAlarmConfigDetailVViewModel
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceAlarmConfigDetailVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceAlarmConfigDetailVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val deviceConfigRepository :DeviceConfigVRepository = scope.get()
        DeviceAlarmConfigDetailVViewModel(deviceConfigRepository)
}
