/*
 * Creates a DeviceConfigRepository with no dependencies. Registered as a single in
 * DeviceConfigModuleBlock, it is the repository that DeviceStorageListViewModel receives.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DeviceConfigRepositoryDefinition: Function2<Scope, DefinitionParameters, DeviceConfigRepository>
    = { _: Scope, _: DefinitionParameters ->
        DeviceConfigRepository()
}
