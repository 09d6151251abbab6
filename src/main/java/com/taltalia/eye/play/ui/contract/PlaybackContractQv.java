package com.taltalia.eye.play.ui.contract;

import android.content.Context;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

/**
 * Remote playback: record and picture search, record days, speed.
 */
public interface PlaybackContractQv {

    interface Model extends PlayWindowBaseContractQv.Model {
        Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore playerCore, int ctrlType, int speedTimes);

        void downloadPicture(int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile, int picIndex,
                             boolean isOnlySinglePic, long currPlayTaskId, LoadListener loadListener);

        SpeedCtrl[] getForwardSpeedCtrlArr();

        SpeedCtrl[] getForwardSpeedCtrlNoSkipArr();

        PicturePlayer getPicturePlayer();

        SpeedCtrl[] getRewindSpeedCtrlArr(Context context);

        void onStart();

        Observable<QvResult<QvSearchMedia>> searchPictureFileList(SubChannel subChannel, Picture picture);

        void searchRecordFileDays(SearchFileDaysParam param, com.taltalia.publico.common.LoadListener<SearchFileDaysResult> loadListener);

        Observable<QvResult<QvSearchMedia>> searchVideoFileList(SubChannel subChannel, Video video);

        Observable<QvResult<String>> checkDeviceDynamicPassword(QvDevice device);
    }

    interface View extends PlayWindowBaseContractQv.View {
    }

    interface Presenter extends PlayWindowBaseContractQv.Presenter {
    }
}
