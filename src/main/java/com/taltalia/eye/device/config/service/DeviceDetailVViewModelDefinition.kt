/*
 * Koin factory for DeviceDetailVViewModel, wired the same way as the other DeviceConfigVRepository
 * users: the repository is resolved from the scope by the variable's declared type and passed to
 * the constructor.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.device.DeviceDetailVViewModel
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceDetailVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceDetailVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val configRepository :DeviceConfigVRepository = scope.get()
        DeviceDetailVViewModel(configRepository)
}
