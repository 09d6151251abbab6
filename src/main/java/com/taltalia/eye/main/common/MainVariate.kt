package com.taltalia.eye.main.common

import com.taltalia.eye.main.ui.view.MainActivity

/**
 * State of the main module: the running main screen, which the main service drives for the other
 * modules (null while it is not created).
 */
object MainVariate {
    @JvmField
    var mainActivity: MainActivity? = null
}
