package com.taltalia.qvlib.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs an action on the main thread after a delay.
 */
public class QvRxJavaUtils {

    public static void Wait(int seconds, Runnable action) {
        Wait(seconds * 1000L, action);
    }

    public static void Wait(long millis, Runnable action) {
        Observable.timer(Math.max(0, millis), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> action.run(), LogUtil::printStackTrace);
    }
}
