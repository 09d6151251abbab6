package com.taltalia.eye.file.ui.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Contract of the local video player: plays one recording file, with a seek bar, pause, sound and
 * snapshot.
 */
public interface PlayLocalVideoContractQv {
    interface Model extends QvPlayerCoreBaseContract.Model {
        boolean isPlaying(QvPlayerCore pc);

        boolean isStop(QvPlayerCore pc);
    }

    interface View extends QvPlayerCoreBaseContract.View {
        void showAudioSwitchView(boolean isClose);

        void showPlayCompletedView();

        /**
         * @param fileTime the length of the file in seconds
         */
        void showPlaySeekBarView(int fileTime, String fileTimeStr);

        void showPlaySwitchView(boolean isPause);

        void updatePlaySeekBarView(int value, String valueStr);
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {
        void initPlayerCore(MyGLSurfaceView playView);

        void judgeRePlayAndResumePlayerCore(QvPlayerCore pc);

        void listenPlayTimeUpdate();

        void pausePlayerCoreAndSetRePlay(QvPlayerCore pc);

        void reSeekTimePlay();

        void setReSeekTime(int val);

        void startPlay(String fileName);

        void switchPlay();

        void switchAudio();
    }
}
