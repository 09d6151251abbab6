/*
 * Stand-in for the Bugly crash-report service (an outside server that the app can't reach here, and
 * whose app id in the code is a placeholder): initCrashReport only records that reporting is set
 * up; crashes are still written to the app's own crash log by QvCrashHelper.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i("CrashReport", "crash reporting set up for " + appId + (isDebug ? " (debug)" : ""));
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }
    }
}
