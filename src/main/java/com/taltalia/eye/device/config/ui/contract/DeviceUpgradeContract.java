/*
 * Declares the three sides of the firmware upgrade screen. The model reports the status through a
 * listener and returns a QvObservable from both upgrade calls. The view gets the version, a status
 * code, progress and the outcome.
 */
package com.taltalia.eye.device.config.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Firmware upgrade: the device's upgrade state, starting an upgrade and following its progress.
 */
public interface DeviceUpgradeContract {
    interface Model extends IDeviceModel {
        /**
         * DeviceUpgradeModel answers this through DeviceManagerHelper with the screen's device.
         */
        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);

        /**
         * Follows an upgrade already running; stopping the returned observable ends the reports.
         */
        QvObservable getUpgradeProcess(QvProgressCallBack callBack);

        /**
         * The caller keeps the returned observable, as for getUpgradeProcess.
         */
        QvObservable setDeviceUpgrade(QvProgressCallBack callBack);
    }

    interface View extends IDeviceView {
        void showDeviceVersion(String newVersion);

        void showStatus(int status);

        void showUpgradeFail();

        void showUpgradeHint();

        void showUpgradeProcess(int process);

        void showUpgradeSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void queryDeviceInfo();

        void upgrade();
    }
}
