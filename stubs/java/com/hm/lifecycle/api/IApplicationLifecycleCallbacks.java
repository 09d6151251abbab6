/*
 * Stand-in for the AppLifecycle library's callback interface (not served by a registry): one module's
 * share of the Application callbacks.
 */
package com.hm.lifecycle.api;

import android.content.Context;

public interface IApplicationLifecycleCallbacks {

    /** Callbacks with a higher priority run first. */
    int getPriority();

    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
