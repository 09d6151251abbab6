package com.taltalia.eye.publico.listener;

/**
 * Callbacks of a loading job: S is the success value, F the failure value.
 */
public interface LoadListener<S, F> {
    void onStart();

    void onLoading();

    @Deprecated
    void onFail();

    void onFail(F fail);

    void onLittleData(S s);

    void onHalfLoad(S s);

    void onSuccess(S value);

    void onComplete(Object complete);
}
