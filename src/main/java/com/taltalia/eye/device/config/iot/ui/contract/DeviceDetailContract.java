/*
 * Declares the model, view and presenter roles of the device detail screen, built on the shared
 * device base interfaces.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Device detail: uid, model, IP, firmware version and its upgrade state.
 */
public interface DeviceDetailContract {
    interface Model extends IDeviceModel {
        void getDeviceAllInfo(SimpleLoadListener listener);

        /**
         * Unlike getDeviceAllInfo, the upgrade status comes back as a typed
         * QvDeviceUpgradeStatusInfo through LoadListener.
         */
        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);
    }

    interface View extends IDeviceView {
        void showUid(String uid);

        void showBatterInfo(int resId, int battery);

        void showIpAddressInfo(boolean clickable, String ip);

        void showModelInfo(String deviceModel);

        void showOrHideView(int mode, boolean display);

        /**
         * The upgrade status arrives as an int, together with the version text and whether the row
         * can be tapped.
         */
        void showVersionInfo(int status, boolean clickable, String version);
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        void showDeviceInfo();
    }
}
