package com.taltalia.file.trans.api;

/**
 * A file transfer: where the file goes, who hears of its progress, and its start and stop.
 */
public interface IQvFileTransfer {
    void setFilePath(String filePath);

    void setFileTransListener(QvFileTransListener qvFileTransListener);

    void start();

    void stop();

    void pause();

    void resume();
}
