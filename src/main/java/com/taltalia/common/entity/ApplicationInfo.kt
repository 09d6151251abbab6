package com.taltalia.common.entity

/**
 * Build facts of the running app, handed in by the Application subclass.
 *
 * @param isDebug debug build
 * @param isDebugMode the debug mode switched on in the app's settings
 */
data class ApplicationInfo(
    val isDebug: Boolean,
    val applicationId: String,
    val buildTime: Long,
    val isDebugMode: Boolean,
    val versionCode: Int,
    val versionName: String
)
