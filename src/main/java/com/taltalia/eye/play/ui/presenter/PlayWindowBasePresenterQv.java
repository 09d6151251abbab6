package com.taltalia.eye.play.ui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Presenter of the play-window grid shared by live preview and playback: the windows (PlayWindow)
 * and their players and channels (VideoPlayer), the play-state watch that repaints each window,
 * local recording and listening on the selected window.
 */
public abstract class PlayWindowBasePresenterQv<M extends PlayWindowBaseContractQv.Model, V extends PlayWindowBaseContractQv.View>
        extends QvPlayerCoreBasePresenter<M, V>
        implements PlayWindowBaseContractQv.Presenter, PlayWindow.OnWindowNumChangeListener {

    /** how often the players' states are read */
    private static final long WATCH_PERIOD_MS = 500;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /** set while a phone call is active */
    protected boolean telephoneStatus;
    /** set while the screen rotates or resizes; cleared once the screen is resumed */
    protected boolean isChangeScreen;
    protected Disposable mWatchPlayStateDisposable = Disposables.disposed();

    private final PlayWindow playWindow;
    private final VideoPlayer videoPlayer = new VideoPlayer();
    private ChoiceMode devChoiceMode = ChoiceMode.MULTIPLE;
    /** the last state the watch saw per global position */
    private final SparseIntArray lastPlayStates = new SparseIntArray();

    public PlayWindowBasePresenterQv(M m, V v) {
        super(m, v);
        playWindow = new PlayWindow(this);
    }

    public abstract void refreshPlay(int pos);

    /**
     * Switches the windows between digital zoom (0, on the window at zoomPos), PTZ (1) and normal
     * (2).
     *
     * @return whether the mode changed
     */
    public abstract boolean switchPlayMode(int playMode, int zoomPos);

    public boolean switchPlayMode(int playMode) {
        return switchPlayMode(playMode, -1);
    }

    /** A view that follows the window count itself (playback) is told; preview overrides this. */
    @Override
    public void onWindowNumChange(int oldNum, int newNum, int position, boolean isForceRefresh, boolean updateAdapter, int totalNum) {
        if (getV() instanceof PlayWindow.OnWindowNumChangeListener) {
            ((PlayWindow.OnWindowNumChangeListener) getV()).onWindowNumChange(oldNum, newNum, position, isForceRefresh, updateAdapter, totalNum);
        }
    }

    @Override
    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public ChoiceMode getDevChoiceMode() {
        return devChoiceMode;
    }

    @Override
    public void setDevChoiceMode(ChoiceMode choiceMode) {
        devChoiceMode = choiceMode;
    }

    @Override
    public boolean getIsChangeScreen() {
        return isChangeScreen;
    }

    @Override
    public void setIsChangeScreen(boolean isChangeScreen) {
        this.isChangeScreen = isChangeScreen;
    }

    @Override
    public void setTelephoneStatus(boolean isCalling) {
        telephoneStatus = isCalling;
    }

    @Override
    public void startWatchPcPlayStateBackTask() {
        stopWatchPcPlayStateBackTask();
        mWatchPlayStateDisposable = Observable.interval(WATCH_PERIOD_MS, WATCH_PERIOD_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> watchPlayStates());
    }

    @Override
    public void stopWatchPcPlayStateBackTask() {
        cancelDisposable(mWatchPlayStateDisposable);
    }

    private void watchPlayStates() {
        if (!isViewAttached()) return;
        for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
            if (mWatchPlayStateDisposable.isDisposed()) return;
            // a window off screen (its core kept, stopped) shows no state: it would hide the one-window menu
            if (!PlayWindowHelper.isVisibleWindow(getPlayWindow(), entry.getKey())) continue;
            dealPlayStateChange(new PlayStateResponse(entry.getKey(), entry.getValue().getPlayerState(), 0));
        }
    }

    /**
     * One state reading of one window: a first playing state completes the start, a playing state
     * resets the reconnect count, an error may reconnect.
     */
    protected void dealPlayStateChange(PlayStateResponse playStateResponse) {
        int pos = playStateResponse.getGlobalPos();
        int state = playStateResponse.getPlayState();
        int lastState = lastPlayStates.get(pos, 0);
        lastPlayStates.put(pos, state);
        if (state == 4) {
            getVideoPlayer().getReconnectList().delete(pos);
            if (lastState != 4) onPlayComplete(pos);
            dealPlayingState(pos);
        } else if (state < 0) {
            dealPlayFailState(pos, true);
        }
    }

    protected void dealPlayingState(int globalPos) {
    }

    /** A window that fails ends its local recording. */
    protected void dealPlayFailState(int pos, boolean reconnect) {
        QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
        if (pc != null && pc.isRecording()) {
            pc.stopRecordVideo();
            if (isViewAttached()) getV().showRecordSwitchView(pos, false);
        }
    }

    protected void onPlayComplete(int pos) {
        if (pos == getPlayWindow().getCurrentPosition()) correctBottomMenuStatus(pos);
    }

    /** The record and sound buttons show the selected window's player. */
    protected void correctBottomMenuStatus(int position) {
        if (!isViewAttached()) return;
        QvPlayerCore pc = getVideoPlayer().getQvPc(position);
        getV().showRecordSwitchView(position, pc != null && pc.isRecording());
        getV().showAudioSwitchView(pc != null && pc.isListening());
    }

    /** A device that hangs up shows its reason in the window. */
    protected void dealDeviceHangUp(QvPlayerCore pc, int hangUpType) {
        int state = getM().convertHangUpTypeToPlayStateError(hangUpType);
        for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
            if (entry.getValue() == pc) {
                stopPlayerCore(pc);
                updatePlayWindowByState(entry.getKey(), state);
            }
        }
    }

    /**
     * Shows a window's state: the add button on an empty window, the progress while connecting,
     * the refresh button after a stop or an error, and the state text.
     */
    @Override
    public void updatePlayWindowByState(int globalPos, int playState) {
        if (!isViewAttached()) return;
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        getPlayWindow().putWindowBgState(globalPos, playState);
        V v = getV();
        v.showPlayWindowAddBtnView(globalPos, channel == null);
        if (channel == null) {
            v.showPlayWindowProgressBarView(globalPos, false);
            v.showPlayWindowRefreshBtnView(globalPos, false);
            v.showPlayWindowBgLogoView(globalPos, 2);
            v.showPlayWindowStateBar(globalPos, -1, 0);
            return;
        }
        boolean connecting = playState == 2 || playState == 19;
        boolean failed = playState < 0 || playState == 5 && channel.isStop();
        v.showPlayWindowProgressBarView(globalPos, connecting);
        v.showPlayWindowRefreshBtnView(globalPos, failed);
        v.showPlayWindowBgLogoView(globalPos, playState == 4 || playState == 6 ? 0 : 1);
        if (connecting) {
            v.showPlayWindowStateBar(globalPos, R.string.connecting, 1);
        } else if (playState < 0) {
            v.showPlayWindowStateBar(globalPos, playState == -2 ? R.string.general_timeout : R.string.key_ret_connect_device_fail, 1);
        } else {
            v.showPlayWindowStateBar(globalPos, playState == 4 ? R.string.playing : playState == 6 ? R.string.pause : R.string.stop, 0);
        }
    }

    /** A window whose channel was stopped or removed: no recording, talk timer or state left. */
    @Override
    public void dealStopState(int globalPos) {
        lastPlayStates.delete(globalPos);
        if (!isViewAttached()) return;
        getV().showPlayWindowRecordIconView(globalPos, false);
        getV().showPlayWindowTimerView(globalPos, false);
        updatePlayWindowByState(globalPos, 5);
    }

    /**
     * Starts or ends the local recording of the selected window, into the video folder as
     * deviceName_time.mp4; an empty name only ends a running recording.
     */
    @Override
    public void recordSwitch(String deviceName) {
        QvPlayerCore pc = getCurrentPc();
        if (pc == null) return;
        int pos = getPlayWindow().getCurrentPosition();
        if (pc.isRecording()) {
            pc.stopRecordVideo();
            if (isViewAttached()) {
                getV().showRecordSwitchView(pos, false);
                getV().showMessage(R.string.end_record);
            }
        } else if (!deviceName.isEmpty() && (currentPcIsPlaying() || currentPcIsPause()) && isViewAttached()) {
            QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
                int result = pc.startRecordVideo(AppVariate.getVideoPath(), QvPlayerCoreApi.getVideoFileName(deviceName));
                if (!isViewAttached()) return;
                if (result == 0) {
                    getV().showRecordSwitchView(pos, true);
                } else {
                    getV().showMessage(getString(R.string.operation_fail) + " (" + result + ")");
                }
            });
        }
    }

    /** Turns the selected window's sound on or off. */
    @Override
    public void audioSwitch() {
        QvPlayerCore pc = getCurrentPc();
        if (pc == null || !(currentPcIsPlaying() || currentPcIsPause())) return;
        if (pc.isListening()) {
            pc.stopListen();
        } else {
            pc.startListen();
        }
        getVideoPlayer().getPlayerItem(getPlayWindow().getCurrentPosition()).setNeedAudio(pc.isListening());
        if (isViewAttached()) getV().showAudioSwitchView(pc.isListening());
    }

    @Override
    public void onDestroy() {
        stopWatchPcPlayStateBackTask();
        super.onDestroy();
    }
}
