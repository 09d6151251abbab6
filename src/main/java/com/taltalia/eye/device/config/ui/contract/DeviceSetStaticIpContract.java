/*
 * Declares the three roles of the static IP screen. The model reads and writes a device network
 * config for a given type string. The presenter builds such a config from user input. The view
 * receives the current DHCP flag and addresses, or a success signal.
 */
package com.taltalia.eye.device.config.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

public interface DeviceSetStaticIpContract {
    interface Model extends IDeviceModel {
        /**
         * Delivers the read config through the listener; the shown model also caches it on the
         * device before calling the listener, but only on success.
         */
        void getDeviceNetworkSetting(String type, LoadListener<QvNetworkConfigInfo> listener);

        void setDeviceNetworkSetting(QvNetworkConfigInfo info, String type, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showNetworkSettingStatus(boolean bDHCP, String ipAddress, String gateway, String subMask);

        void showConfigSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void getDeviceNetWorkSetting(String type);

        void setDeviceNetworkSetting(String type, boolean bDHCP, String ipAddress, String gateway, String subMask);
    }
}
