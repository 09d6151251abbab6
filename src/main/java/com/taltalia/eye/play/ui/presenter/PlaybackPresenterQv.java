/*
 * Drives remote playback for the windows of a play grid, on top of the shared window and player
 * state of PlayWindowBasePresenterQv. A record search stores a Video for each window with its seek
 * time and then asks the view to play. reConnectThread binds the window's player core and surface
 * and starts playback from that seek time, and dealPlayingState keeps the current play time in the
 * Video while playback runs. The Video map acts as the gate: reConnectThread does nothing for a
 * window without a searched Video, so deleting or re-searching a window keeps it from being
 * reconnected. Picture mode takes a separate path that downloads and shows pictures one by one
 * under a per-window play-task id.
 */
package com.taltalia.eye.play.ui.presenter;

import android.os.Handler;
import android.view.WindowManager;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Presenter of remote playback: the record search of each window, playing a window's recordings
 * from its seek time, pause, speed, recording-day markers, picture playback and downloads.
 */
public class PlaybackPresenterQv extends PlayWindowBasePresenterQv<PlaybackContractQv.Model, PlaybackContractQv.View>
        implements PlaybackContractQv.Presenter {

    /**
     * Receives each window-count change this presenter is given; onWindowNumChange forwards the
     * arguments to it unchanged.
     */
    private final PlayWindow.OnWindowNumChangeListener windowNumChangeListener;
    /**
     * Chooses the branch pauseOrResumePlay takes: when true it flips the picture player's pause
     * flag and never touches a player core.
     */
    private boolean isPictureMode;

    public PlaybackPresenterQv(PlaybackContractQv.Model model, PlaybackContractQv.View view,
                               PlayWindow.OnWindowNumChangeListener windowNumChangeListener) {
        super(model, view);
        this.windowNumChangeListener = windowNumChangeListener;
    }

    @Override
    public void onWindowNumChange(int oldNum, int newNum, int position, boolean isForceRefresh, boolean updateAdapter, int totalNum) {
        windowNumChangeListener.onWindowNumChange(oldNum, newNum, position, isForceRefresh, updateAdapter, totalNum);
    }

    @Override
    public boolean isPictureMode() {
        return isPictureMode;
    }

    @Override
    public void setIsPictureMode(boolean isPictureMode) {
        this.isPictureMode = isPictureMode;
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        return getM().getPicturePlayer();
    }

    /**
     * Searches the window's recordings in the search span; with a result the time shaft shows
     * them and the window plays from the span's start (or the first recording after it).
     */
    @Override
    public void searchVideoFileList(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isFromAlarm) {
        if (subChannel == null || searchParam == null) return;
        Video video = new Video();
        video.setRecordType(searchParam.getRecordType());
        video.setStartDate(QvTimeUtils.string2Date(searchParam.getStartTime()));
        video.setEndDate(QvTimeUtils.string2Date(searchParam.getEndTime()));
        // A stream of zero or less is sent as -1 instead of the given value.
        video.setStream(searchParam.getStream() > 0 ? searchParam.getStream() : -1);
        // The old Video is dropped before the search, so reConnectThread, which returns when a
        // window has no Video, cannot restart the previous recordings while the new search runs or
        // after it finds nothing.
        getVideoPlayer().getVideoArray().remove(globalPos);
        getVideoPlayer().setSearchParam(globalPos, searchParam);
        // The searching flag is cleared in both the result and error handlers, before the
        // attachment check, so a detached view never leaves a window marked as searching.
        getVideoPlayer().isSearchingArray.put(globalPos, true);
        updatePlayWindowByState(globalPos, 2);
        getDisposable().add(getM().searchVideoFileList(subChannel, video).subscribe(result -> {
            getVideoPlayer().isSearchingArray.delete(globalPos);
            if (!isViewAttached()) return;
            List<QvMediaFile> files = result.getCode() == 0 && result.getResult() != null ? result.getResult().getFileList() : null;
            // Records whether this window's last search found anything; a non-zero code or a null
            // result counts as an empty search.
            getVideoPlayer().searchResultFlagArray.put(globalPos, files != null && !files.isEmpty());
            if (files == null || files.isEmpty()) {
                updatePlayWindowByState(globalPos, 5);
                getV().showMessage(R.string.core_ret_no_record);
                return;
            }
            // The Video is stored only on success, and that stored Video is what later lets
            // reConnectThread play this window.
            video.setQvData(result.getResult());
            getVideoPlayer().getVideoArray().put(globalPos, video);
            List<TimeShaftRegionItem> regions = new ArrayList<>();
            for (QvMediaFile file : files) {
                regions.add(new TimeShaftRegionItem(file.getStartTime().toCalendar(), file.getEndTime().toCalendar()));
            }
            // The earliest begin is found by a scan rather than taken from the first file, so file
            // order doesn't matter. A span start before it moves up to it; otherwise the span
            // start is kept. For a span from 08:00 with the earliest recording at 09:15, play
            // starts at 09:15; with the earliest at 07:30, it starts at 08:00.
            Calendar seek = QvTimeUtils.getCalendarByDate(video.getStartDate());
            Calendar first = regions.get(0).getBeginCalendar();
            for (TimeShaftRegionItem region : regions) {
                if (region.getBeginCalendar().before(first)) first = region.getBeginCalendar();
            }
            if (seek.before(first)) seek = first;
            video.setSeekCalendar(seek);
            video.setNeedSeekToStart(true);
            // Only the selected window redraws the time shaft, but every window that found
            // recordings is asked to play.
            if (globalPos == getPlayWindow().getCurrentPosition()) getV().showTimeShaftView(regions, seek);
            getV().playWithNoWindowChange(globalPos);
        }, throwable -> {
            getVideoPlayer().isSearchingArray.delete(globalPos);
            LogUtil.e("searchVideoFileList " + throwable);
            // An error leaves the window in state -1, apart from state 5, which the empty-result
            // branch uses.
            updatePlayWindowByState(globalPos, -1);
        }));
    }

    /**
     * (Re)connects a window's player to its channel and plays the recordings from the video's
     * seek time.
     */
    @Override
    public void reConnectThread(int globalPos, Handler handler, QvPlayerCore pc, SubChannel subChannel) {
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        // A window plays only after a successful search has stored its Video with data; otherwise,
        // or when the view is detached, nothing changes.
        if (subChannel == null || pc == null || video == null || video.getQvData() == null || !isViewAttached()) return;
        // A core still connected with another channel's parameters is fully stopped before it is
        // repointed at this channel's playback stream.
        if (!subChannel.isEqualConnParams(pc)) stopPlayerCore(pc, true);
        QvOpenSDK.getInstance().updatePlayCore(pc, subChannel.getCid(), subChannel.getId(), subChannel.getPlaybackStream());
        // Hang-ups arrive through the core's callback and are handled only while the view is
        // attached.
        getM().setDeviceCallback(pc, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int hangUpType) {
                if (isViewAttached()) dealDeviceHangUp(pc, hangUpType);
            }
        });
        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());
        // The window's existing surface is reused; if it has none, a new one is added to its cell,
        // and a window without a cell is left unplayed.
        MyGLSurfaceView playView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (playView == null) {
            PlayCellLayout cellLayout = PlayWindowHelper.getPlayCell(globalPos, getPlayWindow());
            if (cellLayout == null) return;
            playView = new MyGLSurfaceView(getV().getActivity());
            cellLayout.addSurfaceView(playView);
        }
        // The surface is bound only when the core has none, so a view that is already bound is
        // kept.
        if (pc.getPlayView() == null) pc.setPlayView(playView, QvPlayParams.PLAYTYPEOFCOMMON);
        // A core that isn't idle is stopped first, so startPlayback begins from a stopped core.
        if (!com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi.isIdle(pc)) stopPlayerCore(pc);
        // Playback begins at the seek time set by the search, a device change or a seek, and falls
        // back to the span start.
        Calendar from = video.getSeekCalendar() != null ? video.getSeekCalendar() : QvTimeUtils.getCalendarByDate(video.getStartDate());
        // Clearing both flags keeps dealPlayingState from reconnecting again for the same request.
        video.setNeedSeekToStart(false);
        video.setNeedSendSeekCmd(false);
        // Seeding the current time with the start time gives updateDeviceInfo a resume point
        // before the core reports one.
        video.setCurrentPlayCalendar(from);
        getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updatePlayWindowByState(globalPos, 2);
        pc.startPlayback(new QvDateTime(from.getTimeInMillis()));
        startWatchPcPlayStateBackTask();
    }

    /** A playing window follows its seek requests and moves the time shaft along. */
    @Override
    protected void dealPlayingState(int globalPos) {
        QvPlayerCore pc = getVideoPlayer().getQvPc(globalPos);
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        if (pc == null || video == null) return;
        // A pending seek is served by reconnecting from the seek time, and the method returns
        // because that restart replaces the current playback.
        if (video.isNeedSendSeekCmd() && video.getSeekCalendar() != null) {
            reConnectThread(globalPos, mHandler, pc, getVideoPlayer().getChannel(globalPos));
            return;
        }
        // Otherwise the core's current time is kept in the Video so a later refresh can resume
        // there, and the shaft moves only for the selected window.
        QvDateTime time = pc.getCurrentPlayTime();
        if (time == null) return;
        video.setCurrentPlayCalendar(time.toCalendar());
        if (globalPos == getPlayWindow().getCurrentPosition() && isViewAttached()) {
            getV().updateTimeShaftCurrTime(time.toCalendar());
        }
    }

    @Override
    public void refreshPlay(int pos) {
        // A stopped channel is left alone; otherwise the core is fully stopped and reconnected, so
        // play restarts from the Video's seek time or its span start.
        QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
        SubChannel channel = getVideoPlayer().getChannel(pos);
        if (pc != null && channel != null && !channel.isStop()) {
            stopPlayerCore(pc, true);
            reConnectThread(pos, mHandler, pc, channel);
        }
    }

    @Override
    public boolean switchPlayMode(int playMode, int zoomPos) {
        // Returning false tells the caller the mode was already set and nothing changed; the zoom
        // position is stored only when switching to mode 0, but it is passed to the view in every
        // case.
        if (getPlayWindow().getPlayMode() == playMode) return false;
        getPlayWindow().setPlayMode(playMode);
        if (playMode == 0) getPlayWindow().setZoomPosition(zoomPos);
        if (isViewAttached()) getV().showPlayModeSwitchView(zoomPos, playMode);
        return true;
    }

    /** A window that plays shows its picture alone; the selected window's record days are marked. */
    @Override
    protected void onPlayComplete(int pos) {
        super.onPlayComplete(pos);
        // After the base handling the window is shown in state 4, and only the selected window
        // asks the view for fresh time data.
        updatePlayWindowByState(pos, 4);
        if (pos == getPlayWindow().getCurrentPosition()) getV().requestThreeTimeData();
    }

    /**
     * The month's record days join the channel's ("cid,channelNo"), which the calendar marks while
     * that channel is in the selected window.
     */
    @Override
    public void searchRecordFileDays(SearchFileDaysParam param) {
        getM().searchRecordFileDays(param, result -> {
            if (result.getCode() != 0 || result.getResult() == null) return;
            // Days are kept per device and channel mask under the key "uid,mask" and merged with
            // putAll, so days from months searched earlier stay marked.
            String channelName = param.getDevUid() + "," + param.getChannelMask();
            Map<String, com.haibin.calendarview.Calendar> days = getVideoPlayer().getPlayerCoreAllTimeCalendarMap()
                    .computeIfAbsent(channelName, key -> new java.util.concurrent.ConcurrentHashMap<>());
            days.putAll(result.getResult().getSchemeCalendarMap());
            // The view receives a copy, so days merged later don't change the map it holds, and it
            // is sent only when the result's channel is the one in the selected window.
            if (isViewAttached() && channelName.equals(getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition()))) {
                getV().showSchemeCalendarView(new java.util.HashMap<>(days));
            }
        });
    }

    /**
     * Picture mode: searches the window's pictures once, then shows the one at picIndex; unless
     * isOnlySinglePic, the following ones in turn, from picIndex (a time-bar drag's picture too).
     */
    @Override
    public void playbackPicture(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isFirst, int picIndex, boolean isOnlySinglePic) {
        if (subChannel == null || searchParam == null) return;
        // For a sequence the drag flag is cleared and the starting index recorded before any
        // download, so the index is set even while the search is still running.
        if (!isOnlySinglePic) {
            getPicturePlayer().setIsDraggingTimeShaft(globalPos, false);
            getPicturePlayer().setCurrShowPicIndex(globalPos, picIndex);
        }
        Picture picture = getPicturePlayer().getPictures(globalPos);
        // The window's pictures are searched on a first play or when nothing is cached; otherwise
        // the cached list is used directly.
        if (isFirst || picture == null || picture.getQvData() == null) {
            Picture search = new Picture();
            search.setStartDateTime(QvTimeUtils.string2Date(searchParam.getStartTime()));
            search.setEndDateTime(QvTimeUtils.string2Date(searchParam.getEndTime()));
            getDisposable().add(getM().searchPictureFileList(subChannel, search).subscribe(result -> {
                // A failed or empty search shows state 5 and stores nothing, so the next call
                // searches again; an error shows state -1.
                if (result.getCode() != 0 || result.getResult() == null || result.getResult().getFileList() == null
                        || result.getResult().getFileList().isEmpty()) {
                    updatePlayWindowByState(globalPos, 5);
                    return;
                }
                search.setQvData(result.getResult());
                getPicturePlayer().getPicturesArray().put(globalPos, search);
                // The window is marked as playing back pictures before the first one is shown.
                getPicturePlayer().setPicIsPlaybacking(globalPos, true);
                showPicture(globalPos, subChannel, picIndex, isOnlySinglePic);
            }, throwable -> updatePlayWindowByState(globalPos, -1)));
        } else {
            showPicture(globalPos, subChannel, picIndex, isOnlySinglePic);
        }
    }

    /**
     * Shows one picture by downloading it and, for a sequence, then chains the next index. An
     * index outside the list ends the chain: with three pictures started at 0, pictures 0, 1 and 2
     * are shown and the call for 3 returns. Each next picture is requested one second after the
     * previous download succeeded, so the pace also depends on download time.
     */
    private void showPicture(int globalPos, SubChannel subChannel, int picIndex, boolean isOnlySinglePic) {
        // Relies on playbackPicture having stored this window's pictures with data before the
        // call.
        List<QvMediaFile> files = getPicturePlayer().getPictures(globalPos).getQvData().getFileList();
        if (picIndex < 0 || picIndex >= files.size()) return;
        QvMediaFile file = files.get(picIndex);
        // The local path is built before the download, so the success handler shows the file saved
        // under the channel's picture folder.
        String path = AppVariate.getDownloadPicPath(subChannel.getCid()) + file.getSaveFileName();
        // The play-task id is captured now and compared in both the success handler and the
        // delayed step, so once the window's id changes, neither this picture nor the next one is
        // shown.
        long playTaskId = getPicturePlayer().getPlayTaskId(globalPos);
        getM().downloadPicture(globalPos, subChannel, file, picIndex, isOnlySinglePic,
                playTaskId, new com.taltalia.eye.publico.listener.impl.LoadListenerImpl<Object, Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // a picture of an ended play task (a pause came during its download) is not shown
                        if (playTaskId != getPicturePlayer().getPlayTaskId(globalPos)) return;
                        updatePlaybackPicture(globalPos, picIndex, path, file.getStartTime().toCalendar());
                        // a sequence shows each picture a second, then the next one of the same play task
                        if (!isOnlySinglePic) mHandler.postDelayed(() -> {
                            if (playTaskId == getPicturePlayer().getPlayTaskId(globalPos)) showPicture(globalPos, subChannel, picIndex + 1, false);
                        }, 1000);
                    }
                });
    }

    @Override
    public void updatePlaybackPicture(int globalPos, int picIndex, String filePath, Calendar calendar) {
        if (!isViewAttached()) return;
        // The grid is set on the play window before the picture is shown; the index is stored even
        // for single pictures, so the window knows which one is on screen.
        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());
        getPicturePlayer().setCurrShowPicIndex(globalPos, picIndex);
        getV().showPlayWindowPicture(globalPos, picIndex, filePath);
        updatePlayWindowByState(globalPos, 4);
        if (globalPos == getPlayWindow().getCurrentPosition()) getV().updateTimeShaftCurrTime(calendar);
    }

    @Override
    public void disposeDownloadPicRunnableList(int globalPos) {
        // Pending downloads and scheduled next pictures of this window compare their captured
        // play-task id with the current one, so they are dropped once a new task changes it.
        getPicturePlayer().newPlayTask(globalPos);
    }

    @Override
    public void disposeAllDownloadPicRunnables() {
        getPicturePlayer().clearAllParamValue();
    }

    /** Pauses a playing window or resumes a paused one. */
    @Override
    public void pauseOrResumePlay(int globalPos) {
        // In picture mode only the window's pause flag flips, and the view shows the new flag.
        if (isPictureMode) {
            getPicturePlayer().setPicIsPause(globalPos, !getPicturePlayer().getPicIsPause(globalPos));
            if (isViewAttached()) getV().showPlaySwitchView(getPicturePlayer().getPicIsPause(globalPos));
            return;
        }
        QvPlayerCore pc = getVideoPlayer().getQvPc(globalPos);
        if (pc == null) return;
        // A pausing core resumes and a core in player state 4 pauses; in any other state neither
        // is called, but the view is still refreshed from the core.
        if (pc.isPausing()) {
            pc.resumePlaybackVideo();
        } else if (pc.getPlayerState() == 4) {
            pc.pausePlaybackVideo();
        }
        if (isViewAttached()) {
            // The switch and the window state are both read back from the core after the call, not
            // assumed from the request.
            getV().showPlaySwitchView(pc.isPausing());
            updatePlayWindowByState(globalPos, pc.getPlayerState());
        }
    }

    @Override
    public void forwardSpeedCtrl(SpeedCtrl speedCtrl) {
        ctrlSpeed(speedCtrl, true);
    }

    @Override
    public void rewindSpeedCtrl(SpeedCtrl speedCtrl) {
        ctrlSpeed(speedCtrl, false);
    }

    /**
     * Speed applies to the selected window. Its position is read before the request, so the stored
     * speed goes to that window even if the selection changes before the result arrives.
     */
    private void ctrlSpeed(SpeedCtrl speedCtrl, boolean isForward) {
        int pos = getPlayWindow().getCurrentPosition();
        QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
        if (pc == null) return;
        // Results are observed on the main thread because the handler updates the view.
        getDisposable().add(getM().ctrlPlaybackSpeed(pc, speedCtrl.getCtrlType(), speedCtrl.getSpeedTimes())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Any non-zero result is a failure: a message is shown and the window's stored
                    // speed stays as it was.
                    if (result != 0) {
                        getV().showMessage(R.string.operation_fail);
                        return;
                    }
                    getVideoPlayer().putSpeedCtrl(pos, speedCtrl);
                    if (isForward) {
                        getV().showSetForwardSpeedSucceedView(speedCtrl);
                    } else {
                        getV().showSetRewindSpeedSucceedView(speedCtrl);
                    }
                }));
    }

    @Override
    public void stopRecord(int globalPos, QvPlayerCore playerCore) {
        // Only a core that is recording is stopped and its record switch turned off; other cores
        // are left unchanged.
        if (playerCore != null && playerCore.isRecording()) {
            playerCore.stopRecordVideo();
            if (isViewAttached()) getV().showRecordSwitchView(globalPos, false);
        }
    }

    /** Queues the download of the selected span of the window's channel into the video folder. */
    @Override
    public void videoDownload(int globalPos, TimeShaftRegionItem selectZone) {
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        if (channel == null || selectZone == null) return;
        // The span uses the selected zone's begin and end in milliseconds with the channel's
        // playback stream and id; a false return from addTask is reported as a failure.
        QvSearchParam span = new QvSearchParam(1, 0xFF, channel.getPlaybackStream(), channel.getId(),
                new QvDateTime(selectZone.getBeginCalendar().getTimeInMillis()),
                new QvDateTime(selectZone.getEndCalendar().getTimeInMillis()));
        if (!DownloadManager.INSTANCE.addTask(channel, AppVariate.getVideoPath(), span) && isViewAttached()) {
            getV().showMessage(R.string.operation_fail);
        }
    }

    @Override
    public void stopAll(boolean replayAll, boolean needStopDev) {
        // Each core has its recording ended and is stopped. With replayAll the windows' state and
        // channels are kept so they can play again; otherwise each window gets its stop state and
        // the channel map is cleared after the loop.
        for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
            stopRecord(entry.getKey(), entry.getValue());
            stopPlayerCore(entry.getValue());
            if (!replayAll) dealStopState(entry.getKey());
        }
        if (!replayAll) getVideoPlayer().getChannelMap().clear();
    }

    @Override
    public void deleteWindow(int globalPos) {
        QvPlayerCore pc = getVideoPlayer().getQvPc(globalPos);
        if (pc != null) {
            stopRecord(globalPos, pc);
            stopPlayerCore(pc, true);
        }
        // Removing the core, channel and Video entries keeps the window out of later loops such as
        // stopAll and updateDeviceInfo, and without a Video reConnectThread no longer plays it.
        getVideoPlayer().getQvPcMap().remove(globalPos);
        getVideoPlayer().getChannelMap().remove(globalPos);
        getVideoPlayer().getVideoArray().remove(globalPos);
        dealStopState(globalPos);
    }

    /** A device no longer shared with this account leaves its windows. */
    @Override
    public void shareCancel(String uid) {
        for (Map.Entry<Integer, SubChannel> entry : getVideoPlayer().getChannelMap().entrySet()) {
            if (entry.getValue().getCid().equals(uid)) deleteWindow(entry.getKey());
        }
    }

    /** A device whose password or channels changed is played again from its current time. */
    @Override
    public void updateDeviceInfo(MessageDeviceChangeEvent event) {
        for (Map.Entry<Integer, SubChannel> entry : getVideoPlayer().getChannelMap().entrySet()) {
            if (!entry.getValue().getCid().equals(event.getUid())) continue;
            Video video = getVideoPlayer().getVideoArray().get(entry.getKey());
            // The current play time becomes the seek time, so the reconnect in refreshPlay resumes
            // where the window was instead of at the span start; a window with no current time
            // restarts from its existing seek time or span start.
            if (video != null && video.getCurrentPlayCalendar() != null) video.setSeekCalendar(video.getCurrentPlayCalendar());
            refreshPlay(entry.getKey());
        }
    }

    /** Speed is offered while the selected window plays. */
    @Override
    public PlaybackMenuEnable getBottomMenuEnableState() {
        // A paused window counts as playing, and the same flag enables both menu entries.
        boolean playing = currentPcIsPlaying() || currentPcIsPause();
        return new PlaybackMenuEnable(playing, playing);
    }
}
