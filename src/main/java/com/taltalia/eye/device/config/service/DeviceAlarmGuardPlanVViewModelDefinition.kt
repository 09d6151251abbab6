/*
 * Koin factory for DeviceAlarmGuardPlanVViewModel. It resolves DeviceAlarmGuardConfigVRepository
 * from the scope, and because DeviceConfigModuleBlock registers that repository as a single, the
 * view model shares the instance with anything else that resolves it.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.ala.DeviceAlarmGuardPlanVViewModel
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.DeviceAlarmGuardConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceAlarmGuardPlanVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceAlarmGuardPlanVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val repository: DeviceAlarmGuardConfigVRepository = scope.get()
        DeviceAlarmGuardPlanVViewModel(repository)
}
