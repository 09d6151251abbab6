/*
 * Crash handler that, once init installs it as the process default, logs the crashing thread and
 * the stack trace and then hands the exception on to the handler that was the default before.
 */
package com.taltalia.qvlib.helper;

import androidx.annotation.NonNull;

import com.taltalia.qvlib.util.LogUtil;

public class QvCrashHelper implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler handler;

    public static QvCrashHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvCrashHelper instance = new QvCrashHelper();
    }

    private QvCrashHelper() {
    }

    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // If there was no earlier default, the exception is neither logged nor passed on.
        if (handler != null) {
            LogUtil.e("App Crash: " + t.toString() + "\n" + e.toString());
            LogUtil.printStackTrace(e);
            handler.uncaughtException(t, e);
        }
    }

}
