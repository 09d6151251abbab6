/*
 * Creates a DeviceVideoRepository with no dependencies. DeviceConfigModuleBlock registers it as a
 * single, and DeviceVideoViewModelDefinition resolves it from the scope.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.model.DeviceVideoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceVideoRepositoryDefinition: Function2<Scope, DefinitionParameters, DeviceVideoRepository>
    = { _: Scope, _: DefinitionParameters ->
        DeviceVideoRepository()
}
