package com.taltalia.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.raizlabs.android.dbflow.config.FlowManager
import com.taltalia.common.entity.ApplicationInfo
import com.taltalia.common.helper.RouterCenter
import com.taltalia.qvlib.base.QvBaseApp
import com.taltalia.qvlib.helper.QvAppReportHelper
import com.taltalia.qvlib.helper.QvCrashHelper

/**
 * The process-wide start-up that every app built on it shares: file logging (logcat too in a
 * debug build or debug mode), the crash log, the database and the router. Its activity callbacks
 * are registered for subclasses to override.
 *
 * Callers use both the property and the getter form of instances, context, appInfo and
 * applicationId, from Kotlin and Java alike, so each is declared in both forms.
 */
abstract class App : QvBaseApp(), Application.ActivityLifecycleCallbacks {

    companion object {
        private lateinit var app: App

        val instances: App
            @JvmName("instancesProperty") get() = app

        fun getInstances(): App = app

        val context: Context
            @JvmName("contextProperty") get() = app.applicationContext

        fun getContext(): Context = app.applicationContext
    }

    abstract fun getAppInfo(): ApplicationInfo

    /**
     * The app's lines of a log report.
     */
    abstract fun getAppReportInfo(): String

    val appInfo: ApplicationInfo
        @JvmName("appInfoProperty") get() = getAppInfo()

    fun getApplicationId(): String = getAppInfo().applicationId

    val applicationId: String
        @JvmName("applicationIdProperty") get() = getApplicationId()

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(this)
        val info = getAppInfo()
        QvAppReportHelper.getInstance().initLogUtil(info.isDebug || info.isDebugMode) { getAppReportInfo() }
        QvCrashHelper.getInstance().init()
        FlowManager.init(this)
        RouterCenter.init(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
