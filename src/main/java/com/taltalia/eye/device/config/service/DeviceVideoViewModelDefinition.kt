/*
 * Koin factory for DeviceVideoViewModel. It resolves DeviceVideoRepository from the scope, so it
 * shares that single but not the DeviceConfigVRepository used by the video plan view model.
 */
package com.taltalia.eye.device.config.service

import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.DeviceVideoViewModel
import com.taltalia.eye.device.config.ui.ktx.videoConfiguration.model.DeviceVideoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeviceVideoViewModelDefinition: Function2<Scope, DefinitionParameters, DeviceVideoViewModel>
    = { scope: Scope, _: DefinitionParameters ->
        val deviceVideoRepository :DeviceVideoRepository = scope.get()
        DeviceVideoViewModel(deviceVideoRepository)
}
