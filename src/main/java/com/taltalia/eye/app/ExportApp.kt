/*
 * Supplies a fixed ApplicationInfo and a text report of build and server details to the common App
 * base, and sets up app-wide services in onCreate. Startup runs in order: the lifecycle manager,
 * then VmHelper, DeviceShareManager and crash reporting. Low-memory, terminate and trim-memory
 * events are forwarded to ApplicationLifecycleManager after the base class handles them, and
 * activity start and stop are ignored.
 */
package com.taltalia.eye.app

import android.app.Activity
import android.text.TextUtils
import com.hm.lifecycle.api.ApplicationLifecycleManager
import com.taltalia.common.base.App
import com.taltalia.common.entity.ApplicationInfo
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.ktx.VmHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.share.manager.DeviceShareManager
import com.tencent.bugly.crashreport.CrashReport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExportApp : App() {
    /**
     * Built on the first getAppInfo call, so the debug flag is read from SpUtil once and the same
     * object is returned for the rest of the process.
     */
    private val info by lazy {
        ApplicationInfo(false, "com.example.viewer", 1662451641927L, SpUtil.getInstance().isDebugMode, 29, "1.7.4.43.6")
    }

    override fun getAppInfo(): ApplicationInfo {
        return info
    }

    override fun getAppReportInfo(): String {
        // An empty saved address falls back to the AppConfig default, so the report always shows
        // an address for each server.
        val qvAddress = SpUtil.getInstance().appServiceIp
        val hsAddress = SpUtil.getInstance().hsServerAddress
        // trimMargin strips each line up to and including its leading '|', giving five unindented
        // lines: build time, application id, version code and the two server addresses.
        return StringBuilder()
            .append(
                """
            |编译时间 ${SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(Date(1662451641927L))}
            |App application id: com.example.viewer
            |App Version Code: 29
            |当前连接的Qv服务器 ${if (TextUtils.isEmpty(qvAddress)) AppConfig.QV_SERVER_ADDRESS else qvAddress}
            |当前连接的Hs服务器 ${if (TextUtils.isEmpty(hsAddress)) AppConfig.HS_SERVER_ADDRESS else hsAddress}
            """.trimMargin()
            )
            .toString()
    }

    override fun onCreate() {
        super.onCreate()
        // init is called before onCreate(this), so the manager is set up before it is told the app
        // was created.
        ApplicationLifecycleManager.init()
        ApplicationLifecycleManager.onCreate(this)
        VmHelper.init(this)
        DeviceShareManager.getInstance().init(this)
        // Debug mode for the crash reporter follows whether the installed APK is a debug build,
        // not the SpUtil flag used in info.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", Utils.isApkDebug(this), CrashReport.UserStrategy(this))
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onLowMemory() {
        super.onLowMemory()
        ApplicationLifecycleManager.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        ApplicationLifecycleManager.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ApplicationLifecycleManager.onTrimMemory(level)
    }

    override fun onActivityStarted(activity: Activity) {}
}
