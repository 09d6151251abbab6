package com.taltalia.publico.entity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Handle of a running SDK operation that its caller can stop: stopping disposes the current
 * subscription and tells the stop listener.
 */
public class QvObservable {
    private volatile boolean stop;
    private Disposable disposable;
    private OnStopListener stopListener;

    public interface OnStopListener {
        void onStop();
    }

    public boolean isStop() {
        return stop;
    }

    public void stop() {
        stop = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * Puts the running subscription into the container, so that clearing it stops this too.
     */
    public void attachCompositeDisposable(CompositeDisposable compositeDisposable) {
        if (disposable != null) {
            compositeDisposable.add(attachDisposable());
        }
    }

    /**
     * A Disposable whose disposal stops this operation, for a subscriber that cancels it.
     */
    public Disposable attachDisposable() {
        return Disposables.fromAction(this::stop);
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }
}
