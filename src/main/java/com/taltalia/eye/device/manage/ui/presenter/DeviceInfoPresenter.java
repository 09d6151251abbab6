/*
 * Presents the device-settings screen. Each method forwards one edit (name, auth code, password,
 * username, IP, ports or all fields) or a deletion to the model, then reports the outcome on the
 * view. Two reply styles are handled. Listener callbacks carry an int code: 0 means success, and
 * any other code is shown appended to a failure message. Rx observables carry an AppComResult: its
 * own message is shown, and its success flag triggers a follow-up view action. Every reply handler
 * checks that the view is still attached before touching it.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.DeviceInfoContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceInfoPresenter extends BasePresenter<DeviceInfoContract.Model, DeviceInfoContract.View> implements DeviceInfoContract.Presenter {

    public DeviceInfoPresenter(DeviceInfoContract.Model model, DeviceInfoContract.View view) {
        super(model, view);
    }

    /**
     * Shared reply handler for auth-code changes. The new code comes from the caller's lambda, so
     * the success view shows exactly what was sent. For a retCode of 7, the message is the
     * modify_fail text followed by "(7)".
     */
    private void handleModifyAuthCodeResult(String newAuthCode, int retCode) {
        if (!isViewAttached())
            return;

        // Loading is hidden before either branch, so the spinner started in modifyDevAuthCode ends
        // on any reply that reaches an attached view.
        getV().hideLoading();
        if (retCode == 0) {
            getV().showMessage(R.string.general_modify_success);
            getV().showModifyAuthCodeSucceed(newAuthCode);
        } else {
            String tips = getContext().getString(R.string.modify_fail) + "(" + retCode + ")";
            getV().showMessage(tips);
        }
    }

    /**
     * Shows the prompt itself on empty input, so callers only need to return on false.
     * TextUtils.isEmpty treats both null and a zero-length string as empty.
     */
    private boolean checkDevNameInput(@NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            getV().showMessage(R.string.input_device_name);
            return false;
        }

        return true;
    }

    @Override
    public void deleteDevice(@NonNull Device device) {
        getM().deleteDevice(device).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                if (!isViewAttached())
                    return;

                // The server message is shown whether or not the delete succeeded. Only success
                // moves the view to its deleted state.
                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess())
                    getV().showDeleteDeviceSuccessView();
            }
        });
    }

    @Override
    public void saveDevice(DeviceCard device) {

    }

    @Override
    public void modifyDevAuthCode(Device device, String authCode) {
        getV().showLoading();
        // Loading is shown here and hidden in handleModifyAuthCodeResult, which also does the
        // attach check and the messaging.
        getM().modifyDevAuthCode(device.getCid(), authCode, retCode -> handleModifyAuthCodeResult(authCode, retCode));
    }

    @Override
    public void modifyDevPassword(String devCid, String newPwd) {
        getV().showLoading();
        // Same result handling as handleModifyAuthCodeResult, except that the success view
        // receives the new password.
        getM().modifyHsDevPassword(devCid, newPwd, new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                if (!isViewAttached())
                    return;

                getV().hideLoading();
                if (retCode == 0) {
                    getV().showMessage(R.string.general_modify_success);
                    getV().showModifyHsDevPasswordSucceed(newPwd);
                } else {
                    String tips = getContext().getString(R.string.modify_fail) + "(" + retCode + ")";
                    getV().showMessage(tips);
                }
            }
        });
    }

    @Override
    public void modifyDevUsername(String devCid, String newUsername) {
        // An empty username is rejected locally with a prompt. No loading indicator is shown and
        // nothing is sent to the model.
        if (TextUtils.isEmpty(newUsername)) {
            getV().showMessage(R.string.input_username);
        } else {
            getV().showLoading();
            getM().modifyHsDevUsername(devCid, newUsername, new SimpleLoadListener() {
                @Override
                public void onResult(int retCode) {
                    if (!isViewAttached())
                        return;

                    getV().hideLoading();
                    if (retCode == 0) {
                        getV().showMessage(R.string.general_modify_success);
                        getV().showModifyDevUsernameSucceed(newUsername);
                    } else {
                        String tips = getContext().getString(R.string.modify_fail) + "(" + retCode + ")";
                        getV().showMessage(tips);
                    }
                }
            });
        }
    }

    public void modifyDeviceName(@NonNull String newName, @NonNull Device device) {
        if (!checkDevNameInput(newName))
            return;

        // The name is validated before any request. On success the screen is closed rather than
        // updated in place.
        getM().modifyDeviceName(device, newName).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                // CustomObserver's own handling runs first here and in modifyDeviceAll, unlike in
                // the port and IP observers.
                super.onCustomNext(result);
                if (!isViewAttached())
                    return;

                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess())
                    getV().finishActivity();
            }
        });
    }

    @Override
    public void modifyDeviceCgiPort(Device device, boolean enable, String newPort) {
        getM().modifyDeviceCgiPort(device, enable, newPort).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                if (!isViewAttached())
                    return;

                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess())
                    getV().showModifyDeviceCgiPortSucceed();
            }
        });
    }

    @Override
    public void modifyDeviceIP(Device device, String newIP) {
        getM().modifyDeviceIP(device, newIP).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                if (!isViewAttached())
                    return;

                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess())
                    getV().showModifyDeviceIpSucceed();
            }
        });
    }

    @Override
    public void modifyDeviceAll(Device device) {
        // Only the name is validated locally. The other fields go to the model exactly as they are
        // on the Device.
        if (!checkDevNameInput(device.getDeviceName())) {
            return;
        }
        getM().modifyDeviceAll(device).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                super.onCustomNext(result);
                if (!isViewAttached()) return;
                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess()) getV().finishActivity();
            }
        });
    }

    @Override
    public void modifyDevicePort(Device device, String newPort) {
        getM().modifyDevicePort(device, newPort).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                if (!isViewAttached())
                    return;

                getV().showMessage(result.getRetMsg());
                if (result.bRetSuccess())
                    getV().showModifyDevicePortSucceed();
            }
        });
    }
}
