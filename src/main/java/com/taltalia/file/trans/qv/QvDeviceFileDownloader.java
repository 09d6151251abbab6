/*
 * Downloads a list of media files from the device named by uid into filePath through QvFileCore,
 * reporting progress capped at 100 and ending in success or failure. start validates the inputs
 * and calls realStart, which builds a fresh QvFileCore each time it runs. Every failure goes
 * through setFail: while running, listed codes stop the download at once, and other codes restart
 * it after one second until timeout seconds have passed since the first failure. stop cancels any
 * pending retry timer and the current core, so it must be called to end a download early.
 */
package com.taltalia.file.trans.qv;

import com.taltalia.file.trans.api.IQvDeviceFileDownloader;
import com.taltalia.file.trans.base.QvBaseTransmission;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName QvDeviceFileDownloader
 * @Description 远程录像文件下载(录像文件、ftp图片等)
 */
public class QvDeviceFileDownloader extends QvBaseTransmission implements IQvDeviceFileDownloader {

    private static final int PROGRESS_MAX = 100;
    /**
     * Holds pending one-second retry timers so stop can cancel them before they fire.
     */
    private final CompositeDisposable disposableRun = new CompositeDisposable();
    private List<QvMediaFile> downloadList;
    private QvFileCore qvFileCore;
    /**
     * Time of the first failure since start, or 0 when there has been none; start resets it, and a
     * later failure does not move it.
     */
    private long lastFailTime; //最后的失败时间
    private boolean isMergeVideo;
    protected String uid;

    //暂停下载
    @Override
    public void pause() {
        LogUtil.e("NotImplemented");
    }

    //恢复下载
    @Override
    public void resume() {
        LogUtil.e("NotImplemented");
    }

    protected void setFail(int code) {
        if (isStart) {
            // With timeout 30, a first failure at time T records T. A failure at T+5000 ms retries
            // after one second, while one at T+31000 ms gives costTime ≥ 30000, which stops the
            // download and reports the failure.
            if (lastFailTime <= 0) {
                lastFailTime = System.currentTimeMillis();
            }
            long costTime = System.currentTimeMillis() - lastFailTime;
            // These codes end the download immediately, without the retry window.
            if (code == -10033 || code == -10029 || code == -10006 || code == -10004 || code == -46 || code == -45) {
                stop();
                callFail(code);
            } else {
                // A negative cost, from the clock moving backwards, is treated as expired rather
                // than retried forever.
                if (costTime < 0 || costTime >= timeout * 1000) {
                    stop();
                    callFail(code);
                } else {
                    //防止频繁调用下载，故等待1秒再下载
                    Observable.timer(1, TimeUnit.SECONDS)
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable disposable) {
                                    disposableRun.add(disposable);
                                }

                                @Override
                                public void onNext(@NonNull Long aLong) {
                                    // Runs on the RxJava timer thread, not the thread that
                                    // reported the failure.
                                    realStart();
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        } else {
            // When not running, for example during the subclass's checks before super.start, the
            // failure is reported directly, with no retry and no stop.
            LogUtil.d("direct fail: " + code);
            callFail(code);
        }
    }

    private void realStart() {
        LogUtil.i("realStart, uid: " + uid);
        // Stops the previous core first so a retry never leaves two downloads running.
        if (qvFileCore != null) {
            qvFileCore.stop();
        }
        QvSearchMedia search = new QvSearchMedia();
        search.setUid(uid);
        search.setFileList(downloadList);
        qvFileCore = new QvFileCore(uid, search, filePath);
        qvFileCore.setSupportMergeVideo(isMergeVideo);
        qvFileCore.setProgressListener(this::notifyProgress);
        qvFileCore.startDownload(this::finishDownload);
    }

    private void notifyProgress(int progress) {
        // For example, a reported 120 reaches the listener as 100 of 100.
        qvFileTransListener.onProgress(Math.min(progress, PROGRESS_MAX), PROGRESS_MAX);
    }

    private void finishDownload(int code) {
        // A failure goes to setFail while still running, so it is retried until the timeout.
        if (code == 0) {
            // stop clears isStart before onSuccess, so a listener that calls start again gets a
            // new run. Unlike start, stop and fail, onSuccess is not posted to the main thread.
            stop();
            qvFileTransListener.onSuccess();
        } else {
            setFail(code);
        }
    }

    public boolean isMergeVideo() {
        return isMergeVideo;
    }

    @Override
    public void setFile(final QvMediaFile... downloadFileList) {
        // The varargs are copied into a new list, while the List overload below keeps the caller's
        // list itself.
        downloadList = new ArrayList<>(Arrays.asList(downloadFileList));
    }

    @Override
    public void setFile(List<QvMediaFile> downloadFileList) {
        downloadList = downloadFileList;
    }

    public void setMergeVideo(boolean mergeVideo) {
        isMergeVideo = mergeVideo;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void start() {
        // A second start while running is ignored, and lastFailTime is reset only for a new run.
        if (isStart) return;
        isStart = true;
        lastFailTime = 0;
        callStart();
        LogUtil.i("start, uid: " + this.uid + " ," + "filePath: " + filePath);
        // isStart is already true here, so setFail(-10004) takes the running path; -10004 is in
        // the immediate-stop list, so it stops and reports at once.
        if (this.uid == null || this.filePath == null || downloadList == null || downloadList.size() == 0) {
            setFail(-10004);
            return;
        }
        realStart();
    }

    @Override
    public void stop() {
        // Cleared before the isStart check so a pending retry is cancelled even after the download
        // has already stopped.
        disposableRun.clear();
        if (!isStart) return;
        isStart = false;
        callStop();
        if (qvFileCore != null) {
            qvFileCore.stop();
            qvFileCore = null;
        }
    }
}
