/*
 * Changes either a device's auth code or its unlock password, chosen by modifyType, where 1 means
 * unlock password. setDevice must be called first. It stores the type and, for auth codes on a
 * device still using its default code, takes the old code from the device so the user is not asked
 * for it. A successful auth code change is saved on the device. Unless the device is on a LAN
 * connection, it is then confirmed by a device state change racing a 30-second timer, and both
 * paths end in onModifyResult.
 */
package com.taltalia.eye.device.config.ui.presenter;

import com.taltalia.eye.device.config.ui.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.SpLanCacheUtil;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceVerifyCodeModifyPresenter extends BaseDevicePresenter<DeviceVerificationCodeModifyContract.Model, DeviceVerificationCodeModifyContract.View> implements DeviceVerificationCodeModifyContract.Presenter {
    private Disposable disposableWait;
    private int modifyType;
    private String oldPassword;

    public DeviceVerifyCodeModifyPresenter(DeviceVerificationCodeModifyContract.Model m, DeviceVerificationCodeModifyContract.View v) {
        super(m, v);
    }

    @Override
    public void setDevice(int modifyType) {
        this.modifyType = modifyType;
        Device device = getDevice();
        // For type 1, or for a device whose code was already changed, oldPassword stays null and
        // the user must type it.
        if (this.modifyType != 1 && device.isDefaultAuthCode()) {
            this.oldPassword = device.getDefaultOutAuthCode();
        }
        LogUtil.i("old is default: " + (oldPassword != null));
        // The argument is true only when no old password was taken from the device.
        getV().showOrHideOldPassword(oldPassword == null);
    }

    @Override
    public void modify(String oldPassword, String newPassword) {
        getV().showLoading(true);
        // A stored default code overrides whatever the form passed in.
        if (this.oldPassword != null) {
            oldPassword = this.oldPassword;
        }
        SimpleLoadListener loadListener = result -> onModifyResult(result);
        if (modifyType != 1) {
            modifyAuthCode(oldPassword, newPassword, loadListener);
        } else {
            modifyUnlockPassword(oldPassword, newPassword, loadListener);
        }
    }

    private void modifyAuthCode(String oldPassword, String newPassword, SimpleLoadListener loadListener) {
        LogUtil.i("modifyAuthCode");
        Device device = getDevice();
        getM().modify(oldPassword, newPassword, code -> onAuthCodeModified(loadListener, device, newPassword, code));
    }

    private void modifyUnlockPassword(String oldPassword, String newPassword, SimpleLoadListener loadListener) {
        LogUtil.i("modifyUnlockPassword");
        getM().modifyUnlock(oldPassword, newPassword, code -> loadListener.onResult(code));
    }

    private void onModifyResult(int result) {
        // A result can arrive after the screen closes; it is dropped then, including hiding the
        // loading indicator.
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result == 0) {
            getV().showModifySuccess();
        } else {
            getV().showResult(result);
        }
    }

    private void onAuthCodeModified(SimpleLoadListener loadListener, Device device, String newPassword, int code) {
        // A failed change leaves the device's stored code untouched and passes the error code
        // straight through.
        if (code != 0) {
            loadListener.onResult(code);
            return;
        }
        device.setAuthCode(newPassword);
        device.update();
        // Over a LAN connection the change is reported done at once, with no wait. The LAN auth
        // cache is refreshed only in local mode, so the cached LAN credentials carry the new code.
        if (device.isLanConnect()) {
            if (device.isLocalMode()) {
                SpLanCacheUtil.getInstance().setLanAuthInfo(device.getLanModeId(), device.getIp(), device.getAuthCode());
            }
            loadListener.onResult(0);
            return;
        }
        // Disposing an earlier wait keeps a timer from a previous attempt from reporting -1 for
        // this one.
        if (disposableWait != null && !disposableWait.isDisposed()) {
            disposableWait.dispose();
        }
        // Report failure if the device does not come back within 30 seconds
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so a later state change or a new attempt can cancel
                        // this timer.
                        disposableWait = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // On timeout the state listener is removed, so a late state change cannot
                        // report success after -1 was sent; onModifyResult passes -1 to
                        // showResult.
                        if (isViewAttached()) {
                            getV().setDeviceStateChangeListener(null);
                        }
                        loadListener.onResult(-1);
                    }
                });
        if (isViewAttached()) {
            // Set after the timer starts, so a state change always has a timer to cancel; the
            // first change reports success.
            getV().setDeviceStateChangeListener(() -> cancelWaitAndFinish(loadListener));
        }
    }

    /**
     * Disposing the timer first stops it from also reporting -1 after this success.
     */
    private void cancelWaitAndFinish(SimpleLoadListener loadListener) {
        LogUtil.i("setDeviceStateChangeListener");
        if (disposableWait != null && !disposableWait.isDisposed()) {
            disposableWait.dispose();
        }
        loadListener.onResult(0);
    }
}
