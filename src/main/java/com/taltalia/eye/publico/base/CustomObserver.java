/*
 * Adapts an RxJava Observer to a presenter's view: it shows and hides the loading view and shows
 * the error or success message, and only when the presenter's view is attached. Each callback
 * looks up the view again when it runs, so a view that detaches mid-request is skipped. The
 * results are still passed on to the overridable onCustomNext and onCustomError hooks even without
 * a view.
 */
package com.taltalia.eye.publico.base;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer tied to a presenter's view: by default it shows the loading view while the request
 * runs, shows the error message on failure and an optional message on success. Results arrive in
 * onCustomNext / onCustomError, only while the view is attached for the view work done here.
 */
public abstract class CustomObserver<T> implements Observer<T> {
    private final BasePresenter<?, ?> presenter;
    private final boolean isShowLoading;
    private final boolean isShowError;
    private final String successMessage;

    public CustomObserver(BasePresenter<?, ?> presenter) {
        this(presenter, true, true, null);
    }

    public CustomObserver(BasePresenter<?, ?> presenter, boolean isShowLoading) {
        this(presenter, isShowLoading, true, null);
    }

    public CustomObserver(BasePresenter<?, ?> presenter, boolean isShowLoading, boolean isShowError) {
        this(presenter, isShowLoading, isShowError, null);
    }

    public CustomObserver(BasePresenter<?, ?> presenter, String successMessage) {
        this(presenter, true, true, successMessage);
    }

    /**
     * The public constructors fill in defaults: loading shown, errors shown, no success message.
     */
    private CustomObserver(BasePresenter<?, ?> presenter, boolean isShowLoading, boolean isShowError, String successMessage) {
        this.presenter = presenter;
        this.isShowLoading = isShowLoading;
        this.isShowError = isShowError;
        this.successMessage = successMessage;
    }

    private IView getView() {
        // Null when there is no presenter or its view is detached, so all the view work below is
        // skipped.
        return presenter != null && presenter.isViewAttached() ? presenter.getV() : null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        IView view = getView();
        if (isShowLoading && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        IView view = getView();
        if (view != null) {
            if (isShowLoading) {
                view.hideLoading();
            }
            // Shown on every onNext, so a stream that emits several items shows the message each
            // time.
            if (!TextUtils.isEmpty(successMessage)) {
                view.showMessage(successMessage);
            }
        }
        // Called even without an attached view.
        onCustomNext(t);
    }

    @Override
    public void onError(Throwable e) {
        IView view = getView();
        if (view != null) {
            if (isShowLoading) {
                view.hideLoading();
            }
            // Errors with no message, or a null throwable, show nothing.
            if (isShowError && e != null && !TextUtils.isEmpty(e.getMessage())) {
                view.showMessage(e.getMessage());
            }
        }
        // Called even without an attached view, with the throwable as received.
        onCustomError(e);
    }

    @Override
    public void onComplete() {
        IView view = getView();
        // Also hides the loading view after onNext has already hidden it, so hideLoading can run
        // twice for one request.
        if (isShowLoading && view != null) {
            view.hideLoading();
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onCustomNext(T t) {

    }

    public void onCustomError(Throwable e) {

    }
}
