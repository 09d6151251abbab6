/*
 * Stand-in for the AppLifecycle library's manager (not served by a registry). The library's Gradle
 * plugin would write the registration of every @AppLifecycle class into init(); here init() loads
 * them with ServiceLoader from META-INF/services/com.hm.lifecycle.api.IApplicationLifecycleCallbacks.
 */
package com.hm.lifecycle.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class ApplicationLifecycleManager {

    private static final List<IApplicationLifecycleCallbacks> CALLBACKS = new ArrayList<>();

    private ApplicationLifecycleManager() {
    }

    /** Loads the registered callbacks once, highest priority first (stable for equal priorities). */
    public static synchronized void init() {
        if (!CALLBACKS.isEmpty()) {
            return;
        }
        for (IApplicationLifecycleCallbacks callbacks : ServiceLoader.load(IApplicationLifecycleCallbacks.class,
                ApplicationLifecycleManager.class.getClassLoader())) {
            CALLBACKS.add(callbacks);
        }
        CALLBACKS.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
    }

    public static void onCreate(Context context) {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onCreate(context);
        }
    }

    public static void onLowMemory() {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onLowMemory();
        }
    }

    public static void onTerminate() {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onTerminate();
        }
    }

    public static void onTrimMemory(int level) {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onTrimMemory(level);
        }
    }
}
