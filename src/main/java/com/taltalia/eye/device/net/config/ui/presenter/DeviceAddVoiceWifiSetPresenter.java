/*
 * Drives the sound-based Wi-Fi setup of a device. Starting plays the sound through the model,
 * polls the device's online status and runs a 150-second countdown; stopping undoes all three. The
 * view's status moves from 0 (sending sound) to 1 (waiting for the device) to 2 (binding), with -1
 * for timeout or failure. An online result of 100 only marks the sound phase done; any other value
 * counts as the device being online and leads to a LAN bind for type 1 or a P2P bind otherwise.
 * needSendVoice and deviceIsOnline outlive a stop, so a restart resumes at the phase already
 * reached.
 */
package com.taltalia.eye.device.net.config.ui.presenter;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.eye.publico.helper.DeviceAddHelper;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class DeviceAddVoiceWifiSetPresenter
        extends BaseDeviceAddPresenter<DeviceAddVoiceWifiSetContract.Model, DeviceAddVoiceWifiSetContract.View>
        implements DeviceAddVoiceWifiSetContract.Presenter {

    /**
     * Holds the current online-status subscription; clearing it drops whatever query was added
     * before.
     */
    private final CompositeDisposable compositeDisposableQueryState = new CompositeDisposable();

    /**
     * Last status passed to showStatus; -1 means idle, timed out or failed, and it is the only
     * state from which retry restarts.
     */
    private int configStatus = -1;
    /**
     * Cleared once the sound phase succeeds, so a later start skips replaying the sound and goes
     * to querying or binding.
     */
    private boolean needSendVoice = true;
    /**
     * Mirrors the last voiceConfigSwitch argument; bindDevice does nothing while it is false, so a
     * bind requested after stop or timeout is dropped.
     */
    private boolean isConfig = false;
    /**
     * Created on the first start and reused by later starts.
     */
    private QvCountDownUtil countDownUtil;
    /**
     * Handle of the running P2P bind; it is stopped before a new bind, when the countdown is
     * switched off and on destroy.
     */
    private QvObservable qvObservable;

    public DeviceAddVoiceWifiSetPresenter(DeviceAddVoiceWifiSetContract.Model model, DeviceAddVoiceWifiSetContract.View view) {
        super(model, view);
    }

    @Override
    public void retry() {
        // Restarting only from -1 keeps a tap during an active run from starting a second
        // countdown and query.
        if (configStatus == -1) {
            voiceConfigSwitch(true);
        }
    }

    /**
     * Ends the sound phase. The sound is stopped and needSendVoice cleared even when the view is
     * gone, then status moves to 1; for add type 2 this alone completes the flow without any bind.
     */
    @Override
    public void sendVoiceSuccess() {
        needSendVoice = false;
        getM().voiceStop();
        if (!isViewAttached()) return;
        showStatus(1, false);
        if (getAddType() == 2) {
            getV().showMessage(R.string.sdk_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(false);
        }
    }

    /**
     * Set by the first non-100 online result; a later start with the sound already sent then binds
     * at once instead of querying again.
     */
    private boolean deviceIsOnline = false;

    /**
     * Every call first clears the previous subscription, so switching on twice leaves only the new
     * query attached.
     */
    private void queryDeviceStateSwitch(boolean on) {
        LogUtil.i("queryDeviceStateSwitch: " + on);
        compositeDisposableQueryState.clear();
        if (on) {
            DeviceAddHelper.getInstance().queryDeviceOnlineStatus(getDeviceAddInfo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(compositeDisposableQueryState) {
                        @Override
                        public void onNext(@NonNull Integer integer) {
                            super.onNext(integer);
                            // 100 is handled as sound success only; any other value is passed on
                            // as the online type that picks the bind path.
                            if (integer == 100) {
                                sendVoiceSuccess();
                            } else {
                                dealWithDeviceOnline(integer);
                            }
                        }
                    });
        }
    }

    /**
     * Reached with the online type from the query, or with 0 from the countdown at 61 seconds
     * left. Polling stops first. For add type 2 the flow ends here; otherwise type 1 binds over
     * LAN and reports success at once, while any other type finishes the sound phase, shows status
     * 2 and starts the P2P bind.
     */
    private void dealWithDeviceOnline(int type) {
        LogUtil.i("dealWithDeviceOnline: " + type);
        deviceIsOnline = true;
        queryDeviceStateSwitch(false);
        if (!isViewAttached()) return;
        if (getAddType() == 2) {
            getV().showMessage(R.string.sdk_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(false);
        } else {
            if (type != 1) {
                sendVoiceSuccess();
                showStatus(2, false);
                bindDevice();
            } else {
                DeviceAddHelper.getInstance().bindDeviceWithLan(getDeviceAddInfo());
                voiceConfigSwitch(false);
                getV().showConfigSuccess(true);
            }
        }
    }

    /**
     * On shows 150 and arms a 150-second countdown whose ticks update the view; off releases the
     * timer and stops any running P2P bind.
     */
    private void countDownSwitch(boolean on) {
        LogUtil.i("countDownSwitch: " + on);
        if (on) {
            if (countDownUtil == null) {
                countDownUtil = new QvCountDownUtil();
            }
            getV().showCountdownInfo(150);
            countDownUtil.setTimeOut(150);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int countDownTime) {
                    // At zero the whole config is switched off, which also releases this
                    // countdown, before status -1 is shown below.
                    if (countDownTime == 0) {
                        voiceConfigSwitch(false);
                    }
                    // If the screen has gone, the timer is released without touching the view.
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // With the always-online setting the device is treated as online with type 0
                    // after 89 of the 150 seconds, which outside add type 2 leads to a P2P bind.
                    if (countDownTime == 61 && DeviceAddHelper.getInstance().isAlwaysOnline()) {
                        dealWithDeviceOnline(0);
                    }
                    if (countDownTime > 0) getV().showCountdownInfo(countDownTime);
                    else showStatus(-1, false);
                }

                @Override
                public void onComplete() {
                }
            });
            countDownUtil.start();
        } else {
            if (countDownUtil != null) countDownUtil.release();
            if (qvObservable != null) qvObservable.stop();
        }
    }

    private void bindDevice() {
        LogUtil.i("bindDevice");
        // A bind is started only while a config run is active.
        if (!isViewAttached() || !isConfig) return;
        // The previous bind is stopped first so only the newest bind can report a result.
        if (qvObservable != null) qvObservable.stop();
        qvObservable = new QvObservable();
        DeviceAddHelper.getInstance().bindDeviceWithP2P(getDeviceAddInfo(), qvObservable, this::onBindResult);
    }

    /**
     * 0 means bound. Any other code is shown to the user and marks status -1, which lets retry
     * start again; both paths stop the config first.
     */
    private void onBindResult(int bindResult) {
        if (!isViewAttached()) return;
        if (bindResult == 0) {
            voiceConfigSwitch(false);
            getV().showConfigSuccess(true);
        } else {
            voiceConfigSwitch(false);
            getV().showResult(bindResult);
            showStatus(-1, false);
        }
    }


    /**
     * On: widens the LAN search to 150, registers the uid for querying, then resumes at the phase
     * reached: sound plus query if the sound has not succeeded, query only if the device is not
     * yet online, otherwise bind. Off: sets the LAN search to 0 and stops sound and query. Both
     * end by switching the countdown, so every start restarts the full 150 seconds.
     */
    @Override
    public void voiceConfigSwitch(boolean on) {
        LogUtil.i("voiceConfigSwitch: " + on);
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        isConfig = on;
        if (on) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
            DeviceHelper.getInstance().addQuery(deviceAddInfo.getUid());
            if (needSendVoice) {
                showStatus(0, true);
                // The target name is only logged here; the sound itself is played by the model.
                String wifiName = deviceAddInfo.getTargetName();
                LogUtil.i("send data : " + wifiName);
                getM().voicePlay();
                queryDeviceStateSwitch(true);
            } else {
                if (!deviceIsOnline) {
                    showStatus(1, true);
                    queryDeviceStateSwitch(true);
                } else {
                    showStatus(2, true);
                    bindDevice();
                }
            }
        } else {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
            getM().voiceStop();
            queryDeviceStateSwitch(false);
        }
        countDownSwitch(on);
    }

    /**
     * The status is recorded even when the view is detached, so retry still sees the latest state.
     */
    private void showStatus(int status, boolean animationing) {
        LogUtil.i("showStatus: " + status + " " + animationing);
        configStatus = status;
        if (isViewAttached()) getV().showConfigStatus(animationing, status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qvObservable != null) qvObservable.stop();
    }
}
