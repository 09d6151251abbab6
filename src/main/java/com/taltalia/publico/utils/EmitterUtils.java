package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error that carries a result code; its message is the code in decimal.
 */
public class EmitterUtils {

    public static class ExtError extends Exception {
        private final int code;

        public ExtError(int code) {
            super(String.valueOf(code));
            this.code = code;
        }

        public ExtError(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static void onError(ObservableEmitter<?> emitter, int code) {
        emitter.tryOnError(new ExtError(code));
    }

    public static void onError(ObservableEmitter<?> emitter, String message) {
        emitter.tryOnError(new ExtError(-1, message));
    }

    public static void onError(ObservableEmitter<?> emitter, Throwable e) {
        emitter.tryOnError(e);
    }
}
