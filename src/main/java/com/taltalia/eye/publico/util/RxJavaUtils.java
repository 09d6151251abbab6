package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.util.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Delayed actions on the main thread.
 */
public class RxJavaUtils {

    /** Runs action on the main thread after the given seconds. */
    public static void Wait(int seconds, Runnable action) {
        Observable.timer(Math.max(0, seconds), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> action.run(), LogUtil::printStackTrace);
    }
}
