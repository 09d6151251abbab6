/*
 * Creates a new DeviceAlarmGuardConfigVRepository with no dependencies and ignores the scope and
 * parameters. DeviceConfigModuleBlock registers it as a single, so one instance is shared.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.DeviceAlarmGuardConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceAlarmGuardConfigVRepositoryDefinition: Function2<Scope, DefinitionParameters, DeviceAlarmGuardConfigVRepository>
    = { _: Scope, _: DefinitionParameters ->
        DeviceAlarmGuardConfigVRepository()
}
