/*
 * Static helpers around QvPlayerCore: state predicates that compare getPlayerState with fixed
 * codes, timestamped file names, thumbnail locations, a shared lazily created thread pool, and a
 * stop routine. stopPlayerCore decides, through isIdle, whether to run the full teardown in
 * closePlayerCore or only clear the screen.
 */
package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QvPlayerCoreApi {
    private static ExecutorService DEFAULT_EXECUTOR = null;

    /**
     * Ends the side activities in a fixed order before stopPlay: recording, listening, sending
     * talk data, and then the talk connection. Only active ones are stopped.
     */
    private static void closePlayerCore(QvPlayerCore playerCore) {
        if (playerCore == null) return;
        if (playerCore.isRecording()) {
            playerCore.stopRecordVideo();
        }
        if (playerCore.isListening()) {
            playerCore.stopListen();
        }
        if (playerCore.isTalking()) {
            playerCore.stopSendTalkData(false);
        }
        if (playerCore.isTalkConnected()) {
            playerCore.breakTalkConnection();
        }
        playerCore.stopPlay();
    }

    /**
     * Creates one cached thread pool on first call and returns the same instance afterwards;
     * synchronized so that concurrent callers cannot create two.
     */
    public static synchronized ExecutorService getDefaultExecutor() {
        ExecutorService executor = DEFAULT_EXECUTOR;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        DEFAULT_EXECUTOR = executor;
        return executor;
    }

    /**
     * 图片文件名(当前时间)
     */
    public static String getImageFileName() {
        Date date = new Date();
        String nowDate = QvTimeUtils.date2String(date, "yyyyMMddHHmmssSSS");
        return nowDate + ".jpg";
    }

    /**
     * Produces "<id>_<17-digit millisecond timestamp>.jpg"; two calls within the same millisecond
     * produce the same name.
     */
    public static String getImageFileName(String id) {
        return id + "_" + QvTimeUtils.date2String(new Date(), "yyyyMMddHHmmssSSS") + ".jpg";
    }

    /**
     * 视频文件名(当前时间)
     */
    public static String getVideoFileName() {
        Date date = new Date();
        String nowDate = QvTimeUtils.date2String(date, "yyyyMMddHHmmssSSS");
        return nowDate + ".mp4";
    }

    public static String getVideoFileName(String id) {
        return id + "_" + QvTimeUtils.date2String(new Date(), "yyyyMMddHHmmssSSS") + ".mp4";
    }

    /**
     * 获取缩略图文件存放路径
     */
    public static String getThumbnailPath(Context context, @NonNull String umid) {
        // The folder is named by the AES encoding of umid, while getThumbnailFileName uses the raw
        // umid. From API 29 (Q) on the external pictures directory is used, below it the internal
        // path. Both paths end with a separator.
        String fileName = QvEncryptKeyStoreUtil.encodeWithAes(umid);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/." + "thumbnail" + "/" + fileName + File.separator) :
                (QvSystemUtil.getInternalFilePath(context) + "." + "thumbnail" + "/" + fileName + File.separator);

    }

    /**
     * 获取缩略图文件名
     */
    public static String getThumbnailFileName(@NonNull String umid) {
        // Plain umid, while the folder from getThumbnailPath uses the encoded umid.
        return umid + ".jpg";
    }

    /**
     * 播放缓冲中?
     */
    public static boolean isBuffering(QvPlayerCore player) {
        return player != null && player.getPlayerState() == 19;
    }

    /**
     * 连接中?
     */
    public static boolean isConnecting(QvPlayerCore player) {
        return player != null && player.getPlayerState() == 2;
    }

    public static boolean isEnableStreamSwitch(QvPlayerCore player) {
        // Switching is refused while in the codes that isBuffering (19), isConnecting (2) and
        // isStop (5) test; paused (6), playing (4) and any other code allow it.
        if (player == null) return false;
        switch (player.getPlayerState()) {
            case 19:
            case 2:
            case 5:
                return false;
            default:
                return true;
        }
    }

    /**
     * 播放空闲中?
     */
    public static boolean isIdle(QvPlayerCore player) {
        return isStop(player);
    }

    /**
     * 播放暂停中?
     */
    public static boolean isPause(QvPlayerCore player) {
        return player != null && player.getPlayerState() == 6;
    }

    /**
     * 播放中?
     */
    public static boolean isPlaying(QvPlayerCore player) {
        return player != null && player.getPlayerState() == 4;
    }

    /**
     * 就绪?
     */
    public static boolean isReady(QvPlayerCore player) {
        return player != null && player.getPlayerState() == 0;
    }

    /**
     * 录像中
     */
    public static boolean isRecording(QvPlayerCore player) {
        return player != null && player.isRecording();
    }

    /**
     * 停止播放中
     */
    public static boolean isStop(QvPlayerCore player) {
        // Requires both state 5 and isStop() to be true, so state 5 alone does not count as
        // stopped.
        return player != null && player.getPlayerState() == 5 &&
                player.isStop();
    }

    /**
     * 停止播放
     */
    public static void stopPlayerCore(QvPlayerCore playerCore) {
        stopPlayerCore(playerCore, false);
    }

    /**
     * 停止播放
     */
    public static void stopPlayerCore(QvPlayerCore playerCore, boolean needCleanView) {
        // A null player is a no-op. The clean-view flag is stored before the teardown runs.
        if (playerCore == null) return;
        playerCore.setIsCleanLastView(needCleanView);
        // An already-stopped player is not torn down again; with needCleanView it only has its
        // screen cleared.
        if (!isIdle(playerCore)) {
            closePlayerCore(playerCore);
        } else if (needCleanView) {
            playerCore.clearScreen();
        }
    }
}
