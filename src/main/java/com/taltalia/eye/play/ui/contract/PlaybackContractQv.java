/*
 * Declares the remote-playback layer over the play-window grid, each piece extending its
 * PlayWindowBaseContractQv counterpart. The Model searches a channel's recordings, pictures and
 * recorded days, sets speed and fetches pictures. The View draws the time shaft, calendar marks,
 * speed pickers and playback buttons. The Presenter acts on a window's global position and
 * SubChannel. Model calls return RxJava Observables, except the day search and picture download,
 * which answer through listeners.
 */
package com.taltalia.eye.play.ui.contract;

import android.content.Context;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import android.os.Handler;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Remote playback: record and picture search, record days, speed.
 */
public interface PlaybackContractQv {

    interface Model extends PlayWindowBaseContractQv.Model {
        Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore playerCore, int ctrlType, int speedTimes);

        /**
         * Answers through the eye-module LoadListener, not an Observable; the window index,
         * picture index and play task id are all passed in with the request.
         */
        void downloadPicture(int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile, int picIndex,
                             boolean isOnlySinglePic, long currPlayTaskId, LoadListener loadListener);

        SpeedCtrl[] getForwardSpeedCtrlArr();

        /**
         * A second forward table beside getForwardSpeedCtrlArr; only the rewind table needs a
         * Context.
         */
        SpeedCtrl[] getForwardSpeedCtrlNoSkipArr();

        PicturePlayer getPicturePlayer();

        SpeedCtrl[] getRewindSpeedCtrlArr(Context context);

        void onStart();

        Observable<QvResult<QvSearchMedia>> searchPictureFileList(SubChannel subChannel, Picture picture);

        /**
         * Takes the LoadListener of com.taltalia.publico.common, a different type from the eye
         * LoadListener imported above and used by downloadPicture.
         */
        void searchRecordFileDays(SearchFileDaysParam param, com.taltalia.publico.common.LoadListener<SearchFileDaysResult> loadListener);

        Observable<QvResult<QvSearchMedia>> searchVideoFileList(SubChannel subChannel, Video video);

        /**
         * Yields a String inside QvResult, unlike the Integer codes of ctrlPlaybackSpeed.
         */
        Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice device);
    }

    interface View extends PlayWindowBaseContractQv.View {
        void timeScaleMark();

        void showTimeShaftView(List<TimeShaftRegionItem> regionList, Calendar calendar);

        /**
         * The overload above has the same arguments without isUpdate.
         */
        void showTimeShaftView(List<TimeShaftRegionItem> regionList, Calendar calendar, boolean isUpdate);

        void updateTimeShaftCurrTime(String time);

        /**
         * Overload taking the current time as a Calendar instead of text.
         */
        void updateTimeShaftCurrTime(Calendar calendar);

        void timeValueChangeEnd(Calendar calendar);

        void jumpToSelectChannelView(ChoiceMode choiceMode);

        void jumpToSelectSearchParamView();

        /**
         * Returns an ImageView for the window at globalPos; createPlayWindowIvPlayView below takes
         * only a zoom flag and no position.
         */
        ImageView setPlayViewLayout(int globalPos);

        ImageView createPlayWindowIvPlayView(boolean needZoom);

        void playWithNoWindowChange(int globalPos);

        void changeWindowNum(int num);

        void showPlaySwitchView(boolean isPlay);

        void showZoomSwitchView(int pos, boolean needZoom);

        void showIsPlayBacking(boolean isPlayBacking);

        void showSpeedCtrlSwitchView(SpeedCtrl speedCtrl);

        void showStream(boolean isEnable, int streamType);

        void showPlayModeSwitchView(int pos, int playMode);

        void showAllStopSwitchView(boolean isEnable);

        void showAllStopIconView(boolean isEnable);

        /**
         * Keys map to the calendar library's own Calendar type, com.haibin.calendarview, not the
         * java.util.Calendar of the time-shaft methods.
         */
        void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> schemeDateMap);

        void showSearchParamView(SearchParam searchParam);

        void clearTimeLineMarker();

        void requestThreeTimeData();

        void timeLineMarker(int year, int month);

        void showPlayWindowPicture(int globalPos, int index, String path);

        void hideForwardSpeedSelectPopView();

        void hideRewindSpeedSelectPopView();

        void showPlayWindowProgressBar(int pos);

        void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl);

        void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl);

        void showSetForwardSpeedSucceedView(SpeedCtrl speedCtrl);

        void showSetRewindSpeedSucceedView(SpeedCtrl speedCtrl);

        /**
         * Takes the PlaybackMenuEnable type that the Presenter's getBottomMenuEnableState hands
         * out.
         */
        void showBottomMenuEnableState(PlaybackMenuEnable menuEnableState);
    }

    interface Presenter extends PlayWindowBaseContractQv.Presenter {
        boolean isPictureMode();

        void setIsPictureMode(boolean isPictureMode);

        PicturePlayer getPicturePlayer();

        void searchVideoFileList(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isFromAlarm);

        void reConnectThread(int globalPos, Handler handler, QvPlayerCore playerCore, SubChannel subChannel);

        void searchRecordFileDays(SearchFileDaysParam param);

        /**
         * picIndex and isOnlySinglePic mirror the picture index and single-picture flag that
         * Model.downloadPicture takes.
         */
        void playbackPicture(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isFirst, int picIndex, boolean isOnlySinglePic);

        void updatePlaybackPicture(int globalPos, int picIndex, String filePath, Calendar calendar);

        /**
         * The per-window form of disposeAllDownloadPicRunnables.
         */
        void disposeDownloadPicRunnableList(int globalPos);

        void disposeAllDownloadPicRunnables();

        void pauseOrResumePlay(int globalPos);

        void forwardSpeedCtrl(SpeedCtrl speedCtrl);

        void rewindSpeedCtrl(SpeedCtrl speedCtrl);

        void stopRecord(int globalPos, QvPlayerCore playerCore);

        void videoDownload(int globalPos, TimeShaftRegionItem selectZone);

        /**
         * The flags are replayAll and needStopDev; preview's stopAll takes canReplay and isVisible
         * instead, so the two are not interchangeable.
         */
        void stopAll(boolean replayAll, boolean needStopDev);

        void deleteWindow(int globalPos);

        void shareCancel(String uid);

        void updateDeviceInfo(MessageDeviceChangeEvent event);

        PlaybackMenuEnable getBottomMenuEnableState();
    }
}
