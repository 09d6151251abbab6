package com.taltalia.core.ui.ktx.custom.funcation

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view model CustomFunctionActivity gets with `by viewModel()`.
 */
val customFunctionModule = module {
    viewModel { CustomFunctionViewModel() }
}
