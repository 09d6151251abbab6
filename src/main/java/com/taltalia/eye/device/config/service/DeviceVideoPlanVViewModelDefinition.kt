/*
 * Koin factory for DeviceVideoPlanVViewModel. It takes the DeviceConfigVRepository single from the
 * scope, not DeviceVideoRepository, and passes it to the constructor while ignoring definition
 * parameters.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import com.taltalia.eye.device.config.ui.ktx.videoProgram.plan.DeviceVideoPlanVViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceVideoPlanVViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceVideoPlanVViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val configRepository :DeviceConfigVRepository = scope.get()
        DeviceVideoPlanVViewModel(configRepository)
}
