/*
 * Model for recorded playback, covering both video and picture playback. Picture downloads run on
 * the PicturePlayer's executors, one per window plus one for manual single pictures, and block
 * while they poll that player's per-window state. They give up as soon as playback stops, pauses,
 * the time shaft is dragged or the play task id changes. Each download that gets past its entry
 * checks reports to a LoadHandler as message what 1 on success or -1 on failure. The class also
 * supplies the speed-control lists, runs playback speed changes on the io scheduler and wraps the
 * SDK's picture, video and recording-day searches.
 */
package com.taltalia.eye.play.ui.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.handler.LoadHandler;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PlaybackModelQv extends PlayWindowBaseModelQv implements PlaybackContractQv.Model {
    /**
     * Holds the per-window picture playback state that the download methods read. getPicturePlayer
     * creates it lazily, and onStart replaces it.
     */
    private PicturePlayer mPicturePlayer;

    /**
     * Index 0 is always downloaded. Other indexes are downloaded only if they are not behind the
     * picture now shown: with the shown index at 5, index 7 is fetched, but index 3 is skipped and
     * no message reaches the handler.
     */
    private void downloadPictureIfNeeded(final int picIndex, final int windowIndex, SubChannel subChannel,
                                         QvMediaFile qvMediaFile, long currPlayTaskId,
                                         Handler mMainHandler) {
        if (picIndex == 0) {
            syncDownloadPicture(windowIndex, subChannel, qvMediaFile, picIndex, false, currPlayTaskId,
                    mMainHandler);
        } else if (picIndex >= getPicturePlayer().getCurrShowPicIndex(windowIndex)) {
            syncDownloadPicture(windowIndex, subChannel, qvMediaFile, picIndex, false, currPlayTaskId,
                    mMainHandler);
        }
    }

    /**
     * Passing true for isOnlySinglePic sends syncDownloadPicture into its timed single-picture
     * wait instead of the playback-driven one.
     */
    private void downloadManualSinglePicture(final int windowIndex, SubChannel subChannel,
                                             QvMediaFile qvMediaFile, int picIndex, long currPlayTaskId,
                                             Handler mMainHandler) {
        syncDownloadPicture(windowIndex, subChannel, qvMediaFile, picIndex, true, currPlayTaskId,
                mMainHandler);
    }

    private void initPicturePlayer() {
        mPicturePlayer = new PicturePlayer();
    }

    /**
     * Blocks the calling executor thread until the file is present, the download stops, or a wait
     * loop gives up. The early returns before the file check send no message, so the listener
     * hears nothing in those cases.
     */
    private void syncDownloadPicture(int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile,
                                     int picIndex, boolean isOnlySinglePic, long currPlayTaskId,
                                     Handler mMainHandler) {
        //下载文件之前进行文件存在性的校验
        if (!getPicturePlayer().getPicIsPlaybacking(windowIndex)) return;
        //判断不是暂停或者正在拖动时间轴时才允许，或者单张手动播放
        if (getPicturePlayer().getPicIsPause(windowIndex)) {
            if (!getPicturePlayer().getIsManualSinglePlay(windowIndex)) return;
        }
        if (getPicturePlayer().getIsDraggingTimeShaft(windowIndex)) return;
        //如果当前任务和现在的任务不相同，直接退出方法
        if (currPlayTaskId != getPicturePlayer().getPlayTaskId(windowIndex)) return;
        // A non-empty file already saved under the channel's download directory counts as success
        // (what 1), and nothing is fetched.
        String dirPath = AppVariate.getDownloadPicPath(subChannel.getCid());
        String localFilePath = dirPath + qvMediaFile.getSaveFileName();
        File localFileExist = new File(localFilePath);
        if (localFileExist.exists() && localFileExist.length() > 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            mMainHandler.sendMessage(msg);
            return;
        }
        QvFileCore qvFileCore = new QvFileCore(subChannel.getCid(), qvMediaFile, dirPath);
        // A non-zero start result skips both wait loops, so the completion check below runs at
        // once.
        if (qvFileCore.syncStartDownloadFile() == 0) {
            if (!isOnlySinglePic) {
                // Polls every 300 ms. It stops waiting on a drag, when playback ends or pauses,
                // when the shown picture has moved past picIndex (index 0 excepted) or when a
                // newer play task has started.
                while (!qvFileCore.isDownloadCompleted()) {
                    if (getPicturePlayer().getIsDraggingTimeShaft(windowIndex))
                        break;
                    if (getPicturePlayer().getPicIsPlaybacking(windowIndex)) {
                        if (!getPicturePlayer().getPicIsPause(windowIndex)) {//判断不是暂停时才采取动作
                            if (picIndex == 0 || picIndex >= getPicturePlayer().getCurrShowPicIndex(windowIndex)) {
                                //如果当前任务和现在的任务不相同，直接退出循环休眠
                                if (currPlayTaskId != getPicturePlayer().getPlayTaskId(windowIndex))
                                    break;
                                SystemClock.sleep(300);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // The timeout flag is tested before it is recomputed, so the loop sleeps once more
                // after 6000 ms have passed. For example, if the flag turns true at about 6100 ms,
                // the break comes near 6400 ms.
                long currTime = System.currentTimeMillis();
                boolean bTimeOut = false;
                while (!qvFileCore.isDownloadCompleted()) {
                    if (getPicturePlayer().getIsDraggingTimeShaft(windowIndex))
                        break;
                    if (getPicturePlayer().getIsManualSinglePlay(windowIndex)) {
                        if (bTimeOut) break;
                        bTimeOut = System.currentTimeMillis() - currTime > 6000;
                        //如果当前任务和现在的任务不相同，直接退出循环休眠
                        if (currPlayTaskId != getPicturePlayer().getPlayTaskId(windowIndex))
                            break;
                        SystemClock.sleep(300);
                    } else {
                        break;
                    }
                }
            }
        }
        // Completion is read before stop() is called. Any download that did not finish, including
        // one that never started, is reported as -1.
        boolean isDownCmpl = qvFileCore.isDownloadCompleted();
        qvFileCore.stop();
        Message msg = Message.obtain();
        if (isDownCmpl) {
            msg.what = 1;
        } else {
            msg.what = -1;
        }
        mMainHandler.sendMessage(msg);
    }


    @Override
    public Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore playerCore, int ctrlType, int speedTimes) {
        // The player call runs on the io scheduler, and the value reaches subscribers on that
        // thread. One value is emitted and no completion signal follows.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = playerCore.setPlaybackSpeed(ctrlType, speedTimes);
                LogUtil.i("setPlaybackSpeed ctrlType = " + ctrlType + ", speed = " + speedTimes + "result == " + result);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void downloadPicture(final int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile,
                                int picIndex, boolean isOnlySinglePic, long currPlayTaskId,
                                LoadListener loadListener) {
        // Each call wraps the listener in its own handler. The worker thread reports back only
        // through messages sent to it.
        Handler mMainHandler = new LoadHandler(loadListener);
        // Playback downloads are queued on the window's own executor, while manual single pictures
        // share one executor for all windows.
        if (!isOnlySinglePic) {
            getPicturePlayer().getDownloadExecutor(windowIndex)
                    .execute(() -> downloadPictureIfNeeded(picIndex, windowIndex, subChannel, qvMediaFile, currPlayTaskId, mMainHandler));
        } else {
            getPicturePlayer().getManualSingleDownloadExecutor().execute(
                    () -> downloadManualSinglePicture(windowIndex, subChannel, qvMediaFile, picIndex, currPlayTaskId, mMainHandler));
        }
    }


    @Override
    public SpeedCtrl[] getForwardSpeedCtrlArr() {
        // The forward list runs from x1 to x16, all with 1 as the first argument.
        SpeedCtrl[] speedCtrls = new SpeedCtrl[]{
                new SpeedCtrl(1, 1, "x1"),
                new SpeedCtrl(1, 2, "x2"),
                new SpeedCtrl(1, 4, "x4"),
                new SpeedCtrl(1, 8, "x8"),
                new SpeedCtrl(1, 16, "x16"),
        };
        return speedCtrls;
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlNoSkipArr() {
        // This list matches the forward list except that it has no x16 entry.
        SpeedCtrl[] speedCtrls = new SpeedCtrl[]{
                new SpeedCtrl(1, 1, "x1"),
                new SpeedCtrl(1, 2, "x2"),
                new SpeedCtrl(1, 4, "x4"),
                new SpeedCtrl(1, 8, "x8"),
        };
        return speedCtrls;
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        // Creates the player the first time it is asked for, so callers never get null, even
        // before onStart.
        if (mPicturePlayer == null) {
            initPicturePlayer();
        }
        return mPicturePlayer;
    }

    @Override
    public SpeedCtrl[] getRewindSpeedCtrlArr(Context context) {
        // The first entry, labelled with a localized string, uses 1 like the forward entries. The
        // rest use -1 and run from x1 to x16.
        SpeedCtrl[] speedCtrls = new SpeedCtrl[]{
                new SpeedCtrl(1, 1, context.getString(R.string.playback_resume_normal)),
                new SpeedCtrl(-1, 1, "x1"),
                new SpeedCtrl(-1, 2, "x2"),
                new SpeedCtrl(-1, 4, "x4"),
                new SpeedCtrl(-1, 8, "x8"),
                new SpeedCtrl(-1, 16, "x16"),
        };
        return speedCtrls;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is rebuilt after super.onStart, which discards any per-window state held
        // before.
        initPicturePlayer();
    }

    @Override
    public Observable<QvResult<QvSearchMedia>> searchPictureFileList(SubChannel subChannel, Picture picture) {
        // Results are moved to the main thread; the thread on which the search subscribes is left
        // to the API.
        return QvDeviceCoreApi.getInstance().searchPictureFileList(subChannel, picture).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void searchRecordFileDays(SearchFileDaysParam param,
                                     com.taltalia.publico.common.LoadListener<SearchFileDaysResult> loadListener) {
        // The param's month is 1-based while GregorianCalendar's is 0-based. Month 3 becomes
        // calendar month 2, the first day of March at local midnight. On code 0 the returned
        // day-flag string builds the result, and any other code is passed on without a result.
        QvDeviceSDK.getInstance().getRecordSearch(
                param.getDevUid(),
                new java.util.GregorianCalendar(param.getYear(), param.getMonth() - 1, 1).getTimeInMillis(),
                param.getStreamType(),
                param.getFileType(),
                param.getChannelMask(), qvResultString -> {
                    if (qvResultString.getCode() == 0) {
                        String dayFlags = qvResultString.getResult();
                        SearchFileDaysResult result = new SearchFileDaysResult(param, dayFlags);
                        loadListener.onResult(new QvResult<>(result));
                    } else {
                        loadListener.onResult(new QvResult<>(qvResultString.getCode()));
                    }
                });
    }

    @Override
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(SubChannel subChannel, Video video) {
        return QvDeviceCoreApi.getInstance().searchVideoFileList(subChannel, video).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice device) {
        return null;
    }
}
