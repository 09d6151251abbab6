/*
 * Koin factory for DeviceTimeConfigVViewModel. The typed local makes scope.get() resolve
 * DeviceConfigVRepository, and if that registration is missing, resolution fails here when the
 * view model is first requested.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.config.ui.ktx.time.DeviceTimeConfigVViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceTimeConfigVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceTimeConfigVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val configRepository :DeviceConfigVRepository = scope.get()
        DeviceTimeConfigVViewModel(configRepository)
}
