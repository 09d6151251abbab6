/*
 * Requests location permission. When AppConfig.IS_FORBID_ACCESS_FINE_LOCATION is set it asks for
 * coarse location only; otherwise it passes the request straight to QvPermissionUtils.location.
 */
package com.taltalia.eye.publico.util

import android.Manifest
import android.content.Context

import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.qvlib.util.QvPermissionUtils

object PermissionUtil {
    fun location(context: Context, callback: QvPermissionUtils.CheckCallBack) {
        if (AppConfig.IS_FORBID_ACCESS_FINE_LOCATION) {
            QvPermissionUtils.requestPermission(
                context,
                object : QvPermissionUtils.SimpleRequestPermission(context) {
                    // Only the success hook is overridden, so callback learns of success alone.
                    // Any other outcome is left to SimpleRequestPermission.
                    override fun onRequestPermissionSuccess() {
                        callback.onRequestSuccess()
                    }
                },
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            QvPermissionUtils.location(context, callback)
        }
    }
}
