/*
 * Model and View add nothing to the MVP base types. The Presenter tracks one current QvPlayerCore
 * and can stop, pause or resume any core passed to it. The state checks apply only to the current
 * core.
 */
package com.taltalia.eye.sdk.qv.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.listener.CallBackListener;

/**
 * The player part shared by the live, playback and local-video screens.
 */
public interface QvPlayerCoreBaseContract {
    interface Model extends IModel {
    }

    interface View extends IView {
    }

    interface Presenter extends IPresenter {
        QvPlayerCore getCurrentPc();

        void setCurrentPc(QvPlayerCore qvPlayerCore);

        void stopPlayerCore(QvPlayerCore qvPlayerCore);

        /**
         * Adds a choice of whether the channel is deleted when the core stops.
         */
        void stopPlayerCore(QvPlayerCore pc, boolean isDeleteChannel);

        void pausePlayerCore(QvPlayerCore qvPlayerCore);

        void resumePlayerCore(QvPlayerCore qvPlayerCore);

        boolean currentPcIsPlaying();

        boolean currentPcIsStop();

        boolean currentPcIsPause();

        /**
         * The snapshot result reaches the caller as a String through outCallback.
         */
        void snapshotSwitch(String deviceName, CallBackListener<String> outCallback);
    }
}
