package com.taltalia.publico.common;

/**
 * Progress of a long device operation (upgrade, storage format): progress in percent, then success
 * or a failure code.
 */
public interface QvProgressCallBack {
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
