package com.taltalia.qvmvvm.core.base

/**
 * 0 is the success code of the SDK calls.
 */
fun Int.retSuccess() = this == 0
