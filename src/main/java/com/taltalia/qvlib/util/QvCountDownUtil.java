/*
 * Runs an RxJava interval that ticks once a second, limited to timeOut ticks, turns each tick
 * index into the seconds left and delivers it on the main thread. The held Disposable is what
 * start() and release() cancel, so one instance runs at most one count at a time.
 */
package com.taltalia.qvlib.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A count down in seconds on the main thread: onCount(n) every second from timeOut - 1 down to
 * 0, then onComplete. start() begins again from timeOut; release() stops it.
 */
public class QvCountDownUtil {

    public interface Listener {
        void onCount(int second);

        void onComplete();
    }

    private int timeOut;
    private Listener listener;
    private Disposable disposable;

    public QvCountDownUtil() {
        this(60);
    }

    public QvCountDownUtil(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Any running count is cancelled first, so two intervals never feed the same listener.
        release();
        // The timeout is copied, so setTimeOut during a running count only affects the next
        // start(). Example: timeOut 3 gives ticks 0, 1, 2, reported as 2, 1, 0.
        final int total = timeOut;
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(total)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (listener != null) listener.onCount((int) (total - 1 - tick));
                }, LogUtil::printStackTrace, () -> {
                    if (listener != null) listener.onComplete();
                });
    }

    public void release() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        disposable = null;
    }
}
