/*
 * Sends all screen, fragment and service lookups through ARouter. init installs a logger that
 * passes ARouter's output to the app's log helpers, registers the route tables and then
 * initialises ARouter. Every other method goes through ARouter.getInstance(), so init must run
 * first, from the Application. Each navigation method turns a path into a request, then either
 * starts the target with the given context or returns the object that was created.
 */
package com.taltalia.common.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.register.AutoRegister
import com.taltalia.common.base.logD
import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.common.base.logW

object RouterCenter {

    fun init(application: Application) {
        ARouter.setLogger(object : ILogger {
            override fun getDefaultTag(): String = "ARouter"
            override fun showLog(showLog: Boolean) { logI("showLog: $showLog") }
            override fun showStackTrace(showStackTrace: Boolean) { logI("showStackTrace: $showStackTrace") }
            override fun debug(tag: String?, message: String?) { logD(message, tag) }
            override fun info(tag: String?, message: String?) { logI(message, tag) }
            override fun warning(tag: String?, message: String?) { logW(message, tag) }
            override fun error(tag: String?, message: String?) { logE(message, tag) }
            override fun error(tag: String?, message: String?, throwable: Throwable?) { logE(message, tag) }
            override fun monitor(message: String?) { logI(message, "monitor") }
            override fun isMonitorMode(): Boolean = false
        })
        // Route tables are registered before ARouter.init runs, so this call must stay ahead of
        // it.
        AutoRegister.registerTables()
        ARouter.init(application) // 尽可能早，推荐在Application中初始化
    }

    fun inject(objects: Any) {
        ARouter.getInstance().inject(objects)
    }

    fun navigationActivity(context: Context?, path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    fun navigationActivityForResult(activity: Activity?, path: String, requestCode: Int) {
        ARouter.getInstance().build(path).navigation(activity, requestCode)
    }

    fun navigationFragment(path: String): Fragment? {
        val any = ARouter.getInstance().build(path).navigation()
        // Any result that is not a Fragment, null included, is logged and returned as null, so
        // callers only need a null check.
        if (any !is Fragment) {
            logI("navigation fragment $path fail")
            return null
        }
        return any
    }

    fun navigationInstanceActivity(
        context: Context?,
        path: String,
        deviceName: String,
        uId: String,
        code: String,
        bindState: String
    ) {
        // The target must read these extras under exactly these keys, so changing a key here needs
        // the same change on the receiving side.
        ARouter.getInstance()
            .build(path)
            .withString("param_uid", uId)
            .withString("param_device_name", deviceName)
            .withString("param_code", code)
            .withString("param_bind_state", bindState)
            .navigation(context)
    }

    fun <T> navigationService(path: String): T? {
        val any = ARouter.getInstance().build(path).navigation()
        if (any == null) logI("navigation service $path fail")
        // T is erased, so the as? T cast checks nothing at runtime. A wrong T shows up as a
        // ClassCastException where the caller uses the value.
        return any as? T
    }
}
