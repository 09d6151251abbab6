/*
 * Creates a DeviceConfigVRepository with no dependencies. DeviceConfigModuleBlock registers it as
 * a single, so the several view models that resolve it share one instance.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.device.model.DeviceConfigVRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceConfigVRepositoryDefinition: Function2<Scope, DefinitionParameters, DeviceConfigVRepository>
    = { _: Scope, _: DefinitionParameters ->
        DeviceConfigVRepository()
}
