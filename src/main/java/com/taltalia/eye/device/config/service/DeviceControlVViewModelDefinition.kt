/*
 * Koin factory for DeviceControlVViewModel. It resolves the shared DeviceConfigVRepository from
 * the scope by the local's declared type and passes it in, and it ignores definition parameters.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.control.DeviceControlVViewModel
import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceControlVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceControlVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val configRepository :DeviceConfigVRepository = scope.get()
        DeviceControlVViewModel(configRepository)
}
