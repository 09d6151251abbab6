package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.eye.sdk.qv.entity.Picture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Picture playback of each window, by global position: the pictures found, which one is shown,
 * whether the window plays, is paused, steps by hand or has its time shaft dragged, and the
 * download queues. Each window's play task has an id; a new task (reset) makes older downloads
 * of that window stop waiting.
 */
public class PicturePlayer {

    private static final AtomicLong TASK_IDS = new AtomicLong();

    private final SparseArray<Picture> picturesArray = new SparseArray<>();
    private final SparseIntArray currShowPicIndex = new SparseIntArray();
    private final SparseBooleanArray picIsPlaybackingArray = new SparseBooleanArray();
    private final SparseBooleanArray picIsPauseArray = new SparseBooleanArray();
    private final SparseBooleanArray isManualSinglePlayArray = new SparseBooleanArray();
    private final SparseBooleanArray isDraggingTimeShaftArray = new SparseBooleanArray();
    /** the download state of each picture of a window, by picture index */
    private final SparseArray<SparseIntArray> downloadStateArray = new SparseArray<>();
    private final SparseArray<Long> playTaskIds = new SparseArray<>();
    private final SparseArray<ExecutorService> downloadExecutors = new SparseArray<>();
    private ExecutorService manualSingleDownloadExecutor;

    public SparseArray<Picture> getPicturesArray() {
        return picturesArray;
    }

    public Picture getPictures(int windowIndex) {
        return picturesArray.get(windowIndex);
    }

    /** how many pictures the window's search found */
    public int getPicCount(int windowIndex) {
        Picture picture = picturesArray.get(windowIndex);
        return picture == null || picture.getQvData() == null ? 0 : picture.getQvData().getCount();
    }

    public int getCurrShowPicIndex(int windowIndex) {
        return currShowPicIndex.get(windowIndex, 0);
    }

    public void setCurrShowPicIndex(int windowIndex, int index) {
        currShowPicIndex.put(windowIndex, index);
    }

    public boolean getPicIsPlaybacking(int windowIndex) {
        return picIsPlaybackingArray.get(windowIndex, false);
    }

    public void setPicIsPlaybacking(int windowIndex, boolean isPlaybacking) {
        picIsPlaybackingArray.put(windowIndex, isPlaybacking);
    }

    public SparseBooleanArray getPicIsPlaybackingArray() {
        return picIsPlaybackingArray;
    }

    public boolean getPicIsPause(int windowIndex) {
        return picIsPauseArray.get(windowIndex, false);
    }

    public void setPicIsPause(int windowIndex, boolean isPause) {
        picIsPauseArray.put(windowIndex, isPause);
    }

    public boolean getIsManualSinglePlay(int windowIndex) {
        return isManualSinglePlayArray.get(windowIndex, false);
    }

    public void setIsManualSinglePlay(int windowIndex, boolean isManual) {
        isManualSinglePlayArray.put(windowIndex, isManual);
    }

    public boolean getIsDraggingTimeShaft(int windowIndex) {
        return isDraggingTimeShaftArray.get(windowIndex, false);
    }

    public void setIsDraggingTimeShaft(int windowIndex, boolean isDragging) {
        isDraggingTimeShaftArray.put(windowIndex, isDragging);
    }

    public SparseBooleanArray getIsDraggingTimeShaftArray() {
        return isDraggingTimeShaftArray;
    }

    public void removeDownloadStateArray(int windowIndex) {
        downloadStateArray.remove(windowIndex);
    }

    /** the id of the window's current play task */
    public synchronized long getPlayTaskId(int windowIndex) {
        Long id = playTaskIds.get(windowIndex);
        if (id == null) {
            id = TASK_IDS.incrementAndGet();
            playTaskIds.put(windowIndex, id);
        }
        return id;
    }

    /** the queue of the window's picture downloads, one at a time */
    public synchronized ExecutorService getDownloadExecutor(int windowIndex) {
        ExecutorService executor = downloadExecutors.get(windowIndex);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            downloadExecutors.put(windowIndex, executor);
        }
        return executor;
    }

    /** the queue of pictures stepped to by hand, for all windows */
    public synchronized ExecutorService getManualSingleDownloadExecutor() {
        if (manualSingleDownloadExecutor == null) {
            manualSingleDownloadExecutor = Executors.newSingleThreadExecutor();
        }
        return manualSingleDownloadExecutor;
    }

    /**
     * Starts the window afresh: no pictures, nothing shown, playing or paused, and a new play task.
     */
    public synchronized void resetParamValue(int windowIndex) {
        picturesArray.remove(windowIndex);
        currShowPicIndex.delete(windowIndex);
        picIsPlaybackingArray.delete(windowIndex);
        picIsPauseArray.delete(windowIndex);
        isManualSinglePlayArray.delete(windowIndex);
        isDraggingTimeShaftArray.delete(windowIndex);
        downloadStateArray.remove(windowIndex);
        newPlayTask(windowIndex);
    }

    /** A new play task of the window: its queued and running downloads stop. */
    public synchronized void newPlayTask(int windowIndex) {
        playTaskIds.put(windowIndex, TASK_IDS.incrementAndGet());
    }

    /** Starts every window afresh; queued downloads are dropped. */
    public synchronized void clearAllParamValue() {
        picturesArray.clear();
        currShowPicIndex.clear();
        picIsPlaybackingArray.clear();
        picIsPauseArray.clear();
        isManualSinglePlayArray.clear();
        isDraggingTimeShaftArray.clear();
        downloadStateArray.clear();
        playTaskIds.clear();
        for (int i = 0; i < downloadExecutors.size(); i++) {
            downloadExecutors.valueAt(i).shutdownNow();
        }
        downloadExecutors.clear();
    }
}
