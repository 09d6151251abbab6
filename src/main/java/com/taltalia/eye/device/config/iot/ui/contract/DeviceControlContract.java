/*
 * Declares the model, view and presenter roles of the device control screen, built on the shared
 * device base interfaces. Each model setter and the reboot report through a SimpleLoadListener.
 * The presenter's switch methods take no argument.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Device control: video switch, flip, LED, infrared mode, reboot, SD card row.
 */
public interface DeviceControlContract {
    interface Model extends IDeviceModel {
        void getDeviceAllInfo(SimpleLoadListener listener);

        void setVideoSwitchState(int value, SimpleLoadListener listener);

        void setScreenFlipState(int value, SimpleLoadListener listener);

        void setLedLightState(boolean value, SimpleLoadListener listener);

        void reboot(SimpleLoadListener listener);

        void setInfraredLightMode(int mode, SimpleLoadListener listener);
    }

    interface View extends IDeviceView {
        void showOrHideView(int mode, boolean show);

        void showLedSwitch(boolean on);

        void showInfraredLight(int mode, boolean enable);

        /**
         * Clickability, an error flag and the status text for the SD card row arrive together in
         * one call.
         */
        void showSdCardStatus(boolean clickable, boolean error, String status);

        void showVideoFlipSwitch(boolean on);

        void showVideoSwitch(boolean on);

        void showRebootSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        /**
         * videoSwitch, videoFlipSwitch and ledSwitch take no value, so the presenter must work out
         * the new state itself. The model setters need that state passed in explicitly.
         */
        void videoSwitch();

        void videoFlipSwitch();

        void ledSwitch();

        void reboot();

        void setInfraredLightMode(int mode);

        void showAllInfo();
    }
}
