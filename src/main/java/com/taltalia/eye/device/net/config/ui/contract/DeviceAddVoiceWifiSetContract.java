/*
 * Declares the three roles of the sound-based Wi-Fi set-up screen: the model starts and stops the
 * sound, and the view shows send status, success with the device's online state, and a countdown.
 */
package com.taltalia.eye.device.net.config.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;

/**
 * Contract for Wi-Fi set-up by sound.
 */
public interface DeviceAddVoiceWifiSetContract {

    interface Presenter extends IDeviceAddPresenter {
        void retry();

        void sendVoiceSuccess();

        void voiceConfigSwitch(boolean on);
    }

    interface Model extends IDeviceAddModel {
        void voicePlay();

        void voiceStop();
    }

    interface View extends IDeviceAddView {
        void showConfigStatus(boolean isSendData, int status);

        void showConfigSuccess(boolean isDeviceOnline);

        void showCountdownInfo(int countDown);
    }
}
