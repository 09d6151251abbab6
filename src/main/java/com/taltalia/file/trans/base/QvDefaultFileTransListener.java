/*
 * Implements every transfer callback as a no-op and hands out one shared instance, for use where a
 * transfer needs a listener but nobody wants its events.
 */
package com.taltalia.file.trans.base;

import com.taltalia.file.trans.api.QvFileTransListener;

/**
 * The listener of a transfer that nobody listens to.
 */
public class QvDefaultFileTransListener implements QvFileTransListener {

    public static QvDefaultFileTransListener getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvDefaultFileTransListener() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and only once, under the class loader's own locking.
     */
    private static class SingletonInstance {
        private static final QvDefaultFileTransListener INSTANCE = new QvDefaultFileTransListener();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTransBitrate(int bitrate) {
    }

    @Override
    public void onProgress(int current, int max) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int code) {
    }
}
