/*
 * Registers the device configuration components with Koin. Each view model definition goes in
 * through viewModel and each repository through single, and every entry forwards its scope (this)
 * and parameters (it) to the matching definition function.
 */
package com.taltalia.eye.device.config.service

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Koin resolves definitions only when a component is requested, so the view models can be declared
 * before the repositories they fetch with scope.get().
 */
val DeviceConfigModuleBlock: Function1<Module, Unit> = { module ->
        module.viewModel { DeviceStorageDetailViewModelDefinition.invoke(this, it) }

        module.viewModel { DeviceStorageListViewModelDefinition.invoke(this, it) }

        module.viewModel {
            DeviceAlarmConfigDetailVViewModelDefinition.invoke(this, it)
        }

        module.viewModel {
            DeviceAlarmConfigVViewModelDefinition.invoke(this, it)
        }

        module.viewModel {
            DeviceAlarmGuardPlanVViewModelDefinition(this, it)
        }

        module.viewModel {
            DeviceControlVViewModelDefinition(this, it)
        }

        module.viewModel {
            DeviceDetailVViewModelDefinition(this, it)
        }

        module.viewModel {
            DeviceTimeConfigVViewModelDefinition(this, it)
        }

        module.viewModel {
            DeviceVideoPlanVViewModelDefinition(this, it)
        }

        module.viewModel {
            DeviceVideoViewModelDefinition(this, it)
        }

        module.single {
            // Because this is a single, the alarm, alarm detail, control, detail, time and video
            // plan view models all receive the same DeviceConfigVRepository instance.
            DeviceConfigVRepositoryDefinition(this, it)
        }
        module.single {
            DeviceConfigRepositoryDefinition(this, it)
        }
        module.single {
            DeviceVideoRepositoryDefinition(this, it)
        }
        module.single {
            DeviceAlarmGuardConfigVRepositoryDefinition(this, it)
        }
}
