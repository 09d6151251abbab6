/*
 * Creates a DeviceStorageDetailViewModel with no constructor arguments. It uses neither the scope
 * nor the definition parameters, so nothing has to be registered for it to resolve.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.storage.detail.DeviceStorageDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceStorageDetailViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceStorageDetailViewModel>
    = { _: Scope, _: DefinitionParameters ->
        DeviceStorageDetailViewModel()
}
