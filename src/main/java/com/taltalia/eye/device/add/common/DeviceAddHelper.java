/*
 * Runs the checks made before a device is added: whether the account is logged in, and whether
 * DeviceManager already holds a device with the given id. The id check runs either at once on the
 * calling thread or as a background lookup. Each failed check shows a MyDialog2. The background
 * check is layered: the loading-indicator overload wraps the dialog overload, which wraps the
 * private core that does the lookup and reports 0 for addable or -1 for already present.
 */
package com.taltalia.eye.device.add.common;

import android.app.Activity;

import com.qing.mvpart.base.QvActivity;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.R;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceAddHelper {

    private DeviceAddHelper() {
    }

    /**
     * Holder idiom: the instance is made when getInstance first touches this class, and class
     * initialisation makes sure it is created once even across threads.
     */
    private static class SingletonHolder {
        private static final DeviceAddHelper instance = new DeviceAddHelper();
    }

    public static DeviceAddHelper getInstance() {
        return SingletonHolder.instance;
    }

    public boolean checkAccountLoginStatus(Activity activity, int requestCode) {
        // The shorter overloads default to no cancel listener and to the first-login hint.
        return checkAccountLoginStatus(activity, requestCode, null);
    }

    public boolean checkAccountLoginStatus(Activity activity, int requestCode, MyDialog2.onNegativeClickListener listener) {
        return checkAccountLoginStatus(activity, true, requestCode, listener);
    }

    public boolean checkAccountLoginStatus(Activity activity, boolean isLoginFirst, int requestCode, MyDialog2.onNegativeClickListener listener) {
        // Returns true at once when logged in; otherwise it shows a prompt, returns false, and
        // leaves the login itself to requestLogin, which receives requestCode.
        if(AppVariate.isLoginSuccess()) {
            return true;
        }else {
            final MyDialog2 dialog = new MyDialog2(activity);
            dialog.setMessage(isLoginFirst? R.string.key_login_request_hint: R.string.key_login_request_hint2);
            dialog.setPositiveClickListener(R.string.login, () -> {
                dialog.dismiss();
                UserHelper.getInstance().requestLogin(activity, requestCode);
            });
            dialog.setNegativeClickListener(R.string.cancel, () -> {
                dialog.dismiss();
                if(listener != null) listener.onClick();
            });
            // Not cancelable, so the user has to pick one of the two buttons; the optional
            // listener runs only on cancel.
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }
    }

    public boolean checkDeviceAddAble(TitlebarBaseActivity<?, ?> activity, String cid) {
        Device device = DeviceManager.getDevice(cid);
        // Addable only when DeviceManager has no device for cid; otherwise the dialog lists the
        // existing device's alias, then its id labelled as an IP address or a serial number
        // depending on isIpAdd.
        boolean isAddAble = device == null;
        if(!isAddAble) {
            final MyDialog2 dialog = new MyDialog2(activity);
            dialog.setTitle(R.string.device_exist);
            String msg = activity.getString(R.string.devices_alias) + ": " + device.getDeviceName() + "\n" +
                    activity.getString(device.isIpAdd()? R.string.key_ip_address: R.string.serial_number) +": " + device.getCid();
            dialog.setMessage(msg);
            dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
            dialog.show();
        }
        return isAddAble;
    }

    public QvObservable checkDeviceCloudAddAble(QvActivity<?> activity,String cid, SimpleLoadListener listener) {
        activity.showLoading();

        // Hides the loading indicator for every result but forwards only 0, so the caller's
        // listener runs only when the device can be added; failures are handled by the dialog in
        // the next overload.
        return checkDeviceCloudAddAble((Activity) activity, cid, errorCode -> {
            activity.hideLoading();
            if(errorCode == 0) listener.onResult(errorCode);
        });
    }

    public QvObservable checkDeviceCloudAddAble(Activity activity, String cid, SimpleLoadListener listener) {
        return checkDeviceCloudAddAble(cid, errorCode -> {
            // Reports every code first, then on failure shows a non-cancelable dialog whose
            // confirm opens the main screen route and finishes this activity; -1 selects the
            // device-exists message, and any other code selects the general error.
            listener.onResult(errorCode);
            if(errorCode != 0) {
                final MyDialog2 dialog = new MyDialog2(activity);
                dialog.setMessage(errorCode == -1? R.string.device_exist: R.string.key_add_device_error);
                dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                    dialog.dismiss();
                    RouterCenter.INSTANCE.navigationActivity(activity, "/main/MainActivity");
                    activity.finish();
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private QvObservable checkDeviceCloudAddAble(String cid, SimpleLoadListener listener) {
        LogUtil.i("checkDeviceAddAble: " + cid);

        QvObservable observable = new QvObservable();

        // The lookup runs on an io thread and the result is observed on the main thread, so the
        // listener may touch views; the cast fixes the emitted type to Boolean.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    Device device = DeviceManager.getDevice(cid);
                    boolean isAddAble = device == null;
                    emitter.onNext(isAddAble);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is stored as soon as the subscription starts, so the
                        // caller can dispose the returned QvObservable before the result arrives.
                        observable.setDisposable(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // true (no such device) becomes 0, and false becomes -1.
                        if(aBoolean) listener.onResult(0);
                        else listener.onResult(-1);
                    }
                });

        return observable;
    }
}
