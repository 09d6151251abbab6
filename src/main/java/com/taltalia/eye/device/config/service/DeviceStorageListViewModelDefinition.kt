/*
 * Koin factory for DeviceStorageListViewModel. Unlike the V view models, it resolves
 * DeviceConfigRepository rather than DeviceConfigVRepository, so it depends on the single built by
 * DeviceConfigRepositoryDefinition.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.config.ui.ktx.storage.list.DeviceStorageListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceStorageListViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceStorageListViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val configRepository :DeviceConfigRepository = scope.get()
        DeviceStorageListViewModel(configRepository)
}
