/*
 * Each of onNext, onError and onComplete first hides any loading indicator, then hands off to
 * hooks that subclasses override: onMyNext for values, and one of two onMyError overloads
 * depending on whether the error carries a result code. The view is looked up afresh through
 * getView on every call, so once the presenter's view detaches all UI calls are skipped. The
 * constructors choose which feedback is shown.
 */
package com.taltalia.eye.publico.util;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose subscription joins a CompositeDisposable (so its owner can cancel it). With a
 * presenter it first checks the network, may show loading while it runs, and on an error shows the
 * error's result code or the given message on the presenter's view.
 */
public class MyObserver<T> implements Observer<T> {
    private final CompositeDisposable compositeDisposable;
    private final BasePresenter<?, ?> presenter;
    private final boolean showLoading;
    private final boolean showErrorResult;
    private final String errorMessage;

    public MyObserver(CompositeDisposable compositeDisposable) {
        // Without a presenter the observer only registers its subscription: there is no network
        // check, no loading indicator and no error display.
        this(compositeDisposable, null, false, false, null);
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter<?, ?> presenter) {
        // Presenter form: no loading indicator, and errors that carry a code show it through
        // showResult.
        this(compositeDisposable, presenter, false, true, null);
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter<?, ?> presenter, boolean showLoading,
                      boolean showErrorResult, String errorMessage) {
        this.compositeDisposable = compositeDisposable;
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.showErrorResult = showErrorResult;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The subscription is registered before any check, so disposing the owner's composite
        // cancels it; a null composite just skips registration.
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
        if (presenter == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
            // When offline, the subscription is disposed at once and onNetworkUnavailable reports
            // it, so no loading indicator is shown.
            d.dispose();
            onNetworkUnavailable();
            return;
        }
        IView view = getView();
        if (showLoading && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // hideLoading runs on every value, so on a stream with several values the indicator goes
        // away after the first one.
        hideLoading();
        onMyNext(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtil.e("MyObserver onError: " + e);
        hideLoading();
        // Errors built by EmitterUtils carry a result code and go to the coded hook; all other
        // errors go to the plain hook.
        if (e instanceof EmitterUtils.ExtError) {
            onMyError((EmitterUtils.ExtError) e);
        } else {
            onMyError(e);
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    public void onMyNext(T t) {
    }

    /** An error that carries a result code. */
    public void onMyError(EmitterUtils.ExtError error) {
        IView view = getView();
        if (view == null) {
            return;
        }
        // showErrorResult takes precedence over errorMessage; with neither set, nothing is shown.
        if (showErrorResult) {
            view.showResult(error.getCode());
        } else if (errorMessage != null) {
            view.showMessage(errorMessage);
        }
    }

    /** Any other error. */
    public void onMyError(Throwable e) {
        IView view = getView();
        if (view != null && errorMessage != null) {
            view.showMessage(errorMessage);
        }
    }

    /** The network was down at subscription; the request did not run. */
    public void onNetworkUnavailable() {
        IView view = getView();
        if (view != null && errorMessage != null) {
            view.showMessage(errorMessage);
        }
    }

    private void hideLoading() {
        IView view = getView();
        if (showLoading && view != null) {
            view.hideLoading();
        }
    }

    private IView getView() {
        // Null when there is no presenter or its view has detached, so callers skip UI work after
        // the screen closes.
        return presenter != null && presenter.isViewAttached() ? presenter.getV() : null;
    }
}
