/*
 * Holds the state shared by file transfers (listener, timeout, file path and running flag) and the
 * means to notify the listener. callFail, callStart and callStop post the matching listener
 * callback to the main thread through RxJavaUtils, so subclasses may call them from any thread.
 * The listener is never null, because a null passed to the setter falls back to the default
 * listener.
 */
package com.taltalia.file.trans.base;

import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.api.QvFileTransListener;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

/**
 * @ClassName QvBaseTransmission
 * @Description 文件传输抽象基类
 */
public abstract class QvBaseTransmission implements IQvFileTransfer {

    /**
     * Starts as the default listener so notifications work before any setter call.
     */
    protected QvFileTransListener qvFileTransListener = QvDefaultFileTransListener.getInstance();
    /**
     * Read by the downloader subclass as seconds (multiplied by 1000 against millisecond clocks),
     * giving 30 seconds of retrying by default.
     */
    protected int timeout = 30;
    protected String filePath;
    /**
     * Set and cleared by subclasses in start and stop.
     */
    protected boolean isStart;

    /**
     * The code is captured by the posted lambda, so the listener receives the value given at call
     * time.
     */
    protected void callFail(int code) {
        RxJavaUtils.RunOnMainThread(() -> notifyFail(code));
    }

    protected void callStart() {
        RxJavaUtils.RunOnMainThread(this::notifyStart);
    }

    protected void callStop() {
        RxJavaUtils.RunOnMainThread(this::notifyStop);
    }

    private void notifyFail(int code) {
        qvFileTransListener.onFail(code);
    }

    private void notifyStart() {
        qvFileTransListener.onStart();
    }

    private void notifyStop() {
        qvFileTransListener.onStop();
    }

    public String getFilePath() {
        return filePath;
    }

    public QvFileTransListener getFileTransListener() {
        return qvFileTransListener;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void setFileTransListener(QvFileTransListener qvFileTransListener) {
        if (qvFileTransListener != null) {
            this.qvFileTransListener = qvFileTransListener;
        } else {
            this.qvFileTransListener = QvDefaultFileTransListener.getInstance();
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
