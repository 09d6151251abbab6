package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/**
 * Receives the result of an asynchronous SDK call: a code (0 = success) and, on success, the data.
 */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
