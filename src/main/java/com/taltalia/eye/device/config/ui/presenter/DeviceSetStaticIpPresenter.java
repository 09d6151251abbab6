/*
 * Drives the static IP screen: it shows loading, asks the model to read or write the config, and
 * renders the result. The device object is the shared state. The model caches the config there,
 * and the presenter reads it back both to display it and to fill in the fields it does not take
 * from the user. A write therefore expects a successful read to have happened first.
 */
package com.taltalia.eye.device.config.ui.presenter;

import com.taltalia.eye.device.config.ui.contract.DeviceSetStaticIpContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvResult;

public class DeviceSetStaticIpPresenter extends BaseDevicePresenter<DeviceSetStaticIpContract.Model, DeviceSetStaticIpContract.View> implements DeviceSetStaticIpContract.Presenter {
    public DeviceSetStaticIpPresenter(DeviceSetStaticIpContract.Model m, DeviceSetStaticIpContract.View v) {
        super(m, v);
    }

    @Override
    public void getDeviceNetWorkSetting(String type) {
        getV().showLoading();
        getM().getDeviceNetworkSetting(type, getLoadListener(result -> onGetNetworkSettingResult(result)));
    }

    private void onGetNetworkSettingResult(QvResult<QvNetworkConfigInfo> result) {
        if (result.retSuccess()) {
            // The result object is not used here; showInfo reads the copy the model cached on the
            // device just before this callback.
            showInfo();
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void showInfo() {
        QvNetworkConfigInfo info = getDevice().getNetworkConfigInfo();
        // With no cached config nothing is shown, and the view keeps whatever it displayed before.
        if (info == null) {
            return;
        }
        getV().showNetworkSettingStatus(info.isDhcp(), info.getIpaddress(), info.getGateway(), info.getSubMask());
    }

    @Override
    public void setDeviceNetworkSetting(String type, boolean bDHCP, String ipAddress, String gateway, String subMask) {
        // Name and MAC are copied from the cached config so the device receives a full record.
        // This relies on a config cached by an earlier successful read; without one the config is read again instead.
        if (getDevice().getNetworkConfigInfo() == null) {
            getDeviceNetWorkSetting(type);
            return;
        }
        QvNetworkConfigInfo networkInfo = new QvNetworkConfigInfo();
        networkInfo.setName(getDevice().getNetworkConfigInfo().getName());
        networkInfo.setMac(getDevice().getNetworkConfigInfo().getMac());
        if (bDHCP) {
            networkInfo.setDhcp(true);
            networkInfo.setIpaddress(getDevice().getNetworkConfigInfo().getIpaddress());
            networkInfo.setSubMask(getDevice().getNetworkConfigInfo().getSubMask());
            networkInfo.setGateway(getDevice().getNetworkConfigInfo().getGateway());
        } else {
            networkInfo.setDhcp(false);
            networkInfo.setIpaddress(ipAddress);
            networkInfo.setSubMask(subMask);
            networkInfo.setGateway(gateway);
        }
        getV().showLoading();
        getM().setDeviceNetworkSetting(networkInfo, type, getSimpleLoadListener(res -> onSetNetworkSettingResult(res)));
    }

    private void onSetNetworkSettingResult(int res) {
        // Zero from the SDK means success; any other code goes to the view's generic result
        // display.
        if (res == 0) {
            getV().showConfigSuccess();
        } else {
            getV().showResult(res);
        }
    }
}
