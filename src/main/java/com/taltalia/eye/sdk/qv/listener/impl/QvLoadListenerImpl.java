package com.taltalia.eye.sdk.qv.listener.impl;

import com.taltalia.eye.sdk.qv.listener.QvLoadListener;

/**
 * A QvLoadListener that does nothing, for callers that handle only one of the outcomes.
 */
public class QvLoadListenerImpl<T> implements QvLoadListener<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFail(int code) {
    }
}
