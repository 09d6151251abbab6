package com.qing.mvpart.mvp;

import android.content.Context;

import com.taltalia.qvlib.base.QvBaseApp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the model and the view of one screen. The view is dropped in onDestroy, so callbacks that
 * arrive later must check isViewAttached before using getV.
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected final String TAG = getClass().getSimpleName();
    private M m;
    private V v;
    private final CompositeDisposable disposable = new CompositeDisposable();
    /** The context at creation: the screen's activity, else the application. */
    protected Context mContext;

    public BasePresenter(M m, V v) {
        this.m = m;
        this.v = v;
        mContext = getContext();
    }

    public M getM() {
        return m;
    }

    public V getV() {
        return v;
    }

    public boolean isViewAttached() {
        return v != null;
    }

    /**
     * The screen's activity while attached, else the application.
     */
    public Context getContext() {
        Context context = v != null ? v.getActivity() : null;
        return context != null ? context : QvBaseApp.getInstance();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Subscriptions added here are disposed together in onDestroy.
     */
    public CompositeDisposable getDisposable() {
        return disposable;
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        v = null;
    }
}
