package com.taltalia.eye.publico.util;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error carrying a result code or a message, as the SDK's EmitterUtils
 * does, so that MyObserver reads the code back.
 */
public class EmitterUtils {

    public static void onError(ObservableEmitter<?> emitter, int code) {
        com.taltalia.publico.utils.EmitterUtils.onError(emitter, code);
    }

    public static void onError(ObservableEmitter<?> emitter, String message) {
        com.taltalia.publico.utils.EmitterUtils.onError(emitter, message);
    }
}
