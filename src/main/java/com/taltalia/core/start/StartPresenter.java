/*
 * Coordinates app startup for the launch screen by waiting until three conditions hold (login,
 * password check and storage permission) before moving on. The constructor reads the initial login
 * state, decides whether a password check is needed and does one-time app setup. The view sets the
 * permission flag and calls start; checkPwd and onLoginStateChange also re-check the conditions,
 * and a 10 second timer moves on regardless once start passes the password gate. startActivity
 * runs at most once per presenter, fetching the version, adding demo devices on first use and
 * telling the view that loading is complete.
 */
package com.taltalia.core.start;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.google.gson.Gson;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.common.base.App;
import com.taltalia.core.R;
import com.taltalia.eye.device.add.entity.DemoDevices;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.AppUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.eye.sdk.core.helper.SdkClientCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class StartPresenter extends BasePresenter<StartContract.Model, StartContract.View> implements StartContract.Presenter {
	/**
	 * Seconds to wait after start before moving on even if not every start condition holds.
	 */
	private static final int TIME_OUT = 10;
	private Disposable timeoutDisposable;
	/**
	 * Volatile because it is written from the permission callback and read by checkStartParam.
	 */
	private volatile boolean isGetStoragePermission = false;
	private boolean isLogin;
    /**
     * Set on the first startActivity run so later triggers, such as the timer firing after a
     * normal start, do nothing.
     */
    private boolean isStart;
    private boolean isCheckPassword;

    public StartPresenter(StartContract.Model model, StartContract.View view) {
		super(model, view);
	    isLogin = AppVariate.isLoginSuccess();
	    if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE && SpUtil.getInstance().getAppAuthMode() != 0) {
		    UserHelper.getInstance().noLoginInit(false, result -> {});
	    }
        // Without password protection the check counts as already passed, so start goes straight
        // to the timer and condition test.
        isCheckPassword = !getM().isPwdProtect();
        initAppParam();
    }

    @Override
    public boolean checkPwd(String password) {
	    // Returns false on a mismatch without changing state; on a match it marks the check passed
	    // and re-runs start, which now gets past the password gate.
	    if (!SpUtil.getInstance().getPasswordProtectNumber().equals(password)) return false;
        isCheckPassword = true;
        start();
        return true;
    }

	/**
	 * Marks login as satisfied and proceeds only if the password and permission conditions also
	 * hold.
	 */
	@Override
	public void onLoginStateChange(boolean isLogin) {
		this.isLogin = true;
		if (checkStartParam()) {
			startActivity();
		}
	}

	@Override
	public void setGetStoragePermission(boolean isGetPermission) {
		isGetStoragePermission = isGetPermission;
	}

	/**
	 * The password gate comes first: until it passes, only the dialog is requested and no timer is
	 * started. After it passes, the timeout is armed and the screen moves on at once if the other
	 * two conditions already hold.
	 */
	@Override
	public void start() {
        if (!isCheckPassword) {
	        getV().showPwdProtectDialog();
	        return;
        }

        setTimeOut();

		if (checkStartParam()) startActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeoutDisposable != null) timeoutDisposable.dispose();
	}

	/**
	 * All three must be true; for example a logged-in user with the password checked but storage
	 * permission denied still waits for the timer.
	 */
	private boolean checkStartParam() {
		return isLogin
				&& isCheckPassword
				&& isGetStoragePermission;
	}

	/**
	 * Emits once after TIME_OUT seconds on the main thread; the disposable is kept so onDestroy
	 * can cancel a timer that has not fired yet.
	 */
	private void setTimeOut() {
		Observable.timer(TIME_OUT, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						timeoutDisposable = d;
					}

					@Override
					public void onNext(Long value) {
						// Skips the move-on if the model or view is gone by the time the timer
						// fires.
						if (getM() == null || getV() == null) return;
						startActivity();
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Returns at once when the view is detached or startup already ran, so the version fetch and
	 * demo-device step happen only once.
	 */
	private void startActivity() {
	    if (!isViewAttached() || isStart) return;
        isStart = true;

	    AppVersionManager.getInstance().getVersion();

        // The demo-device flag is set immediately after the background work is scheduled, before
        // that work reads the asset file.
        if (AppConfig.IS_SUPPORT_DEMO_DEVICE && !SpUtil.getInstance().isAddDemoDevice()) {
            addDemoDevice();
            SpUtil.getInstance().setAddDemoDevice(true);
        }

		getV().showLoadingComplete(getM().isAppIsStarted());
	}

	/**
	 * One-time setup at construction: log app and device details, enable SDK logging, reset the
	 * stored login flag and clear every notification this app has posted.
	 */
	private void initAppParam() {
		String buildTime = QvTimeUtils.milliseconds2String(App.Companion.getInstances().getAppInfo().getBuildTime());
		LogUtil.i("qualvision", QvBaseApp.getInstance().getString(R.string.app_name) + "--"
				+ "app version = " + AppUtils.getAppVersionName(QvBaseApp.getInstance()) + ","
				+ "build time = " + buildTime + ","
				+ "device brand = " + Build.BRAND + ","
				+ "phone model = " + Build.MODEL + ","
				+ "android version = " + Build.VERSION.RELEASE + ","
				+ "android sdk = " + Build.VERSION.SDK_INT);

		openSdkLog();

		SpUtil.getInstance().setIsLogin(false);

		NotificationManager notificationManager = (NotificationManager) QvBaseApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	private void openSdkLog() {
		// Guarded by a shared flag so SDK logging is switched on once per process even if several
		// presenters are created.
		if (!AppVariate.IS_OPEN_SDK_LOG) {
			AppVariate.IS_OPEN_SDK_LOG = true;
			LogUtil.i("qualvision", "open sdk log");
			SdkClientCoreHelper.getInstance().setSdkLogSwitch(true);
		}
	}

    private void addDemoDevice() {
        // Runs on an io thread: reads the bundled JSON, parses it with Gson and requests an
        // IP-device add for each entry; a failed read leaves devices null and ends the work
        // without emitting.
        Observable.<Integer>create(e -> {
            Gson gson = new Gson();
            DemoDevices devices = null;
            QvBaseApp instance = QvBaseApp.getInstance();
            AssetManager assets = instance.getAssets();
            try {
                InputStream inputStream = assets.open("demo/demo_device.json");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                devices = gson.fromJson(inputStreamReader, DemoDevices.class);
                inputStreamReader.close();
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (devices == null) return;

            for (DemoDevices.DeviceListBean b : devices.getDeviceList()) {
                QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Ip(
                        b.getUid(), b.getDeviceName(), b.getDevUserName(), b.getDevPassword(), b.getStreamPort(),
                        b.getHttpPort(), b.getHttpsPort(), b.getChannelNum(), false, 0, -1, true
                ), result -> {
                    // Only devices the SDK reports as added are registered with DeviceManager.
                    if (result.retSuccess()) {
                        DeviceManager.addIpDevice(result.getResult());
                    }
                });
            }
            // Emitted after every add request has been issued, which leads to the success log
            // line.
            e.onNext(0);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer integer) {
                LogUtil.i("add demo devices success");
            }
        });
    }


}
