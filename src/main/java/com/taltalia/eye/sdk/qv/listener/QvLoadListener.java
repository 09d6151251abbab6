package com.taltalia.eye.sdk.qv.listener;

/**
 * Result of an SDK call: the data on success, else the SDK's code.
 */
public interface QvLoadListener<T> {
    void onSuccess(T result);

    void onFail(int code);
}
