/*
 * Copies a fixed list of device record files into a local folder on a worker thread and sums up
 * the result as one integer code. Both start methods validate with checkParams on the caller's
 * thread, then run download, which opens one output file per record (or one for all when merging)
 * and hands each record to downloadFile. downloadFile blocks on a latch until the SDK callback
 * supplies the record's URL, then streams the HTTP body into the open output. The stopped,
 * completed and connection fields are shared between the worker and callers of stop and
 * isDownloadCompleted. Merge mode and the listener are read by the worker without locking, so set
 * them before starting.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads record files of a device into a folder, one after the other, on a thread of its own.
 * The address of each file comes from QvDeviceSDK.getRecordFileUrl (the device's address and port
 * as the SDK resolves them); the body is written under the file's save name, or its own name when
 * none is set. With merged video every file goes into the first file's name. Progress is the
 * share of all files downloaded, 0 to 100. Nothing is reported after stop().
 */
public class QvFileCore {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Returned for any non-200 reply other than 401 and for every I/O error while fetching.
     */
    private static final int CONNECT_FAIL = -10007;
    /**
     * Returned when the SDK does not answer the URL request within 30 seconds.
     */
    private static final int TIMEOUT = -2;

    private final String uid;
    /**
     * A private copy, so later changes to the caller's list do not affect a running download.
     */
    private final List<QvMediaFile> files;
    private final String dirPath;
    private boolean supportMergeVideo;
    private ProgressListener progressListener;
    /**
     * Set by stop() from any thread; polled between files and before every buffer read.
     */
    private volatile boolean stopped;
    private volatile boolean completed;
    /**
     * The connection now being read, published so stop() can disconnect it and end a blocked read.
     */
    private volatile HttpURLConnection connection;

    public QvFileCore(String uid, QvSearchMedia searchMedia, String dirPath) {
        this.uid = uid;
        // A null file list becomes empty, which checkParams then rejects with -10004.
        this.files = searchMedia.getFileList() == null ? new ArrayList<>() : new ArrayList<>(searchMedia.getFileList());
        this.dirPath = dirPath;
    }

    public QvFileCore(String uid, QvMediaFile file, String dirPath) {
        this.uid = uid;
        this.files = new ArrayList<>(Collections.singletonList(file));
        this.dirPath = dirPath;
    }

    public void setSupportMergeVideo(boolean supportMergeVideo) {
        this.supportMergeVideo = supportMergeVideo;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Starts the download; the listener gets 0 once every file is written, else the failure code.
     */
    public void startDownload(SimpleLoadListener listener) {
        // Validation failures reach the listener synchronously on the caller's thread, before any
        // worker exists.
        int check = checkParams();
        if (check != 0) {
            listener.onResult(check);
            return;
        }
        new Thread(() -> {
            int code = download();
            // After stop() the listener hears nothing, not even the -1 that download returns.
            if (!stopped) listener.onResult(code);
        }, "qv-file-download").start();
    }

    /**
     * Starts the download and returns 0 at once, or -10004 when there is nothing to download;
     * isDownloadCompleted tells when it is done.
     */
    public int syncStartDownloadFile() {
        int check = checkParams();
        if (check != 0) return check;
        // The result code is dropped, so a failure and a download still running both read as not
        // completed.
        new Thread(this::download, "qv-file-download").start();
        return 0;
    }

    public boolean isDownloadCompleted() {
        return completed;
    }

    public void stop() {
        stopped = true;
        HttpURLConnection conn = connection;
        // Disconnecting makes a pending read fail, so the worker leaves its loop without waiting
        // out the read timeout.
        if (conn != null) conn.disconnect();
    }

    private int checkParams() {
        // -10004 for a missing uid or folder, an empty list, or any null entry.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(dirPath) || files.isEmpty()) return -10004;
        for (QvMediaFile file : files) {
            if (file == null) return -10004;
        }
        return 0;
    }

    private String nameOf(QvMediaFile file) {
        // getSaveFileName already falls back to the device name when unset; this also falls back
        // when the save name is empty.
        return TextUtils.isEmpty(file.getSaveFileName()) ? file.getFileName() : file.getSaveFileName();
    }

    private int download() {
        File dir = new File(dirPath);
        // -1 when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) return -1;
        // Every file created so far, so a failed or stopped run can delete all of them.
        List<File> written = new ArrayList<>();
        OutputStream out = null;
        int code = 0;
        try {
            for (int i = 0; i < files.size() && code == 0 && !stopped; i++) {
                QvMediaFile file = files.get(i);
                // Without merging each record gets its own output; with merging only record 0
                // opens one, named after record 0, and records 1..n append to it.
                if (out == null || !supportMergeVideo) {
                    if (out != null) out.close();
                    String name = nameOf(supportMergeVideo ? files.get(0) : file);
                    if (TextUtils.isEmpty(name)) {
                        code = -10004;
                        break;
                    }
                    File target = new File(dir, name);
                    written.add(target);
                    out = new FileOutputStream(target);
                }
                code = downloadFile(file, out, i);
            }
            if (out != null) out.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            // An earlier failure code is kept; -1 only replaces a success.
            if (code == 0) code = -1;
        }
        // A stop caught between files leaves code 0, so it is forced to -1 to delete partial
        // output and leave completed false.
        if (stopped && code == 0) code = -1;
        if (code != 0) {
            // Even fully written earlier files are deleted, so a failed run leaves none of its
            // files behind.
            for (File f : written) {
                f.delete();
            }
        } else {
            completed = true;
        }
        LogUtil.i("file download " + uid + " ret = " + code);
        return code;
    }

    private int downloadFile(QvMediaFile file, OutputStream out, int index) {
        // One-element arrays let the callback lambda hand its results back to this thread.
        String[] url = new String[1];
        int[] code = {TIMEOUT};
        CountDownLatch latch = new CountDownLatch(1);
        QvDeviceSDK.getInstance().getRecordFileUrl(uid, file, result -> {
            code[0] = result.getCode();
            url[0] = result.getResult();
            latch.countDown();
        });
        try {
            if (!latch.await(30, TimeUnit.SECONDS)) return TIMEOUT;
        } catch (InterruptedException e) {
            return -1;
        }
        // A non-zero SDK code is passed through unchanged.
        if (code[0] != 0) return code[0];
        if (TextUtils.isEmpty(url[0])) return -10033;
        if (stopped) return -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url[0]).openConnection();
            // Published before connecting, so a stop() during the connect can already disconnect
            // it.
            connection = conn;
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                LogUtil.e("record download http " + status);
                // 401 is returned as 401 itself; every other status becomes -10007.
                return status == HttpURLConnection.HTTP_UNAUTHORIZED ? 401 : CONNECT_FAIL;
            }
            // -1 when the server gives no length; the in-file share is then 0 and progress moves
            // only per whole file.
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = conn.getInputStream()) {
                int n;
                while (!stopped && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Whole files done plus this file's share, averaged over all files; with 4
                    // files, index 1 and half read: (100 + 50) / 4 = 37.
                    int progress = (int) ((index * 100L + (total > 0 ? done * 100 / total : 0)) / files.size());
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        notifyProgress(progress);
                    }
                }
            }
            if (stopped) return -1;
            // Reports the file's exact boundary, e.g. 50 after the second of 4, even when its
            // length was unknown.
            notifyProgress((int) ((index + 1) * 100L / files.size()));
            return 0;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return CONNECT_FAIL;
        } finally {
            // Cleared first, so a later stop() does not touch a connection already finished.
            connection = null;
            if (conn != null) conn.disconnect();
        }
    }

    private void notifyProgress(int progress) {
        // Read once, so a listener swapped between the check and the call is never null.
        ProgressListener listener = progressListener;
        if (listener != null && !stopped) listener.onProgress(progress);
    }
}
