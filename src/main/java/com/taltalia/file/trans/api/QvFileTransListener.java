package com.taltalia.file.trans.api;

/**
 * Progress and outcome of a file transfer.
 */
public interface QvFileTransListener {
    void onStart();

    void onTransBitrate(int bitrate);

    void onProgress(int current, int max);

    void onStop();

    void onSuccess();

    void onFail(int code);
}
