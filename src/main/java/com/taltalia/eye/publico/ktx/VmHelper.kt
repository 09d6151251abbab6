package com.taltalia.eye.publico.ktx

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * Starts Koin for the app. Modules added by the app-lifecycle callbacks arrive before [init];
 * they are kept and loaded when Koin starts, and modules added afterwards are loaded at once.
 */
object VmHelper {
    private val pendingModules = mutableListOf<Module>()
    private var started = false

    @Synchronized
    fun init(application: Application) {
        if (started) return
        startKoin {
            androidContext(application)
            modules(pendingModules.toList())
        }
        pendingModules.clear()
        started = true
    }

    @Synchronized
    fun addModule(module: Module) {
        if (started) {
            loadKoinModules(module)
        } else {
            pendingModules.add(module)
        }
    }
}
