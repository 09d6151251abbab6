package com.taltalia.qvlib.util;

import io.reactivex.ObservableEmitter;

/**
 * Ends an Observable with an error carrying a code or a message, unless its observer is gone.
 */
public class EmitterUtils {

    public static void onError(ObservableEmitter<?> emitter, int code) {
        if (!emitter.isDisposed()) emitter.onError(new ExtError(code, "error"));
    }

    public static void onError(ObservableEmitter<?> emitter, String msg) {
        if (!emitter.isDisposed()) emitter.onError(new ExtError(-1, msg));
    }

    public static class ExtError extends Exception {
        public ExtError(int code, String msg) {
            super(msg + " (" + code + ")");
        }
    }
}
