/*
 * Works out which step of the add flow to show for a device and carries out binding. queryStatus
 * first checks whether the uid is already known locally; if not, it runs either a bind-only query
 * or a combined online and bind query, chosen by the device's default config value. The combined
 * query stores its result in deviceQueryInfo, which isSupportWeakBind and the LAN branch of
 * bindDevice read, and for unbound weak-bind devices it calls connectDevice to fetch a reset code.
 * Results reach the view only while it is attached.
 */
package com.taltalia.eye.device.add.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceQueryInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceAddStatusQueryPresenter extends BaseDeviceAddPresenter<DeviceAddStatusQueryContract.Model, DeviceAddStatusQueryContract.View> implements DeviceAddStatusQueryContract.Presenter {

    /**
     * Fixed at construction from the add type; passed to the success, online and offline views so
     * they can tell the two flows apart.
     */
    private boolean isConfigNewDevice;
    private boolean isLanAddMode = false;
    /**
     * Last accepted result of the combined query; null before one arrives, in which case
     * isSupportWeakBind returns false.
     */
    private DeviceQueryInfo deviceQueryInfo;

    public DeviceAddStatusQueryPresenter(DeviceAddStatusQueryContract.Model model, DeviceAddStatusQueryContract.View view) {
        super(model, view);
        isConfigNewDevice = getAddType() == 0;
    }

    @Override
    public void setAddType() {
        checkDeviceAddType(isConfigNewDevice);
    }

    @Override
    public void bindDevice(String authCode) {
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        // An empty code keeps the auth code already stored on the add info.
        if (!TextUtils.isEmpty(authCode)) {
            deviceAddInfo.setAuthCode(authCode);
        }
        getV().showLoading();
        if (isLanAddMode) {
            // The LAN path uses the IP from the last combined query and the add info's auth code.
            DeviceHelper.getInstance().checkLanConnectAble(deviceQueryInfo.getLanIp(), deviceAddInfo.getAuthCode(), ret -> onLanBindResult(deviceAddInfo, ret));
        } else {
            getM().bindDevice(result -> onBindResult(result));
        }
    }

    private void onLanBindResult(DeviceAddInfo deviceAddInfo, int ret) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        // A 0 result stores the LAN binding before the success view; 401 is reported as a wrong
        // password, any other code through showResult.
        if(ret == 0) {
            DeviceHelper.getInstance().bindDeviceOnLan(deviceAddInfo);
            getV().showBindSuccess(isConfigNewDevice);
        } else {
            switch (ret) {
                case 401:
                    getV().showPasswordError();
                    break;
                default:
                    getV().showResult(ret);
                    break;
            }
        }
    }

    private boolean isSupportWeakBind() {
        return deviceQueryInfo != null && deviceQueryInfo.getSupportWeakBind() != null && deviceQueryInfo.getSupportWeakBind();
    }

    /**
     * Two specific SDK codes get dedicated views and others go to showResult. On success,
     * configuration is requested only in the new-device flow and when the bind result, read as
     * DeviceHelper.BindRet, says it is needed.
     */
    private void onBindResult(QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        switch (result.getCode()) {
            case 0:
                getV().showBindSuccess(isConfigNewDevice && ((DeviceHelper.BindRet) result.getResult()).isNeedConfig());
                break;
            case 100152003:
                getV().showPasswordError();
                break;
            case 100152005:
                getV().showDeviceNeverOnline();
                break;
            default:
                getV().showResult(result.getCode());
                break;
        }
    }

    @Override
    public void checkDeviceAddType(boolean directAdd) {
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        LogUtil.i("checkDeviceAddType: " + deviceAddInfo.getDeviceConfigInfo().getConfigDefault());
        // A default config value of -1 means the device can be added; any other value leads to the
        // offline view.
        if (deviceAddInfo.getDeviceConfigInfo().getConfigDefault() != -1) {
            getV().showDeviceOffline(directAdd);
        } else {
            showAddAble();
        }
    }

    private void showAddAble() {
        if (getDeviceAddInfo().isVsuDevice()) {
            getV().showDirectAdd();
        } else {
            getV().showDeviceAddAble();
        }
    }

    @Override
    public void connectDevice(String authCode) {
        getV().showLoading();
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        if (!TextUtils.isEmpty(authCode)) {
            deviceAddInfo.setAuthCode(authCode);
        }
        getM().getResetCode(ret -> onResetCodeResult(deviceAddInfo, ret));
    }

    /**
     * Code 0 stores the reset code and shows the online view; 401 shows the connect failure with
     * the flag set; other codes show it with the flag cleared and then show the code.
     */
    private void onResetCodeResult(DeviceAddInfo deviceAddInfo, QvResult<QvResetInfo> ret) {
        if(!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        switch (ret.getCode()) {
            case 0:
                deviceAddInfo.setResetCode(ret.getResult().getCode());
                getV().showDeviceOnline(isConfigNewDevice);
                break;
            case 401:
                getV().showConnectDeviceFail(true);
                break;
            default:
                getV().showConnectDeviceFail(false);
                getV().showResult(ret.getCode());
                break;
        }
    }

    @Override
    public void queryStatus() {
        getV().showQuerying();
        String uId = getDeviceAddInfo().getUid();
        // A device already held under this uid ends the query at once with the already-added view.
        Device device = DeviceManager.getDevice(uId);
        if (device != null) {
            getV().showDeviceAdded();
        } else {
            if (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == -1) {
                queryBindStatus();
            } else {
                queryOnlineAndBindStatus();
            }
        }
    }

    /**
     * Bind-only query: a device at its bind limit is shown as bound with its weak-bind flag,
     * otherwise as addable. Every error, including no network, shows the query failure.
     */
    private void queryBindStatus() {
        getM().queryDeviceBindState().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<QvDeviceBindInfo>(mDisposable, this, true, false, getString(R.string.general_query_fail)) {
            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();
                getV().showQueryFail();
            }

            @Override
            public void onMyNext(QvDeviceBindInfo state) {
                super.onMyNext(state);
                LogUtil.i("state = " + state);
                if (state.isUpperLimit()) {
                    getV().showDeviceBound(state.getSupportWeakBind());
                } else {
                    showAddAble();
                }
            }

            @Override
            public void onMyError(EmitterUtils.ExtError error) {
                super.onMyError(error);
                getV().showQueryFail();
            }
        });
    }

    /**
     * Combined query: the answer decides between bound, reset-code fetch, never online, online and
     * offline views; all errors show the query failure.
     */
    private void queryOnlineAndBindStatus() {
        getM().queryDeviceState().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<DeviceQueryInfo>(mDisposable, this, true, false, getString(R.string.general_query_fail)) {
            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();
                getV().showQueryFail();
            }

            @Override
            public void onMyNext(DeviceQueryInfo state) {
                super.onMyNext(state);
                LogUtil.i("state = " + state.toString());
                // Neither LAN online nor any P2P answer leaves nothing to decide on, so the state
                // is not stored.
                if (!state.isLanOnline() && state.getP2pOnline() == null) {
                    getV().showQueryFail();
                    return;
                }
                deviceQueryInfo = state;
                getDeviceAddInfo().setSupportWeakBind(state.getSupportWeakBind());
                // A null P2P value reaches here only when the device is LAN online, so it is
                // handled as online.
                if (state.getP2pOnline() == null || state.getP2pOnline()) {
                    if (state.isBind()) {
                        getV().showDeviceBound(isSupportWeakBind());
                    } else {
                        if (isSupportWeakBind()) {
                            // Unbound weak-bind device: the reset code is fetched at once, and
                            // onResetCodeResult then shows the online or failure view.
                            connectDevice(getDeviceAddInfo().getAuthCode());
                        } else if (state.getSupportWeakBind() == null) {
                            getV().showDeviceNeverOnline();
                        } else {
                            getV().showDeviceOnline(isConfigNewDevice);
                        }
                    }
                } else {
                    // P2P offline: weak-bind and unbound devices both go through
                    // checkDeviceAddType; only a bound device without weak bind is reported as
                    // bound.
                    if (isSupportWeakBind()) {
                        checkDeviceAddType(isConfigNewDevice);
                    } else if (state.isBind()) {
                        getV().showDeviceBound(false);
                    } else {
                        checkDeviceAddType(isConfigNewDevice);
                    }
                }
            }

            @Override
            public void onMyError(EmitterUtils.ExtError error) {
                super.onMyError(error);
                getV().showQueryFail();
            }
        });
    }
}
