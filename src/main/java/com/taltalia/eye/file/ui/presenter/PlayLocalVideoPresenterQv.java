/*
 * Plays a local video file through a QvPlayerCore. The view sets up the core with initPlayerCore,
 * and startPlay then opens the file after the storage permission callback and reports the total
 * length. listenPlayTimeUpdate polls the core every 500 ms to move the seek bar and to detect the
 * finished state. Seeking is deferred: setReSeekTime records a target offset, and reSeekTimePlay
 * or switchPlay applies it later. The pause and replay helpers let the screen pause on leaving and
 * resume only if it was playing.
 */
package com.taltalia.eye.file.ui.presenter;

import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.file.ui.contract.PlayLocalVideoContractQv;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PlayLocalVideoPresenterQv extends
		QvPlayerCoreBasePresenter<PlayLocalVideoContractQv.Model, PlayLocalVideoContractQv.View>
		implements PlayLocalVideoContractQv.Presenter {
	/**
	 * Start time of the loaded file, as returned by getLocalVideoStartTime. It is added to
	 * reSeekSecond and multiplied by 1000 to build the seek target in milliseconds.
	 */
	private long mStartTimestamp;
	private int totalSecond;
	private int playSecond;
	/**
	 * While true, a seek is pending: the polling loop stops updating the seek bar until
	 * reSeekTimePlay applies the seek and clears this flag.
	 */
	private boolean isNeedReSeek = false;
	private int reSeekSecond = 0;
	/**
	 * Makes sure the completed view is shown once per run. It is set when the player reports state
	 * 5 and cleared after a seek.
	 */
	private boolean isShowStop;

	private Disposable mDisposable;
	/**
	 * True only when pausePlayerCoreAndSetRePlay paused a core that was playing, so
	 * judgeRePlayAndResumePlayerCore does not resume a video the user had paused.
	 */
	private boolean isNeedRePlay = false;

	public PlayLocalVideoPresenterQv(PlayLocalVideoContractQv.Model model, PlayLocalVideoContractQv.View view) {
		super(model, view);
	}

	@Override
	public void initPlayerCore(MyGLSurfaceView mPlayView) {
		this.mCurrentPc = new QvPlayerCore();
		this.mCurrentPc.setPlayView(mPlayView, QvPlayParams.PLAYTYPEOFCOMMON);
	}

	public boolean isPlaying() {
		return getM().isPlaying(mCurrentPc);
	}


	@Override
	public void judgeRePlayAndResumePlayerCore(QvPlayerCore pc) {
		if (pc == null) return;
		// Resumes mCurrentPc only if the given core is paused and the earlier pause came from
		// pausePlayerCoreAndSetRePlay, then clears the flag so a second call does nothing.
		if (QvPlayerCoreApi.isPause(pc)) {
			if (isNeedRePlay) {
				resumePlayerCore(this.mCurrentPc);
				isNeedRePlay = false;
				if (isViewAttached()) getV().showPlaySwitchView(true);
			}
		}
	}


	@Override
	public void listenPlayTimeUpdate() {
		// The tick subscription goes into the presenter's disposables, and ticks are handled on
		// the main thread so the view can be updated inside onNext.
		Observable.interval(500, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						getDisposable().add(d);
						mDisposable = d;
					}

					@Override
					public void onNext(Long along) {
						if (mCurrentPc == null ) return;

						QvDateTime dateTime = mCurrentPc.getCurrentPlayTime();
						if (dateTime == null) return;
						int hour = dateTime.getHour();
						int minute = dateTime.getMinute();
						int second = dateTime.getSecond();
						// Converts the core's clock to total seconds. For 01:02:03 this gives 3600
						// + 120 + 3 = 3723.
						playSecond = hour * 60 * 60 + minute * 60 + second;
						String playTime = QvTimeUtils.secondDuration2time(playSecond);

						if (!isNeedReSeek && playSecond >= 0) {
							if (isViewAttached()) getV().updatePlaySeekBarView(playSecond, playTime);
						}

						// On state 5, only the first tick shows the completed view. It also queues
						// a seek to offset 0, so the next play starts from the beginning.
						if (mCurrentPc.getPlayerState() == 5 && !isShowStop){
							isShowStop = true;
							setReSeekTime(0);
							if (isViewAttached()) getV().showPlayCompletedView();
						}

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	public void pausePlayerCoreAndSetRePlay(QvPlayerCore pc) {
		if (pc == null) return;
		if (QvPlayerCoreApi.isPlaying(pc)) {
			isNeedRePlay = true;
			pausePlayerCore(pc);
			if (isViewAttached()) getV().showPlaySwitchView(false);
		} else {
			isNeedRePlay = false;
		}
	}

	@Override
	public void reSeekTimePlay() {
		if (mCurrentPc == null) return;
		if (isNeedReSeek) {
			// A paused core is resumed and a stopped one is restarted before the seek. In any
			// other state the seek is applied directly.
			if (mCurrentPc.isPausing()) {
				mCurrentPc.resumePlaybackVideo();
				if (isViewAttached()) getV().showPlaySwitchView(true);
			} else if (getM().isStop(mCurrentPc)) {
				mCurrentPc.startPlay();
				if (isViewAttached()) getV().showPlaySwitchView(true);
			}
			// Target is start time plus offset, in milliseconds. For example, start 1000 and
			// offset 30 give 1030000 ms. That value goes to a string, then a QvDateTime, then
			// through parseXml into the QvDateTime passed to seekPlayTime.
			String timeString = QvTimeUtils.milliseconds2String((mStartTimestamp + reSeekSecond) * 1000L);
			QvDateTime dateTime = new QvDateTime(timeString);
			QvDateTime dateTimeNew = new QvDateTime(dateTime.parseXml());
			mCurrentPc.seekPlayTime(dateTimeNew);
			isNeedReSeek = false;
			isShowStop = false;
		}
	}

	@Override
	public void setReSeekTime(int val) {
		// Only records the target offset in seconds. Nothing seeks until reSeekTimePlay or
		// switchPlay runs.
		isNeedReSeek = true;
		this.reSeekSecond = val;
	}

	@Override
	public void startPlay(String fileName) {
		if (TextUtils.isEmpty(fileName)) return;
		// Playback starts only inside the storage permission success callback, and an empty name
		// returns first.
		QvPermissionUtils.externalStorage(getV().getActivity(), () -> startLocalPlayback(fileName));
	}

	private void startLocalPlayback(String fileName) {
		// Both flags are turned off before startPlayLocalVideo is called.
		mCurrentPc.setPreConnectTalkConnect(false);
		mCurrentPc.setIsWatchPlayState(false);
		mCurrentPc.startPlayLocalVideo(fileName);
		//获取总时长
		totalSecond = mCurrentPc.getLocalVideoTotalTime();
		mStartTimestamp = mCurrentPc.getLocalVideoStartTime();
		String totalTime = QvTimeUtils.secondDuration2time(totalSecond);
		if (isViewAttached()) {
			getV().showPlaySeekBarView(totalSecond, totalTime);
			getV().showPlaySwitchView(true);
		}
	}

	@Override
	public void switchPlay() {
		if (mCurrentPc == null) {
			return;
		}
		// Three cases. A playing core is paused. A stopped core either applies a pending seek,
		// since reSeekTimePlay restarts it itself, or starts from scratch. Any other state is
		// resumed.
		if (getM().isPlaying(mCurrentPc)) {

			this.mCurrentPc.pausePlaybackVideo();
			getV().showPlaySwitchView(false);
		} else {
			if (getM().isStop(mCurrentPc)) {
				if (this.isNeedReSeek) {
					reSeekTimePlay();
				} else {
					this.mCurrentPc.startPlay();
				}
			} else {
				this.mCurrentPc.resumePlaybackVideo();
			}
			getV().showPlaySwitchView(true);
		}
	}

	@Override
	public void switchAudio() {
		if (mCurrentPc == null) {
			return;
		}
		// Toggles listening on the core and passes the new on or off state to the view.
		if (!mCurrentPc.isListening()) {
			this.mCurrentPc.startListen();
			getV().showAudioSwitchView(true);
		} else {
			this.mCurrentPc.stopListen();
			getV().showAudioSwitchView(false);
		}
	}

}
