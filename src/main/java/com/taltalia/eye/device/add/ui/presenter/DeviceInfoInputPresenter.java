/*
 * Adds an IP-based IoT device. The device's IP and auth code are first checked over the LAN; only
 * a 0 result leads to the model's add, with a DeviceCard built from the add info, and the returned
 * uid goes to the success view. Other LAN results become messages. A separate method builds the
 * default add info for manual IP entry.
 */
package com.taltalia.eye.device.add.ui.presenter;

import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.ui.contract.DeviceInfoInputContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.DeviceTypeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceInfoInputPresenter extends BaseDeviceAddPresenter<DeviceInfoInputContract.Model, DeviceInfoInputContract.View> implements DeviceInfoInputContract.Presenter {
    public DeviceInfoInputPresenter(DeviceInfoInputContract.Model model, DeviceInfoInputContract.View view) {
        super(model, view);
    }

    @Override
    public void addIpIotDevice(DeviceAddInfo deviceAddInfo) {
        // A null info returns before loading is shown, so the view is left unchanged.
        if (deviceAddInfo == null) {
            return;
        }
        getV().showLoading();
        DeviceHelper.getInstance().checkLanConnectAble(deviceAddInfo.getIp(), deviceAddInfo.getAuthCode(),
                ret -> onLanConnectResult(deviceAddInfo, ret));
    }

    private void onLanConnectResult(DeviceAddInfo deviceAddInfo, int ret) {
        if (!isViewAttached()) {
            return;
        }
        // On success the loading indicator stays up until the add finishes, and the return keeps
        // the error switch below from running.
        if(ret == 0) {
            getM().addDevice(new DeviceCard(deviceAddInfo))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<String>(this, false, false) {
                        @Override
                        public void onCustomNext(String uId) {
                            super.onCustomNext(uId);
                            if (!isViewAttached()) {
                                return;
                            }
                            getV().hideLoading();
                            getV().showAddIpIotDeviceSucceedView(uId);
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                            if (!isViewAttached()) {
                                return;
                            }
                            getV().hideLoading();
                            getV().showMessage(e.getMessage());
                        }
                    });
            return;
        }
        getV().hideLoading();
        // One specific code means the device info could not be queried, 401 means a wrong device
        // code, and other codes go to showResult.
        switch (ret) {
            case -10020:
                getV().showMessage(R.string.general_query_dev_info_fail);
                break;
            case 401:
                getV().showMessage(R.string.sdk_device_code_error);
                break;
            default:
                getV().showResult(ret);
                break;
        }
    }

    @Override
    public DeviceAddInfo getManualIpAddDefaultIotDeviceAddInfo() {
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setAddType(5);
        deviceAddInfo.setCloudType(1);
        deviceAddInfo.setStreamPort(34567);
        deviceAddInfo.setHttpsPort(443);
        deviceAddInfo.setDeviceConfigInfo(DeviceTypeUtil.getInstance().getDeviceConfigInfo(0));
        deviceAddInfo.setIotDevice(true);
        return deviceAddInfo;
    }
}
