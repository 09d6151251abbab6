package com.taltalia.eye.device.config.service

import org.koin.dsl.module

/**
 * The V configuration screens' view models and repositories, as DeviceConfigModuleBlock declares
 * them.
 */
val deviceConfigModule = module(moduleDeclaration = DeviceConfigModuleBlock)
