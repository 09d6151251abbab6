/*
 * Koin factory for DeviceAlarmConfigVViewModel. It looks up DeviceConfigVRepository in the given
 * scope by type and hands it to the constructor, and it does not use any caller-supplied
 * parameters.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.alarmSetting.DeviceAlarmConfigVViewModel
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceAlarmConfigVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceAlarmConfigVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val deviceConfigRepository :DeviceConfigVRepository = scope.get()
       DeviceAlarmConfigVViewModel(deviceConfigRepository)
}
