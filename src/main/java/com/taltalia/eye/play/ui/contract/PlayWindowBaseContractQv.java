/*
 * Declares the Model, View and Presenter of the play-window grid that preview and playback extend.
 * The presenter owns the windows and their players and watches each player's state. It tells the
 * view, per grid position, which add button, progress bar, refresh button, logo and state text to
 * show.
 */
package com.taltalia.eye.play.ui.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;

/**
 * The play-window grid shared by live preview and playback.
 */
public interface PlayWindowBaseContractQv {

    interface Model extends QvPlayerCoreBaseContract.Model {
        void setDeviceCallback(QvPlayerCore playerCore, QvPlayerCore.DeviceCallBackImp deviceCallBack);

        /**
         * PlayWindowBasePresenterQv uses this to turn a hang-up reason into a play state, then
         * paints every window using that player with it.
         */
        int convertHangUpTypeToPlayStateError(int hangUpType);
    }

    interface View extends QvPlayerCoreBaseContract.View {
        void refreshPagedGridView(int windowType, int type);

        void removePhotoViewAttacher();

        void showOrHideAllSvPlayView(boolean isShow);

        void showPagedGridCurrentPage(int pagedCount);

        void showPlayWindowAddBtnView(int pagedGridPosition, boolean isShow);

        /**
         * As PlayWindowBasePresenterQv passes it, type is 2 for an empty window, 0 while playing
         * or paused, and 1 otherwise.
         */
        void showPlayWindowBgLogoView(int pagedGridPosition, int type);

        void showPlayWindowProgressBarView(int pagedGridPosition, boolean isShow);

        void showPlayWindowRecordIconView(int pagedGridPosition, boolean isRecording);

        void showPlayWindowRefreshBtnView(int pagedGridPosition, boolean isShow);

        /**
         * resId -1 with 0 blanks an empty window; the last argument is 1 for connecting and error
         * texts and 0 for playing, pause and stop.
         */
        void showPlayWindowStateBar(int pagedGridPosition, int resId, int isShowDetailsToHttp);

        void showPlayWindowTimerView(int pagedGridPosition, boolean isShowTimer);

        void showRecordSwitchView(int pagedGridPosition, boolean isOpen);

        void showAudioSwitchView(boolean isEnable);

        void changeSelectedWindowBg(int newSelectedId);

        void clearPlayView(int position);

        void setPagedGridSlip(boolean canSlip);

        void updatePlayAdapterParam(boolean isChange, int global);

        void unbindAllDigitalZoomView();

        PagedDragDropGrid getPagedGrid();
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {
        PlayWindow getPlayWindow();

        VideoPlayer getVideoPlayer();

        ChoiceMode getDevChoiceMode();

        void setDevChoiceMode(ChoiceMode choiceMode);

        boolean getIsChangeScreen();

        void setIsChangeScreen(boolean isChangeScreen);

        void setTelephoneStatus(boolean isCalling);

        /**
         * Restarting cancels the running watch first, so only one half-second poll runs at a time.
         */
        void startWatchPcPlayStateBackTask();

        void stopWatchPcPlayStateBackTask();

        void refreshPlay(int pos);

        void recordSwitch(String deviceName);

        void audioSwitch();

        void updatePlayWindowByState(int globalPos, int playState);

        void dealStopState(int globalPos);
    }
}
