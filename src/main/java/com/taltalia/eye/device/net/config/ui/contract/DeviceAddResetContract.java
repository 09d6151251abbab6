package com.taltalia.eye.device.net.config.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;

import io.reactivex.Observable;

/**
 * Contract for the reset step before network configuration (and the hotspot search of a
 * stand-alone add).
 */
public interface DeviceAddResetContract {

    interface Presenter extends IDeviceAddPresenter {
        void init();

        void next();

        void searchHotspotDevice();
    }

    interface Model extends IDeviceAddModel {
        /**
         * Emits the first device the LAN search finds on the camera's hotspot.
         */
        Observable<DeviceLanSearchInfo> searchHotspotDevice();
    }

    interface View extends IDeviceAddView {
        void showChooseConfigWay();

        void jumpToInputRouterInfoPage();

        void showHint(int deviceType);

        void showSearchStandaloneDeviceSucceedView(DeviceLanSearchInfo deviceLanSearchInfo);

        void showStandaloneModeDialog();
    }
}
