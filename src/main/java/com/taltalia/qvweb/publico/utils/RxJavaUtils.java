package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a piece of code later or on another thread.
 */
public class RxJavaUtils {

    /**
     * Runs on the main thread after the given number of seconds.
     */
    public static void Wait(int seconds, Runnable runnable) {
        WaitEx2(seconds * 1000L, runnable);
    }

    /**
     * Runs on the main thread after the given number of milliseconds.
     */
    public static void Wait(long millis, Runnable runnable) {
        WaitEx2(millis, runnable);
    }

    /**
     * Runs on the main thread after the given number of seconds, unless the returned handle is
     * stopped first.
     */
    public static QvObservable WaitEx(long seconds, Runnable runnable) {
        return WaitEx2(seconds * 1000L, runnable);
    }

    /**
     * Runs on the main thread after the given number of milliseconds, unless the returned handle
     * is stopped first.
     */
    public static QvObservable WaitEx2(long millis, Runnable runnable) {
        QvObservable observable = new QvObservable();
        observable.setDisposable(Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!observable.isStop()) {
                        runnable.run();
                    }
                }, LogUtil::printStackTrace));
        return observable;
    }

    public static void RunOnMainThread(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static void RunOnSubThread(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }
}
