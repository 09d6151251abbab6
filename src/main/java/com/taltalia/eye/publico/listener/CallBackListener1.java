package com.taltalia.eye.publico.listener;

import androidx.annotation.NonNull;

/**
 * Hands back a text result together with one more object (e.g. the view it belongs to).
 */
public interface CallBackListener1<T> {
    void onResult(@NonNull String result, T t);
}
