/*
 * Wraps caller callbacks so each asynchronous result first checks that the view is still attached
 * and hides its loading indicator before anything else runs. Subclasses pass their own listener to
 * one of the get… factory methods and hand the returned wrapper to model or SDK calls. The wrapper
 * then routes the result to a private notify method. Depending on the factory, failures are passed
 * through to the caller, shown by the view, or shown and then reported to a fail callback.
 */
package com.taltalia.eye.sdk.qv.base;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.R;
import com.taltalia.eye.sdk.qv.listener.QvLoadListener;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.QvNetUtil;

import io.reactivex.disposables.Disposable;

public abstract class QvBasePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {

    public QvBasePresenter(M m, V v) {
        super(m, v);
    }

    @SuppressWarnings("unchecked") //无法确定T的具体类型
    private <T> void notifyLoadListener(LoadListener<T> loadListener, QvResult result) {
        // When the view has detached, the result is dropped and loadListener is never called.
        if (!isViewAttached())return;

        getV().hideLoading();
        loadListener.onResult(result);
    }

    /**
     * Splits a typed result: on success the payload is unwrapped for the callback, otherwise the
     * view shows the result code and the callback is skipped.
     */
    private <T> void notifyLoadCallback(LoadCallback<T> loadCallback, QvResult<T> result) {
        if (!isViewAttached()) return;

        getV().hideLoading();
        if (result.retSuccess()){
            loadCallback.onSuccess(result.getResult());
        }else {
            getV().showResult(result.getCode());
        }
    }

    private void notifySimpleLoadListener(SimpleLoadListener simpleLoadListener, int code) {
        if (!isViewAttached()) return;

        getV().hideLoading();
        // The loading indicator is hidden even when no listener was supplied.
        if (simpleLoadListener == null) return;

        simpleLoadListener.onResult(code);
    }

    /**
     * Only code 0 reaches the caller's listener; the view shows any nonzero code instead.
     */
    private void notifySuccessSimpleLoadListener(SimpleLoadListener simpleLoadListener, int code) {
        if (!isViewAttached()) return;

        getV().hideLoading();

        if (code != 0) {
            // For -10008, the network error text replaces the code display only when the device
            // has no connection; with a connection the code is shown as usual.
            if (code == -10008 && !QvNetUtil.isNetworkConnected(getContext())) getV().showMessage(R.string.networkerro);
            else getV().showResult(code);
        }else {
            simpleLoadListener.onResult(code);
        }
    }

    protected void cancelDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    protected <T> LoadListener<T> getLoadListener(LoadListener<T> loadListener) {
        return result -> notifyLoadListener(loadListener, result);
    }

    protected <T> LoadListener<T> getLoadListenerResult(LoadCallback<T> loadCallback) {
        return result -> notifyLoadCallback(loadCallback, result);
    }

    protected SimpleLoadListener getSimpleLoadListener(SimpleLoadListener simpleLoadListener) {
        return code -> notifySimpleLoadListener(simpleLoadListener, code);
    }

    protected SimpleLoadListener getSuccessSimpleLoadListener(SimpleLoadListener simpleLoadListener) {
        return code -> notifySuccessSimpleLoadListener(simpleLoadListener, code);
    }

    protected void showInputEmpty() {
        if (isViewAttached()) getV().showMessage(R.string.general_input_empty);
    }

    /**
     * A zero code calls onSuccess with null. Any other code is translated into an SDK message,
     * shown by the view, and then passed to onFail.
     */
    protected SimpleLoadListener getSimpleLoadListener(QvLoadListener<Object> qvLoadListener) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (!isViewAttached()) return;

                getV().hideLoading();
                if (qvLoadListener == null) return;

                if (code == 0) {
                    qvLoadListener.onSuccess(null);
                }else {
                    String message = QvSdkErrorUtil.getSdkResult(code);
                    getV().showMessage(message);
                    qvLoadListener.onFail(code);
                }
            }
        };
    }

    /**
     * Success-only callback used by getLoadListenerResult; failures never reach it because the
     * view reports them.
     */
    protected interface LoadCallback<T> {
        void onSuccess(T result);
    }

}
